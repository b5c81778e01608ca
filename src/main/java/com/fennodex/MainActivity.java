/*
 * Runs the login screen, which reaches the server in two steps. On creation it looks up or starts
 * a push registration id, adds four default record activities once, and refills remembered
 * credentials. A login click checks the three fields, then GetUrlDetailsWebService sends a getURL
 * envelope to find the company's service URL and stores it through Constants. callLogin then sends
 * an Authenticate envelope to that URL, and a "True" reply sets isLogin and opens HomeActivity.
 * Both tasks share one progressDialog and alertbuilder, and preference files hold remember-me
 * values, the encrypted password and the online mode.
 */
package com.fennodex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.fennodex.database.IAttendance;
import com.fennodex.database.IAttendanceDatabase;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.ImageLoader;
import com.fennodex.utilities.SingletoneClass;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.GetLoginDetails;
import com.fennodex.webservices.GetUrlDetails;

public class MainActivity extends Activity {

	private Button loginButton, settingsButton;
	/**
	 * Static, so it is shared by every instance; onCreate resets it to false. When it is true,
	 * getUrl and callLogin log the full SOAP request, including the encrypted password.
	 */
	public static Boolean logflag = false;
	private EditText usernameEditText, passwordEditText, cidEditText;
	private CheckBox remembermecheckbox;
	private SharedPreferences mPrefs;
	private SharedPreferences mPrefs1;
	private SharedPreferences mPrefs2;
	public static String PREFS = "MyPrefs";
	public static String LOGINPREFS = "IAttendence";
	private String PREFS1 = "MyPrefs1";
	private String PREFS2 = "MyPrefs2";
	/**
	 * The four %s slots are filled in order with the username, the encrypted password, the
	 * registration id and the device type. callLogin escapes the first three with xmlText and
	 * passes the device type as a literal "2".
	 */
	private String loginEnvolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\"><UserID>iPadUser</UserID><Password>YOUR_SERVICE_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>YOUR_SERVICE_PASSWORD</Field3><DeviceToken>%s</DeviceToken><DeviceType>%s</DeviceType></SoapCredentials></soap:Header><soap:Body><Authenticate  xmlns=\"http://HRWS/Clocking/\"></Authenticate></soap:Body></soap:Envelope>";
	/**
	 * The four %s slots are the username, the encrypted password, the app_id string resource and
	 * the company id, each escaped with xmlText by getUrl.
	 */
	private String urlEnvolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://OALinks/\"><UserID>iPadUser</UserID><Password>YOUR_SERVICE_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>YOUR_SERVICE_PASSWORD</Field3></SoapCredentials></soap:Header><soap:Body><getURL  xmlns=\"http://OALinks/\"><objParams><AppID>%s</AppID><CoId>%s</CoId></objParams></getURL></soap:Body></soap:Envelope>";
	private SharedPreferences loginPrefs;
	/**
	 * Created and shown by GetUrlDetailsWebService.onPreExecute only. When the URL lookup succeeds
	 * it stays open through the login call, and GetLoginDetailsWebService closes it.
	 */
	private ProgressDialog progressDialog;
	private AlertDialog.Builder alertbuilder;
	private IAttendance iAtt;
	private IAttendanceDatabase iAttDb;
	/**
	 * resenc holds the encrypted password, set in both getUrl and callLogin; User is set in
	 * callLogin. saveappdetails writes both.
	 */
	private String User, resenc;

	public SharedPreferences recordactivityprefrences;
	public String RECORDACTIVITYPREFS = "RecordActivity";
	/**
	 * Refreshed in onCreate, by RegisterGcmAsyncTask and by callLogin; only its value at login
	 * time goes into the envelope.
	 */
	public String regId = null;
	public ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// An existing instance was brought to front; close this one
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {

			// An empty id means the device is not registered yet, so registration runs on a
			// background task. Otherwise the id is cached in SingletoneClass so that callLogin can
			// fall back to it.
			regId = GCMRegistrar.getRegistrationId(this);
			if (regId.equals("") || regId == null) {
				new RegisterGcmAsyncTask().execute();
			} else {
				SingletoneClass.getInstance().setGcmId(regId);
			}
			
			imageLoader = new ImageLoader(this);
			imageLoader.clearCache();
			
			// The cast requires the application object to implement IAttendance; it supplies the
			// local database used below.
			iAtt = (IAttendance) getApplicationContext();
			iAttDb = iAtt.Getlocaldb();
			logflag = false;
			loginPrefs = getSharedPreferences(LOGINPREFS, MODE_PRIVATE);
			mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);

