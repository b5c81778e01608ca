/*
 * Asks for an email address and has the clocking service's wsSendEmail mail the employee's
 * business card there, along with the position passed in. onCreate reads the stored login and
 * encrypts the stored password. sendCard checks the address and the network, fills the envelope
 * and runs WsSendCardWebService. The outcome isn't shown here: onPostExecute always returns
 * RESULT_OK with a "reponse" extra and closes the screen, leaving the caller to report the result.
 */
package com.fennodex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.utilities.Constants;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.GetWsSendPictureTextDetails;

import java.util.ArrayList;

/**
 * Sends the employee's business card to an email address through wsSendEmail. Extras "latitude",
 * "longitude". Returns RESULT_OK with "reponse": "success", "fail", or "" when the call failed.
 */
public class SendBusinessCardActivity extends Activity {
	public static String PREFS = "MyPrefs";

	private Button locationbackbutton, locationsavebutton;
	private EditText addresstext;
	private TextView addloctext;
	/**
	 * Read once in onCreate, then used by sendCard to fill the envelope.
	 */
	private String login, password, lat, lon;
	private AlertDialog.Builder alertbuilder;
	// wsSendEmail's business-card mode (110 is picture/text)
	private int mode = 111;

	/**
	 * Eight %s slots in order: login, password, app ID, longitude, latitude, email, mode, then login
	 * again. Photo and Text stay empty for a card.
	 */
	private String wsSendCardEnvelop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\"><UserID>iPadUser</UserID><Password>YOUR_SERVICE_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>YOUR_SERVICE_PASSWORD</Field3><AppID>%s</AppID></SoapCredentials></soap:Header><soap:Body><wsSendEmail  xmlns=\"http://HRWS/Clocking/\"><MailParamobj><Longitute>%s</Longitute><Latitude>%s</Latitude><Photo></Photo><Text></Text><Email>%s</Email><Mode>%s</Mode><Username>%s</Username></MailParamobj></wsSendEmail></soap:Body></soap:Envelope>";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendbuisnesscard_activity);

		SharedPreferences mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		// The encrypted password fills Field2, and the plain login fills both Field1 and Username.
		password = new aesencrypt().encrypt(mPrefs.getString("password", null));
		lat = getIntent().getStringExtra("latitude");
		lon = getIntent().getStringExtra("longitude");

		addloctext = (TextView) findViewById(R.id.addloc);
		addloctext.setTypeface(Typeface.createFromAsset(getAssets(), "facebolf.otf"), Typeface.BOLD);
		addresstext = (EditText) findViewById(R.id.addresstext);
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
				sendCard();
			}
		});
	}

	protected void sendCard() {
		String email = addresstext.getText().toString().trim();
		// The address was trimmed first, so blank input shows the alert and sends nothing.
		if (email.length() == 0) {
			alertbuilder.setTitle("iAttendance");
			alertbuilder.setMessage("Enter Email Address");
			alertbuilder.setIcon(R.drawable.ic_launcher);
			// A null listener means OK only dismisses the dialog.
			alertbuilder.setPositiveButton("Ok", null);
			alertbuilder.setCancelable(false);
			alertbuilder.show();
			addresstext.requestFocus();
			return;
		}
		Constants.hideKeyboard(this);
		if (Constants.isNetworkAvailable(this)) {
			// The arguments follow the envelope's slot order: login, password, app id, lon, lat,
			// email, mode, login. The app id from resources is the only string that is not
			// escaped.
			String envelop = String.format(wsSendCardEnvelop, xmlText(login), xmlText(password),
					getResources().getString(R.string.app_id), xmlText(lon), xmlText(lat), xmlText(email), mode, xmlText(login));
			if (MainActivity.logflag) {
				Log.v("WsSendCardWebService soaprequest", "sending request, mode " + mode);
			}
			// The URL is the one setWebServiceUrlString stored. The task runs the call off the
			// main thread.
			new WsSendCardWebService().execute(envelop, Constants.getUrlString(this));
		} else {
			Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
		}
	}

	/** Escapes &, <, >, and quotes for the XML body. Null stays null. */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/** params[0] is the SOAP envelope and params[1] the service URL. */
	public class WsSendCardWebService extends AsyncTask<String, Void, ArrayList<String>> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(SendBusinessCardActivity.this);
			progressDialog.setMessage("Please wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			// Runs on a worker thread. Only the first element of the returned list is read
			// afterwards.
			return new GetWsSendPictureTextDetails(params[1], SendBusinessCardActivity.this).getWsSendPictureTextDetails(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<String> response) {
			super.onPostExecute(response);
			progressDialog.cancel();
			String result;
			// A null or empty list gives "". A first element of "1", in any case, gives "success",
			// and anything else, such as "0", gives "fail".
			if (response == null || response.size() == 0) {
				result = "";
			} else if (response.get(0).equalsIgnoreCase("1")) {
				result = "success";
			} else {
				result = "fail";
			}
			Intent data = new Intent();
			// The caller must read this exact key spelling.
			data.putExtra("reponse", result);
			// RESULT_OK even when sending failed; the caller tells the outcomes apart by the
			// extra.
			setResult(Activity.RESULT_OK, data);
			finish();
			overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);
		}
	}
}
