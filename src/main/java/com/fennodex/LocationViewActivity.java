/*
 * Lists nearby locations from SingletoneClass and hands the chosen one back to the caller.
 * onCreate takes the shared list once. LocationAdapter draws one row per entry of that same list,
 * and the item click reads it by position, so the list must not change while the screen is open.
 * The back button and the system back key both go through cancel, which returns RESULT_CANCELED.
 */
package com.fennodex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennodex.utilities.LocationValues;
import com.fennodex.utilities.SingletoneClass;

import java.util.ArrayList;

/**
 * Lists the locations near the device (set on SingletoneClass before this opens). A tap returns
 * RESULT_OK with "locationid", "lat" and "lng"; back returns RESULT_CANCELED.
 */
public class LocationViewActivity extends Activity {

	private ListView neaabyplaceslistView;
	private Button locationbackbutton;
	private TextView addloctext;
	/**
	 * The same list object SingletoneClass holds; the adapter and the click handler both index
	 * into it.
	 */
	private ArrayList<LocationValues> locationList;
	private Typeface face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locationview_activity);

		face = Typeface.createFromAsset(getAssets(), "facebolf.otf");
		addloctext = (TextView) findViewById(R.id.addloc);
		addloctext.setTypeface(face, Typeface.BOLD);

		locationbackbutton = (Button) findViewById(R.id.locationbackbutton);
		locationbackbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		locationList = SingletoneClass.getInstance().getLocationList();

		neaabyplaceslistView = (ListView) findViewById(R.id.neaabyplaceslistView);
		neaabyplaceslistView.setAdapter(new LocationAdapter());
		neaabyplaceslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes locationList directly, which holds because the adapter's
				// rows are the list's entries in order.
				LocationValues loc = locationList.get(position);
				Intent data = new Intent();
				data.putExtra("locationid", loc.getLocationid());
				data.putExtra("lat", loc.getLat());
				data.putExtra("lng", loc.getLng());
				// The result is set before finish so that the caller's onActivityResult receives
				// it.
				setResult(Activity.RESULT_OK, data);
				finish();
				overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);
			}
		});
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	private void cancel() {
		setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);
	}

	/** One row per location: its name and its distance in metres. */
	public class LocationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return locationList.size();
		}

		@Override
		public Object getItem(int position) {
			return locationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since rows carry no stable id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row is reused and only its texts and tag are rewritten below.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.locationview_listitem_layout, parent, false);
			}
			LocationValues loc = locationList.get(position);
			TextView placetextview = (TextView) view.findViewById(R.id.placetextview);
			TextView meterlabel = (TextView) view.findViewById(R.id.meterlabel);
			placetextview.setTypeface(face);
			meterlabel.setTypeface(face);
			// Concatenating with "" gives text even when getName returns null.
			placetextview.setText("" + loc.getName());
			// A null or empty distance shows nothing; "120" shows as "120 m".
			meterlabel.setText(TextUtils.isEmpty(loc.getDistance()) ? "" : loc.getDistance() + " m");
			// The tag holds the row's location for code that reads rows back from the view.
			view.setTag(loc);
			return view;
		}
	}
}
