/*
 * Shows a toggle for the logged-in employee's mode and, when the toggle is tapped, sends a SOAP
 * update of that mode to the clocking web service on a background task. The stored mode in the
 * LoginValues preferences drives the toggle: "2" means checked. A successful reply writes the
 * toggle's new state back as "2" or "1". A null reply puts the toggle back to the stored mode and
 * shows a toast. The login and password used in the request header come from the MyPrefs
 * preferences.
 */
package com.fennodex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fennodex.utilities.Constants;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.UpdateEmployeeMode;

public class PromptForLocationActivity extends Activity {
	public static String LOGINPREFS = "IAttendence";
	public static String LOGVALUESPREF = "LoginValues";
	public static String PREFS = "MyPrefs";
	public static String LOCATIONPREFS = "LocPrefs";
	
	private String login,pwd;
	private SharedPreferences mPrefs;
	private TextView descriptiontextview,meterlabelteTextView;
	private String password;
	private Button doneButton;
	private SharedPreferences logvaluesprefs;
	private String mode;
	private String empno;
	private ToggleButton savepwdToggleButton;
	
	/**
	 * String.format fills the five %s slots by position: login, encrypted password, app id,
	 * employee number, mode, so the argument order in callPromptForLocation must match.
	 */
	private String wsClockingPromptForLocationEnvolop="<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+"<soap:Header>" +
					"<SoapCredentials xmlns=\"http://HRWS/Clocking/\">" +
					"<UserID>iPadUser</UserID>" +
					"<Password>YOUR_SERVICE_PASSWORD</Password>" +
					"<Field1>%s</Field1>" +
					"<Field2>%s</Field2>" +
					"<Field3>YOUR_SERVICE_PASSWORD</Field3>" +
					"<AppID>%s</AppID>" +
					"</SoapCredentials>" +
					"</soap:Header>"
			+"<soap:Body>" +
					"<wsUpdateEmploeeMode xmlns=\"http://HRWS/Clocking/\">" +
					"<CheckinParamobj>" +
					"<EmpNo>%s</EmpNo>" +
					"<Mode_ID>%s</Mode_ID>" +
					"</CheckinParamobj>" +
					"</wsUpdateEmploeeMode>" +
					"</soap:Body>" +
					"</soap:Envelope>";  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promptlocationlayout);
		
		mPrefs = getSharedPreferences(PREFS,MODE_PRIVATE);
		login = mPrefs.getString("login",null);
		// The password read here goes through aesencrypt, and only the encrypted result is placed
		// in the request.
		pwd = mPrefs.getString("password", null);
		aesencrypt encryptObj=new aesencrypt();
		 password=encryptObj.encrypt(pwd);
		
		logvaluesprefs = getSharedPreferences(LOGVALUESPREF,MODE_PRIVATE);
		logvaluesprefs.getString("names","");
		// Both values default to "" when absent, so mode is never null for the equalsIgnoreCase
		// checks below.
		empno = logvaluesprefs.getString("empno", "");
		mode = logvaluesprefs.getString("mode", "");
		
		descriptiontextview = (TextView) findViewById(R.id.descriptiontextview);
		meterlabelteTextView = (TextView) findViewById(R.id.meterlabel); 
		
		descriptiontextview.setTypeface(Typeface.createFromAsset(getAssets(), "facebolf.otf"));
		meterlabelteTextView.setTypeface(Typeface.createFromAsset(getAssets(), "facebolf.otf"));
		
		
		doneButton = (Button) findViewById(R.id.doneimageview);
		savepwdToggleButton = (ToggleButton) findViewById(R.id.savepwdToggleButton);
		
		// Only "2" checks the toggle; "1", "" or any other value leaves it unchecked.
		if(mode.equalsIgnoreCase("2")){
			savepwdToggleButton.setChecked(true);
		}else{
			savepwdToggleButton.setChecked(false);
		}
		
		
		doneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.oldactivityopen,R.anim.pushdownactivity);
				
			}
		});
		
		// The toggle has already flipped its checked state when onClick runs; the stored mode
		// changes only after a successful reply.
		savepwdToggleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callPromptForLocation();
			}
		});
		
	}
	
private void callPromptForLocation() {
	// Re-read so mode holds the last committed value, which onPostExecute restores on failure.
	mode = logvaluesprefs.getString("mode", "");
		if (Constants.isNetworkAvailable(PromptForLocationActivity.this)) {

			
			TelephonyManager tManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			tManager.getDeviceId();
					
			String wsclockingenvolop = String.format(wsClockingPromptForLocationEnvolop,
					 login, password,getResources().getString(R.string.app_id),empno,mode);
			if (MainActivity.logflag) {
				// credentials are masked in the logged request
				Log.v("WsClockingPromptForLocation soaprequest", String.format(wsClockingPromptForLocationEnvolop,
						"***", "***", getResources().getString(R.string.app_id), empno, mode));
			}

			// params[0] is the envelope and params[1] the service URL, the order doInBackground
			// reads them in.
			new WsClockingPromptForLocationWebService().execute(new String[] {
					wsclockingenvolop, Constants.getUrlString(this) });
		} else {
			Toast.makeText(PromptForLocationActivity.this,
					"Network is not available", Toast.LENGTH_LONG).show();
		}
	}

	public class WsClockingPromptForLocationWebService extends
			AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(PromptForLocationActivity.this);
			progressDialog.setMessage("Please wait..");
			// A non-cancelable dialog blocks further taps until onPostExecute cancels it, so two
			// requests do not overlap.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread; a null result is treated as failure in onPostExecute.
			return new UpdateEmployeeMode(params[1], PromptForLocationActivity.this)
					.getUpdateEmpMode(params[0]);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// Any non-null reply counts as success, whatever its content.
			if (response != null) {
				 SharedPreferences.Editor editor = logvaluesprefs.edit();
				  boolean isChecked = savepwdToggleButton.isChecked();
				  if(isChecked){
					  editor.putString("mode","2");
				  }else{
					  editor.putString("mode","1");
				  } 
				  // commit writes synchronously, so the next callPromptForLocation reads the new
				  // value.
				  editor.commit();
			} else {
				// Restores the toggle to the mode read when the request was sent, undoing the
				// user's tap.
				if(mode.equalsIgnoreCase("2")){
					savepwdToggleButton.setChecked(true);
				}else{
					savepwdToggleButton.setChecked(false);
				}
				Toast.makeText(PromptForLocationActivity.this,
						"Check your Network Connection", Toast.LENGTH_LONG).show();
			}
			// Reached on both paths, so the dialog never stays open after a reply.
			progressDialog.cancel();	
		}

	}//completed WsClockingPromptForLocation

}