			mPrefs1 = getSharedPreferences(PREFS1, MODE_PRIVATE);
			mPrefs2 = getSharedPreferences(PREFS2, MODE_PRIVATE);
			recordactivityprefrences = getSharedPreferences(RECORDACTIVITYPREFS,
					MODE_PRIVATE);
			// Seed the default record activities once
			Boolean recordflag = recordactivityprefrences.getBoolean(
					"RecordActivity", false);
			if (!recordflag) {
				iAttDb.INSERTRECORDACTIVITY("1", "Driving", "",
						"car_cat@2x.png", "car_over_cat@2x.png",
						"car_small_cat@2x.png", "You are driving");
				iAttDb.INSERTRECORDACTIVITY("2", "in Office Services", "",
						"buy_cat@2x.png", "buy_over_cat@2x.png",
						"buy_small_cat@2x.png", "You are doing Office Services");
				iAttDb.INSERTRECORDACTIVITY("3", "Traveling", "",
						"plane_cat@2x.png", "plane_over_cat@2x.png",
						"plane_small_cat@2x.png", "You are traveling");
				iAttDb.INSERTRECORDACTIVITY("4", "in Business meeting", "",
						"tea_cat@2x.png", "tea_over_cat@2x.png",
						"tea_small_cat@2x.png", "You are in a Business meeting");
				SharedPreferences.Editor edit = recordactivityprefrences.edit();
				edit.putBoolean("RecordActivity", true);
				edit.commit();
			}
			usernameEditText = (EditText) findViewById(R.id.usernameEditText);
			passwordEditText = (EditText) findViewById(R.id.passwordEditText);
			cidEditText = (EditText) findViewById(R.id.cidEditText);

			loginButton = (Button) findViewById(R.id.loginButton);
			settingsButton = (Button) findViewById(R.id.settingsbutton);
			settingsButton.setVisibility(View.INVISIBLE);
			remembermecheckbox = (CheckBox) findViewById(R.id.remembermecheckbox);

			remembermecheckbox.setTypeface(Typeface.createFromAsset(
					getAssets(), "facebolf.otf"));
			usernameEditText.setTypeface(Typeface.createFromAsset(getAssets(),
					"facebolf.otf"));
			passwordEditText.setTypeface(Typeface.createFromAsset(getAssets(),
					"facebolf.otf"));
			cidEditText.setTypeface(Typeface.createFromAsset(getAssets(),
					"facebolf.otf"));
			// When remember-me is set, the form is filled only if both login and password are
			// stored; cid may be null and is set regardless.
			boolean rememberMe = mPrefs.getBoolean("rememberMe", false);
			if (rememberMe == true) {
				String login = mPrefs.getString("login", null);
				String upass = mPrefs.getString("password", null);
				String cid = mPrefs.getString("cid", null);
				if (login != null && upass != null) {
					usernameEditText.setText(login);
					passwordEditText.setText(upass);
					cidEditText.setText(cid);
					remembermecheckbox.setChecked(true);
				}
			} else {
				remembermecheckbox.setChecked(false);
				usernameEditText.setText("");
				passwordEditText.setText("");
				cidEditText.setText("");
				usernameEditText.requestFocus();
			}

			alertbuilder = new AlertDialog.Builder(MainActivity.this);

			loginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Constants.getUrlString(MainActivity.this);
					// Fields are checked in order: username, password, company id. The first one
					// that is empty after trimming gets an alert and the focus, and only a form
					// with all three filled reaches getUrl.
					if (usernameEditText.getText().toString().trim().length() == 0) {
						alertbuilder.setTitle("iAttendance").setMessage("User Name is Required")
								.setIcon(R.drawable.ic_launcher).setPositiveButton("Ok", null).setCancelable(false).show();
						usernameEditText.requestFocus();
					} else if (passwordEditText.getText().toString().trim()
							.length() == 0) {
						alertbuilder.setTitle("iAttendance").setMessage("Password is Required")
						.setIcon(R.drawable.ic_launcher).setPositiveButton("Ok", null).setCancelable(false).show();
						passwordEditText.requestFocus();
					} else if (cidEditText.getText().toString().trim().length() == 0) {
						alertbuilder.setTitle("iAttendance").setMessage("Company Id is Required")
						.setIcon(R.drawable.ic_launcher).setPositiveButton("Ok", null).setCancelable(false).show();
						cidEditText.requestFocus();
					} else
						getUrl();
				}

			});

		}

	}

	/**
	 * Fails if the device or manifest does not support GCM, and any exception is turned into an
	 * empty string. When no id exists it calls register and reads the id again, and that read can
	 * still be empty; callLogin then falls back to the id cached in SingletoneClass.
	 */
	public String RegisteredGcm(Context context) {
		try {
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			regId = GCMRegistrar.getRegistrationId(context);
			if (regId.equals("") || regId == null) {
				GCMRegistrar
						.register(context, "YOUR_GCM_SENDER_ID");
				regId = GCMRegistrar.getRegistrationId(context);
				Log.v("Regid:", regId);
			} else {
				Log.v("GCMid", GCMRegistrar.getRegistrationId(context));

			}
		} catch (Exception ex) {
			return "";
		}
		return regId;

	}

	/**
	 * Runs RegisteredGcm off the UI thread and stores the result in regId on the UI thread. It
	 * does not update SingletoneClass.
	 */
	public class RegisterGcmAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			return RegisteredGcm(MainActivity.this);
		}

		@Override
		protected void onPostExecute(String result) {
			regId = result;
			super.onPostExecute(result);
		}

	}

	/**
	 * First step of login. It encrypts the trimmed password, marks online mode and sends the
	 * lookup envelope to the get_url resource endpoint. The task receives the envelope as
	 * params[0] and the endpoint as params[1].
	 */
	protected void getUrl() {
		Constants.hideKeyboard(this);
		aesencrypt encryptObj = new aesencrypt();
		String pwd = encryptObj
				.encrypt(passwordEditText.getText().toString().trim());
		resenc = pwd;
		if (isNetworkAvailable(this)) {
			saveusermode();
			String geturlenvolop = String.format(urlEnvolop, xmlText(usernameEditText
					.getText().toString().trim()), xmlText(pwd), xmlText(getResources().getString(R.string.app_id)),xmlText(cidEditText.getText().toString().trim()));
			if (logflag == true) {
				Log.v("URL soaprequest", geturlenvolop);
			}
			GetUrlDetailsWebService urlservice = new GetUrlDetailsWebService();
			urlservice.execute(geturlenvolop, getResources().getString(R.string.get_url));
		} else {
			// Without a connection only a toast is shown; resenc has been set, but no request is
			// made and no preference is written.
			Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Called only after GetUrlDetailsWebService receives a usable URL, so Constants.getUrlString
	 * returns the endpoint stored just before. Remember-me data is saved or cleared first, then
	 * the username and encrypted password are written through saveappdetails.
	 */
	protected void callLogin() {
		Constants.hideKeyboard(this);
		if (remembermecheckbox.isChecked()) {
			saveLoginDetails();
		} else
			removeLoginDetails();
		User = usernameEditText.getText().toString().trim();
		aesencrypt encryptObj = new aesencrypt();
		String pwd = encryptObj
				.encrypt(passwordEditText.getText().toString().trim());
		resenc = pwd;
		saveappdetails();
		// Calls RegisteredGcm on the current thread, so this step waits on the registration checks
		// before the envelope is built.
		regId = RegisteredGcm(this);
		if (isNetworkAvailable(this)) {
			saveusermode();
			// If registration still gives no id, the id cached in onCreate is used. If that cache
			// was never filled, the DeviceToken may carry the text "null".
			if(regId==null || regId.equalsIgnoreCase("")){
				regId=SingletoneClass.getInstance().getGcmId();
			}
			String loginenvolop = String.format(loginEnvolop, xmlText(usernameEditText
					.getText().toString().trim()), xmlText(pwd), xmlText(regId), "2");
			if (logflag == true) {
				Log.v("Login soaprequest", loginenvolop);
			}
			GetLoginDetailsWebService getlogindetailswebservice = new GetLoginDetailsWebService();
			getlogindetailswebservice.execute(loginenvolop, Constants.getUrlString(this));
		} else {
			Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the only one handled; any other result is ignored.
		if (requestCode == 1) {
			Constants.showUrlSettings(this);
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. A missing connectivity service or a
	 * null network array gives false.
	 */
	private boolean isNetworkAvailable(Context context) {
		boolean isNetAvailable = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						isNetAvailable = true;
						break;
					}
				}
			}
		}
		return isNetAvailable;
	}

	public class GetUrlDetailsWebService extends
			AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(MainActivity.this);
			progressDialog.setMessage("Loading, Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			return new GetUrlDetails(params[1],MainActivity.this).getDetails(params[0]);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// A null reply is shown as a wrong company, and an empty or "False" reply as a network
			// error; both close the dialog. Any other text is treated as the service URL, stored,
			// and passed on to callLogin with the dialog still open.
			if (response == null) {
				progressDialog.cancel();
				alertbuilder.setTitle("iAttendance").setMessage("Failure, Wrong Company Name")
				.setIcon(R.drawable.ic_launcher).setPositiveButton("Ok", null).setCancelable(false).show();

			}else if(response.equalsIgnoreCase("") || response.equalsIgnoreCase("False")){
				progressDialog.cancel();
				alertbuilder.setTitle("iAttendance").setMessage("Network Error, Please try again..")
				.setIcon(R.drawable.ic_launcher).setPositiveButton("Ok", null).setCancelable(false).show();

			} else {
				Constants.setWebServiceUrlString(response, MainActivity.this);
				callLogin();
			}
		}

	};

	/**
	 * Shows no dialog of its own and relies on the progressDialog opened by the URL lookup.
	 */
	public class GetLoginDetailsWebService extends
			AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected String doInBackground(String... params) {

			return new GetLoginDetails(params[1],MainActivity.this).getLoginDetails(params[0]);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// Reply mapping: null means a network error, an empty reply or "False" means bad
			// credentials, and "True" (any case) sets isLogin and opens HomeActivity with a custom
			// transition. Any other text gets a generic error. The dialog is cancelled after every
			// branch.
			if (response == null) {
				progressDialog.cancel();
				alertbuilder.setTitle("iAttendance").setMessage("Network Error, Please try again..")
				.setIcon(R.drawable.ic_launcher).setPositiveButton("Ok", null).setCancelable(false).show();

			}else if(response.equalsIgnoreCase("") || response.equalsIgnoreCase("False")){
				alertbuilder.setTitle("iAttendance").setMessage("Invalid Username/Password")
				.setIcon(R.drawable.ic_launcher).setPositiveButton("Ok", null).setCancelable(false).show();

			} else if (response.equalsIgnoreCase("True")) {
				SharedPreferences.Editor editor = loginPrefs.edit();
				editor.putBoolean("isLogin", true);
				editor.commit();
				Intent loginIntent = new Intent(MainActivity.this,
						HomeActivity.class);
				startActivity(loginIntent);
				overridePendingTransition(R.anim.pushupactivity,
						R.anim.oldactivity);
			} else {
				alertbuilder.setTitle("iAttendance").setMessage("Error, Please try again..")
				.setIcon(R.drawable.ic_launcher).setPositiveButton("Ok", null).setCancelable(false).show();

			}
			progressDialog.cancel();
		}

	};

	/**
	 * Escapes markup characters so user text cannot break the envelope; for example "a&b" becomes
	 * "a&amp;b". A null value stays null, and String.format then writes "null".
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Writes to MyPrefs1, separate from the remember-me values in MyPrefs.
	 */
	private void saveappdetails() {
		SharedPreferences.Editor e1 = mPrefs1.edit();
		e1.putString("uname", User);
		e1.putString("Encpwd", resenc);
		e1.commit();
	}

	/**
	 * Marks the session as online in MyPrefs2 before every network request, whether or not the
	 * request succeeds.
	 */
	private void saveusermode() {
		SharedPreferences.Editor e2 = mPrefs2.edit();
		e2.putBoolean("online", true);
		e2.putString("usermode", "online");
		e2.commit();
	}

	/**
	 * Stores the raw, untrimmed field text, so the form is refilled exactly as it was typed.
	 */
	private void saveLoginDetails() {
		String login = usernameEditText.getText().toString();
		String upass = passwordEditText.getText().toString();
		String cid = cidEditText.getText().toString();

		SharedPreferences.Editor e = mPrefs.edit();
		e.putBoolean("rememberMe", true);
		e.putString("login", login);
		e.putString("password", upass);
		e.putString("cid", cid);
		e.commit();
	}

	private void removeLoginDetails() {

		// The later screens read the session's login and password from here; rememberMe alone
		// decides whether the form is refilled.
		SharedPreferences.Editor e = mPrefs.edit();
		e.putBoolean("rememberMe", false);
		e.putString("login", usernameEditText.getText().toString());
		e.putString("password", passwordEditText.getText().toString());
		e.remove("cid");
		e.commit();
	}

	/**
	 * Runs after onCreate on every start, so it reapplies remember-me to the username and
	 * password. Unlike onCreate, it never reads or clears the company id field.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		boolean rememberMe = mPrefs.getBoolean("rememberMe", false);
		if (rememberMe == true) {
			String login = mPrefs.getString("login", null);
			String upass = mPrefs.getString("password", null);
			if (login != null && upass != null) {
				usernameEditText.setText(login);
				passwordEditText.setText(upass);
				remembermecheckbox.setChecked(true);

			}
		} else {
			remembermecheckbox.setChecked(false);
			usernameEditText.setText("");
			passwordEditText.setText("");
			usernameEditText.requestFocus();
		}
	}
}
