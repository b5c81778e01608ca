/*
 * Collects a name, a short name and a time zone for a new location at the coordinates passed in,
 * and sends them to the clocking service's wsInsertNewLocation call. onCreate reads the stored
 * login, encrypts the stored password and reads the employee number. It also fills the spinner
 * from the local gmt table, with the passed zone preselected. saveLocation checks the name and the
 * network, fills the envelope and starts WsInsertNewLocationWebService. That task's onPostExecute
 * reports the service's answer and closes the screen only when the answer is "1".
 */
package com.fennodex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.database.IAttendance;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.AddLocationDetails;

import java.util.ArrayList;

/**
 * Names a new location at the device's position and picks its time zone from the cached gmt
 * table. Extras "SELECTED_ID" (the zone to preselect), "lat", "lon".
 */
public class AddLocationActivity extends Activity {
	/**
	 * Preference file names: PREFS holds the login and password, and LOGVALUESPREF holds the
	 * employee number.
	 */
	public static String PREFS = "MyPrefs";
	public static String LOGVALUESPREF = "LoginValues";

	private Button locationbackbutton, locationsavebutton;
	private TextView addloctext, lattextview, longtextview;
	private EditText editlocationname, editshortname;
	private Spinner gmtspinner;
	private String login, password, empno, lat, lon, selectedid;
	/**
	 * Rows of {GMT_ID, NAME} whose indexes match the spinner positions, which saveLocation relies
	 * on to map the selection back to an id.
	 */
	private ArrayList<String[]> gmtList;
	private AlertDialog.Builder alertbuilder;

	/**
	 * Nine %s slots in order: login, encrypted password, app id, employee number, name, short name,
	 * longitude, latitude, GMT id.
	 */
	private String wsInsertNewLocationEnvelop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\"><UserID>iPadUser</UserID><Password>YOUR_SERVICE_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>YOUR_SERVICE_PASSWORD</Field3><AppID>%s</AppID></SoapCredentials></soap:Header><soap:Body><wsInsertNewLocation xmlns=\"http://HRWS/Clocking/\"><LocationParamobj><EmpNo>%s</EmpNo><Name>%s</Name><ShortName>%s</ShortName><Longitute>%s</Longitute><Latitude>%s</Latitude><GMT_ID>%s</GMT_ID></LocationParamobj></wsInsertNewLocation></soap:Body></soap:Envelope>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addlocation);

		SharedPreferences mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		// The encrypted password fills the Field2 slot of the envelope, while the login goes
		// unencrypted into Field1.
		password = new aesencrypt().encrypt(mPrefs.getString("password", null));
		empno = getSharedPreferences(LOGVALUESPREF, MODE_PRIVATE).getString("empno", "");

		// The preselection compares this value with each row's id, so when the extra is absent no
		// row matches.
		selectedid = getIntent().getStringExtra("SELECTED_ID");
		lat = getIntent().getStringExtra("lat");
		lon = getIntent().getStringExtra("lon");

		Typeface face = Typeface.createFromAsset(getAssets(), "facebolf.otf");
		addloctext = (TextView) findViewById(R.id.addloc);
		addloctext.setTypeface(face, Typeface.BOLD);
		lattextview = (TextView) findViewById(R.id.lattextview);
		longtextview = (TextView) findViewById(R.id.longtextview);
		lattextview.setTypeface(face);
		longtextview.setTypeface(face);
		lattextview.setText("Latitude: " + lat);
		longtextview.setText("Longitude: " + lon);

		editlocationname = (EditText) findViewById(R.id.editlocationname);
		editshortname = (EditText) findViewById(R.id.editshortname);

