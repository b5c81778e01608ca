/*
 * Shows one colleague: their name as the title, their last position as a marker through
 * StatusListItemMapActivity.showPlace, and buttons to call or email them. Every extra is read
 * through extra(), so a missing one becomes "" and the trims and length checks below never meet
 * null. Each button is enabled only when its phone or email value is non-empty.
 */
package com.fennodex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

/**
 * One person of My People: the last place on the map with the name, and buttons to call or email.
 * Extras "lat", "lon" (may be empty), "name", "phone", "email", "empno".
 */
public class MyPeople_InOut_Fragment_ListItem_Map_Activity extends Activity {

	private Button locationbackbutton, callbtn, emailbtn;
	private TextView texttitle;
	private MapView mapView;
	/**
	 * Kept as fields because the button handlers read them after onCreate returns.
	 */
	private String name, phone, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypeople_inout_listitem_map_activity);

		name = extra("name");
		// Trimmed so that a value of only spaces leaves the call button disabled.
		phone = extra("phone").trim();
		email = extra("email").trim();

		texttitle = (TextView) findViewById(R.id.texttitle);
		texttitle.setTypeface(Typeface.createFromAsset(getAssets(), "facebolf.otf"), Typeface.BOLD);
		texttitle.setText(name);

		mapView = (MapView) findViewById(R.id.map);
		// no marker when the person has no position; the name still shows in the title
		StatusListItemMapActivity.showPlace(mapView.getMap(), extra("lat"), extra("lon"), name);

		locationbackbutton = (Button) findViewById(R.id.locationbackbutton);
		locationbackbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);
			}
		});

		callbtn = (Button) findViewById(R.id.callbtn);
		// Disabled when the trimmed phone is empty, so the dial intent never gets a bare "tel:".
		callbtn.setEnabled(phone.length() > 0);
		callbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in, and the user still
				// places the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		});

		emailbtn = (Button) findViewById(R.id.emailbtn);
		emailbtn.setEnabled(email.length() > 0);
		emailbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto URI targets email apps, and the chooser lets the
				// user pick one.
				Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
				startActivity(Intent.createChooser(mail, "Send email"));
			}
		});
	}

	/** The String extra, "" when absent. */
	private String extra(String key) {
		String value = getIntent().getStringExtra(key);
		return value == null ? "" : value;
	}
}