		// time zones cached by Home's wsGetGMTInfo call: {GMT_ID, NAME}
		gmtList = ((IAttendance) getApplicationContext()).Getlocaldb().GetAllGMTValues();
		ArrayList<String> names = new ArrayList<String>();
		// Stays 0 when no id equals selectedid, so the first zone shows. With ids {"1","5","9"}
		// and selectedid "5" it becomes 1, and when ids repeat the last match wins.
		int selected = 0;
		for (int i = 0; i < gmtList.size(); i++) {
			names.add(gmtList.get(i)[1]);
			if (gmtList.get(i)[0].equals(selectedid)) {
				selected = i;
			}
		}
		ArrayAdapter<String> gmtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		gmtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gmtspinner = (Spinner) findViewById(R.id.gmtspinner);
		gmtspinner.setAdapter(gmtAdapter);
		gmtspinner.setSelection(selected);

		// One builder reused by showAlert; each call overwrites its title, message and button
		// before showing.
		alertbuilder = new AlertDialog.Builder(this);

		locationbackbutton = (Button) findViewById(R.id.locationbackbutton);
		locationbackbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);
			}
		});

		locationsavebutton = (Button) findViewById(R.id.locationsavebutton);
		locationsavebutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveLocation();
			}
		});
	}

	protected void saveLocation() {
		String name = editlocationname.getText().toString().trim();
		// The name was trimmed first, so a name of only spaces counts as empty and no request is
		// sent.
		if (name.length() == 0) {
			showAlert("Please enter the location name", false);
			editlocationname.requestFocus();
			return;
		}
		// The keyboard is hidden before the request so it doesn't cover the progress dialog or the
		// alert.
		Constants.hideKeyboard(this);
		if (Constants.isNetworkAvailable(this)) {
			// no cached zones: send the one the service selected
			int pos = gmtspinner.getSelectedItemPosition();
			String gmtid = pos >= 0 ? gmtList.get(pos)[0] : selectedid;
			// User values are escaped by xmlText before filling their slots, and the app id from
			// resources goes in as is. lon fills Longitute before lat fills Latitude, in the
			// envelope's slot order.
			String envelop = String.format(wsInsertNewLocationEnvelop, xmlText(login), xmlText(password),
					getResources().getString(R.string.app_id), xmlText(empno), xmlText(name),
					xmlText(editshortname.getText().toString().trim()), xmlText(lon), xmlText(lat), xmlText(gmtid));
			if (MainActivity.logflag) {
				Log.v("WsInsertNewLocation soaprequest", "sending request, gmt " + gmtid);
			}
			// The URL is the one setWebServiceUrlString stored. The task sends the envelope off
			// the main thread.
			new WsInsertNewLocationWebService().execute(envelop, Constants.getUrlString(this));
		} else {
			Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
		}
	}

	/** Escapes &, <, >, and quotes for the XML body. Null stays null. */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/** An "iAttendance" alert; its OK closes the screen when close is true. */
	private void showAlert(String message, final boolean close) {
		alertbuilder.setTitle("iAttendance");
		alertbuilder.setMessage(message);
		alertbuilder.setIcon(R.drawable.ic_launcher);
		// Not cancelable, so the alert ends only through OK, which is the only path that can close
		// the screen.
		alertbuilder.setCancelable(false);
		alertbuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (close) {
					finish();
					overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);
				}
			}
		});
		alertbuilder.show();
	}

	/** params[0] is the SOAP envelope and params[1] the service URL. */
	public class WsInsertNewLocationWebService extends AsyncTask<String, Void, String> {
		/**
		 * Shown in onPreExecute and cancelled in onPostExecute, blocking input while the request
		 * runs.
		 */
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AddLocationActivity.this);
			progressDialog.setMessage("Please wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread, and whatever AddLocationDetails returns, null included,
			// goes to onPostExecute.
			return new AddLocationDetails(params[1], AddLocationActivity.this).getAddLocationDetails(params[0]);
		}

		@Override
		protected void onPostExecute(String saved) {
			super.onPostExecute(saved);
			progressDialog.cancel();
			// null is reported as a network error. Only "1", in any case, counts as saved, and any
			// other answer keeps the screen open for another try.
			if (saved == null) {
				showAlert("Network Error, Please try again", false);
			} else if (saved.equalsIgnoreCase("1")) {
				showAlert("Location Saved", true);
			} else {
				showAlert("Please try again", false);
			}
		}
	}
}
