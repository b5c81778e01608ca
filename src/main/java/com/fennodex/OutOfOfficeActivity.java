/*
 * Lets an employee pick an out-of-office activity, then record its start and stop as clockings
 * sent to a SOAP web service along with a fresh location fix. Tapping an activity button looks up
 * that activity's label and clocking type in rows from the local attendance database. Start and
 * Stop each get one high-accuracy fix through the Play Services LocationClient, fill the envelope
 * template and post it on a background AsyncTask. A reply whose first element is "1" switches the
 * screen between selection mode and running mode and stores the running flag in the "recordpreff"
 * preferences. Because a listener given while the client is disconnected is held and only
 * registered in onConnected, the client must exist before any fix is asked for.
 */
package com.fennodex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.fennodex.database.IAttendance;
import com.fennodex.database.IAttendanceDatabase;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.MyLocationListener;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.GetWsNewClockingInfoDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class OutOfOfficeActivity extends FragmentActivity implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	private Button drivingButton;
	private Button travellingButton;
	private Button buyingButton;
	private Button teaButton;

	private Button doneButton;

	private Button startButton;
	private Button stopButton;

	private TextView statusTextView;

	private ImageView selectedactivityimgImageView;

	private ProgressDialog progressDialogStart;
	private ProgressDialog progressDialogStop;

	private AlertDialog.Builder alertbuilder;

	/**
	 * Holds the "issaved" flag, written true after a confirmed start and false after a confirmed
	 * stop.
	 */
	private SharedPreferences recordpref;

	private String login;
	private String pwd;
	/**
	 * The output of aesencrypt.encrypt applied to the stored password; this value, not pwd, fills
	 * the Field2 slot of the envelope.
	 */
	private String password;

	/** SharedPreferences for user login */
	private SharedPreferences mPrefs;
	public static String PREFS = "MyPrefs";

	public static String LOGVALUESPREF = "LoginValues";
	public static String LOGINPREFS = "IAttendence";
	private SharedPreferences logvaluesprefs;

	private String loginName = "";
	private String imageurl = "";
	private String deprtmnt, branch, title;

	private IAttendance iAtt;
	private IAttendanceDatabase iAttDb;

	/**
	 * Rows from the local database, read by index: [0] is matched against a button tag, [1] is the
	 * label shown, [2] is the clocking type sent to the service.
	 */
	private ArrayList<String[]> recordList;

	/**
	 * Template with thirteen %s slots, filled in this order: login, password, app id, employee
	 * number, timestamp, longitude, latitude, location id, mode, branch, department, device id,
	 * clocking type. The doubles go through %s, so a longitude of 55.27 is written as "55.27".
	 */
	private String recordwsnewclockinginfoEnvelop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\"><UserID>YOUR_USER_ID</UserID><Password>YOUR_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>YOUR_PASSWORD</Field3><AppID>%s</AppID></SoapCredentials></soap:Header><soap:Body><wsInsertNewClocking xmlns=\"http://HRWS/Clocking/\"><CheckinParamobj><EmpNo>%s</EmpNo><InOutDateTime>%s</InOutDateTime><Longitute>%s</Longitute><Latitude>%s</Latitude><Location_ID>%s</Location_ID><Mode_ID>%s</Mode_ID> <BranchNo>%s</BranchNo><DeptartmentNo>%s</DeptartmentNo><DeviceNo>%s</DeviceNo><ClockingType>%s</ClockingType></CheckinParamobj></wsInsertNewClocking></soap:Body></soap:Envelope>";

	private String empno, branchno, departmentno, mode;

	/**
	 * Set true by any activity button and never set back to false in this class, so after the
	 * first pick Start no longer asks for a selection.
	 */
	private Boolean clickFalg = false;

	private String activityTag = "";

	/**
	 * Drawable id of the small icon for the picked activity; saved with the instance state so the
	 * icon survives recreation.
	 */
	private int activityIconId;

	private TextView chooseactivitytextview;
	private TextView startstoptextview;

	/**
	 * Filled from column [2] of the matching record row; stays empty until an activity is picked
	 * or restored.
	 */
	private String clockType = "";

	/** Decare the LocationManager */
	private LocationManager locationManager = null;

	/** Declare network status */
	boolean isNetworkEnabled = false;

	private LocationClient locationclient;

	private LocationRequest locationrequest;

	/**
	 * Kept in step by onConnected, onDisconnected and onConnectionFailed; onStart reconnects only
	 * while this is false.
	 */
	private Boolean isLocationConnected = false;

	/** A listener whose updates wait for the client to connect. */
	private LocationListener pendingListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordyour_activity);

		mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		pwd = mPrefs.getString("password", null);

		aesencrypt encryptObj = new aesencrypt();
		password = encryptObj.encrypt(pwd);

		logvaluesprefs = getSharedPreferences(LOGVALUESPREF, MODE_PRIVATE);

		recordpref = getSharedPreferences("recordpreff", MODE_PRIVATE);

		loginName = logvaluesprefs.getString("names", "");
		imageurl = logvaluesprefs.getString("imageurl", "");
		branch = logvaluesprefs.getString("branch", "");
		deprtmnt = logvaluesprefs.getString("department", "");
		title = logvaluesprefs.getString("title", "");

		empno = logvaluesprefs.getString("empno", "");
		departmentno = logvaluesprefs.getString("departmentno", "");
		branchno = logvaluesprefs.getString("branchno", "");
		mode = logvaluesprefs.getString("mode", "");

		// The application object is cast to IAttendance to reach the shared local database, so the
		// manifest's application class must implement it.
		iAtt = (IAttendance) getApplicationContext();
		iAttDb = iAtt.Getlocaldb();
		// Loaded once here; later edits to the database are not seen until the activity is
		// recreated.
		recordList = iAttDb.GetAllRecordActivityValues();

		alertbuilder = new AlertDialog.Builder(this);

		drivingButton = (Button) findViewById(R.id.drivingbutton);
		travellingButton = (Button) findViewById(R.id.travellingbutton);
		buyingButton = (Button) findViewById(R.id.buyingbutton);
		teaButton = (Button) findViewById(R.id.teabutton);

		startButton = (Button) findViewById(R.id.startbtn);
		stopButton = (Button) findViewById(R.id.stopbtn);

		doneButton = (Button) findViewById(R.id.doneimageview);

		selectedactivityimgImageView = (ImageView) findViewById(R.id.selectedactivityimg);

		statusTextView = (TextView) findViewById(R.id.selectedactivitytextview);

		chooseactivitytextview = (TextView) findViewById(R.id.chooseactivitytextview);
		startstoptextview = (TextView) findViewById(R.id.startstoptextview);

		chooseactivitytextview.setTypeface(Typeface.createFromAsset(getAssets(), "facebolf.otf"));
		startstoptextview.setTypeface(Typeface.createFromAsset(getAssets(), "facebolf.otf"));

		statusTextView.setText("");
		statusTextView.setTypeface(Typeface.createFromAsset(getAssets(), "facebolf.otf"));

		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OutOfOfficeActivity.this.finish();
				OutOfOfficeActivity.this.overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);

			}
		});

		// Each activity button takes its key from its view tag, sets the small icon, resolves
		// label and clocking type through setactivityButtonsStatus, then shows its own hover image
		// and resets the other three to their normal images.
		drivingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickFalg = true;
				activityTag = (String) drivingButton.getTag();
				selectedactivityimgImageView.setBackgroundResource(R.drawable.car_small);
				activityIconId = R.drawable.car_small;
				setactivityButtonsStatus(activityTag);
				drivingButton.setBackgroundResource(R.drawable.car_hover);
				buyingButton.setBackgroundResource(R.drawable.payment);
				travellingButton.setBackgroundResource(R.drawable.travel);
				teaButton.setBackgroundResource(R.drawable.tea);
			}
		});

		travellingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickFalg = true;
				activityTag = (String) travellingButton.getTag();
				selectedactivityimgImageView.setBackgroundResource(R.drawable.travel_small);
				activityIconId = R.drawable.travel_small;
				setactivityButtonsStatus(activityTag);
				buyingButton.setBackgroundResource(R.drawable.payment);
				drivingButton.setBackgroundResource(R.drawable.car);
				travellingButton.setBackgroundResource(R.drawable.travel_hover);
				teaButton.setBackgroundResource(R.drawable.tea);
			}
		});

		buyingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickFalg = true;
				selectedactivityimgImageView.setBackgroundResource(R.drawable.payment_small);
				activityIconId = R.drawable.payment_small;
				activityTag = (String) buyingButton.getTag();
				setactivityButtonsStatus(activityTag);
				buyingButton.setBackgroundResource(R.drawable.payment_hover);
				drivingButton.setBackgroundResource(R.drawable.car);
				travellingButton.setBackgroundResource(R.drawable.travel);
				teaButton.setBackgroundResource(R.drawable.tea);
			}
		});

		teaButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickFalg = true;
				selectedactivityimgImageView.setBackgroundResource(R.drawable.tea_small);
				activityTag = (String) teaButton.getTag();
				activityIconId = R.drawable.tea_small;
				setactivityButtonsStatus(activityTag);
				buyingButton.setBackgroundResource(R.drawable.payment);
				drivingButton.setBackgroundResource(R.drawable.car);
				travellingButton.setBackgroundResource(R.drawable.travel);
				teaButton.setBackgroundResource(R.drawable.tea_hover);
			}
		});

		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Without a pick, clockType would still be empty, so the press only shows an
				// alert.
				if (!clickFalg) {
					alertbuilder.setTitle("iAttendance");
					alertbuilder.setMessage("Please select activity");
					alertbuilder.setIcon(R.drawable.ic_launcher);
					alertbuilder.setPositiveButton("Ok", null);
					alertbuilder.setCancelable(false);
					alertbuilder.show();
				} else {

					if (isLocationServiceEnable()) {
						if (locationclient == null) {
							// When no location client exists yet, this press only creates and
							// connects one and sends nothing. The user has to press again.
							initiateLocation();
						} else {

							progressDialogStart = new ProgressDialog(OutOfOfficeActivity.this);
							progressDialogStart.setMessage("Please wait..");
							progressDialogStart.setCancelable(false);
							progressDialogStart.show();

							requestLocation(new LocationListener() {

								@Override
								public void onLocationChanged(Location location) {
									double latitude = location.getLatitude();
									double longitude = location.getLongitude();

									// Updates are removed on the first fix, so one press sends
									// exactly one clocking even though the request asks for fixes
									// with no interval.
									locationclient.removeLocationUpdates(this);

									// Location id is always "0" here; the clocking type is
									// whatever the last matched record set.
									callNewClockingMethod("0", clockType, latitude, longitude);
								}
							});
						}
					} else {
						showSettingsAlert();
					}
				}
			}
		});

		// Stop stays disabled until a start is confirmed by the service, through
		// setDisablemodeButtons.
		stopButton.setEnabled(false);

		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isLocationServiceEnable()) {
					if (locationclient == null) {
						// As with Start, a press with no client only creates and connects it.
						initiateLocation();
					} else {
						progressDialogStop = new ProgressDialog(OutOfOfficeActivity.this);
						progressDialogStop.setMessage("Please wait..");
						progressDialogStop.setCancelable(false);
						progressDialogStop.show();

						requestLocation(new LocationListener() {

							@Override
							public void onLocationChanged(Location location) {
								double latitude = location.getLatitude();
								double longitude = location.getLongitude();

								locationclient.removeLocationUpdates(this);

								callStopNewClockingMethod("0", clockType, latitude, longitude);
							}
						});
					}
				} else {
					showSettingsAlert();
				}
			}
		});

		// Creating the client here means a later Start press normally finds it and can request a
		// fix at once.
		if (isLocationServiceEnable()) {
			initiateLocation();
		} else {
			showSettingsAlert();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reconnects a client that was built earlier but has lost its connection; does nothing
		// before initiateLocation has run.
		if (isLocationServiceEnable() && (isLocationConnected == false && locationclient != null)) {
			locationclient.connect();
		}
	}

	private void saverecordstate(Boolean flag) {
		// commit writes synchronously, so the flag is stored before the buttons change mode.
		SharedPreferences.Editor edit = recordpref.edit();
		edit.putBoolean("issaved", flag);
		edit.commit();
	}

	/**
	 * Builds a request with zero interval, zero fastest interval and high-accuracy priority, so
	 * fixes arrive as fast as the provider can give them, then creates a client whose callbacks
	 * are this activity and connects it. Each call replaces any previous client. When Play
	 * Services is missing or out of date, it shows the library's error dialog in a
	 * HomeActivity.ErrorDialogFragment, or a toast with the result code when no dialog is offered.
	 */
	private void initiateLocation() {

		int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resp == ConnectionResult.SUCCESS) {
			locationrequest = LocationRequest.create();
			locationrequest.setInterval(0);
			locationrequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			locationrequest.setFastestInterval(0);

			locationclient = new LocationClient(this, this, this);

			if (isLocationConnected == false && locationclient != null) {
				locationclient.connect();
			}

		} else {

			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resp, this, 0);
			if (dialog != null) {
				HomeActivity.ErrorDialogFragment errorFragment = new HomeActivity.ErrorDialogFragment();
				errorFragment.setDialog(dialog);
				errorFragment.show(getSupportFragmentManager(), "iAttendance");
			} else {
				Toast.makeText(this, "Google Play Service Error " + resp, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Asks for fixes for the listener: at once when the client is connected, else once it has
	 * connected, since Play Services takes requests only on a connected client.
	 */
	private void requestLocation(LocationListener listener) {
		// Only one listener can wait: a second call before the connection completes replaces the
		// first.
		if (locationclient.isConnected()) {
			locationclient.requestLocationUpdates(locationrequest, listener);
		} else {
			pendingListener = listener;
			locationclient.connect();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stop being enabled is the marker for a running activity, so restore can tell the two
		// modes apart without the "issaved" preference.
		outState.putString("activity", statusTextView.getText().toString());
		outState.putInt("activityIconId", activityIconId);

		// Stop is enabled only in disable mode, after a confirmed start.
		outState.putBoolean("startstate", stopButton.isEnabled());

		outState.putString("activityTag", activityTag);
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// The mode is applied before the tag lookup because setEnablemodeButtons clears the status
		// text; setactivityButtonsStatus then writes the plain label back and, more importantly,
		// restores clockType so a later Stop sends the right type.
		if (savedInstanceState != null) {
			statusTextView.setText("" + savedInstanceState.getString("activity"));
			int rId = savedInstanceState.getInt("activityIconId");
			selectedactivityimgImageView.setBackgroundResource(rId);
			if (savedInstanceState.getBoolean("startstate")) {
				setDisablemodeButtons();
			} else {
				setEnablemodeButtons();
			}
			setactivityButtonsStatus(savedInstanceState.getString("activityTag"));
		}
	}

	/**
	 * Scans every row; when several rows match, the last one wins. With no match, or a null tag,
	 * the status text and clockType are left as they were.
	 */
	private void setactivityButtonsStatus(String tag) {
		for (String[] record : recordList) {
			if (record[0].equalsIgnoreCase(tag)) {
				statusTextView.setText("" + record[1]);
				clockType = record[2];
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void updateStatusTextview(String tag) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("h:mm a");
		String time = df.format(cal.getTime());

		for (String[] record : recordList) {
			if (record[0].equalsIgnoreCase(tag)) {
				statusTextView.setText(record[1] + " since " + time);
				clockType = record[2];
			}
		}
	}

	/**
	 * Selection mode: activity buttons, Start and Done are usable and Stop is not; the status text
	 * is cleared.
	 */
	private void setEnablemodeButtons() {

		drivingButton.setEnabled(true);
		travellingButton.setEnabled(true);
		buyingButton.setEnabled(true);
		teaButton.setEnabled(true);

		startButton.setEnabled(true);
		stopButton.setEnabled(false);

		doneButton.setEnabled(true);

		statusTextView.setText("");

		startButton.setBackgroundResource(R.drawable.start_background);
		stopButton.setBackgroundResource(R.drawable.stop);
	}

	/**
	 * Running mode, entered after a confirmed start: only Stop is usable, so the user can neither
	 * change activity nor leave through Done.
	 */
	private void setDisablemodeButtons() {

		drivingButton.setEnabled(false);
		travellingButton.setEnabled(false);
		buyingButton.setEnabled(false);
		teaButton.setEnabled(false);

		startButton.setEnabled(false);
		stopButton.setEnabled(true);

		doneButton.setEnabled(false);

		startButton.setBackgroundResource(R.drawable.start_normal);
		stopButton.setBackgroundResource(R.drawable.stop_background);
	}

	@SuppressLint("SimpleDateFormat")
	private void callNewClockingMethod(String location_id, String clockingType, double latitude, double longitude) {

		if (Constants.isNetworkAvailable(this)) {

			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			deviceid = tManager.getDeviceId();

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			String timestamp = df.format(cal.getTime());

			if (isLocationServiceEnable()) {

				String wsclockingenvolop = String.format(recordwsnewclockinginfoEnvelop, login, password, this.getResources().getString(R.string.app_id), empno, timestamp, longitude, latitude,
						location_id, mode, branchno, departmentno, deviceid, clockingType);

				if (MainActivity.logflag) {
					// The SOAP header carries credentials and is left out of the log
					Log.v("RecorActivity WsNewClockingInfo soaprequest", wsclockingenvolop.replaceAll("<soap:Header>.*</soap:Header>", ""));
				}

				RecordWsNewClockingInfoWebService wncObj = new RecordWsNewClockingInfoWebService();
				wncObj.execute(new String[] { wsclockingenvolop, Constants.getUrlString(this) });

			} else {
				showSettingsAlert();
			}
		} else {
			Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
			progressDialogStart.cancel();
		}
	}

	/**
	 * Refreshed from TelephonyManager before every send and placed in the DeviceNo slot.
	 */
	private String deviceid;

	/**
	 * Same envelope and steps as callNewClockingMethod; the only differences are the stop task it
	 * runs and the stop progress dialog it closes on a network failure.
	 */
	private void callStopNewClockingMethod(String location_id, String clockingType, double latitude, double longitude) {

		if (Constants.isNetworkAvailable(this)) {

			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			deviceid = tManager.getDeviceId();

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			String timestamp = df.format(cal.getTime());

			if (isLocationServiceEnable()) {

				String wsclockingenvolop = String.format(recordwsnewclockinginfoEnvelop, login, password, this.getResources().getString(R.string.app_id), empno, timestamp, longitude, latitude,
						location_id, mode, branchno, departmentno, deviceid, clockingType);
				if (MainActivity.logflag) {
					// The SOAP header carries credentials and is left out of the log
					Log.v("RecorActivity WsNewClockingInfo soaprequest", wsclockingenvolop.replaceAll("<soap:Header>.*</soap:Header>", ""));
				}

				RecordStopWsNewClockingInfoWebService stopwncObj = new RecordStopWsNewClockingInfoWebService();
				stopwncObj.execute(new String[] { wsclockingenvolop, Constants.getUrlString(this) });

			} else {
				showSettingsAlert();
			}
		} else {
			Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
			progressDialogStop.cancel();
		}
	}

	/**
	 * Posts a start clocking off the main thread: params[0] is the envelope and params[1] is the
	 * service URL.
	 */
	public class RecordWsNewClockingInfoWebService extends AsyncTask<String, Void, ArrayList<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			GetWsNewClockingInfoDetails getwsclockingdetailslist = new GetWsNewClockingInfoDetails(params[1], OutOfOfficeActivity.this);
			return getwsclockingdetailslist.getWsNewClockingInfoDetails(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<String> response) {
			super.onPostExecute(response);
			if (response != null) {
				// The service's answer is taken as success only when the first returned element is
				// "1", case ignored; any other value or a null list shows the same network error
				// alert and leaves the buttons in selection mode.
				if (response.get(0).equalsIgnoreCase("1")) {
					saverecordstate(true);
					setDisablemodeButtons();
					updateStatusTextview(activityTag);
				} else {

					alertbuilder.setTitle("iAttendance");
					alertbuilder.setMessage("Network Error, Please try again");
					alertbuilder.setIcon(R.drawable.ic_launcher);
					alertbuilder.setPositiveButton("Ok", null);
					alertbuilder.setCancelable(false);
					alertbuilder.show();
				}
			} else {
				alertbuilder.setTitle("iAttendance");
				alertbuilder.setMessage("Network Error, Please try again");
				alertbuilder.setIcon(R.drawable.ic_launcher);
				alertbuilder.setPositiveButton("Ok", null);
				alertbuilder.setCancelable(false);
				alertbuilder.show();
			}
			// Runs on every outcome so the non-cancelable dialog opened by the Start press is
			// always closed.
			progressDialogStart.cancel();

		}
	}

	/**
	 * Posts a stop clocking; success stores false and returns to selection mode, which clears the
	 * status text but keeps the last picked activity and clockType.
	 */
	public class RecordStopWsNewClockingInfoWebService extends AsyncTask<String, Void, ArrayList<String>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<String> doInBackground(String... params) {
			GetWsNewClockingInfoDetails getwsclockingdetailslist = new GetWsNewClockingInfoDetails(params[1], OutOfOfficeActivity.this);
			return getwsclockingdetailslist.getWsNewClockingInfoDetails(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<String> response) {
			super.onPostExecute(response);
			if (response != null) {
				if (response.get(0).equalsIgnoreCase("1")) {
					saverecordstate(false);
					setEnablemodeButtons();
				} else {

					alertbuilder.setTitle("iAttendance");
					alertbuilder.setMessage("Network Error, Please try again");
					alertbuilder.setIcon(R.drawable.ic_launcher);
					alertbuilder.setPositiveButton("Ok", null);
					alertbuilder.setCancelable(false);
					alertbuilder.show();
				}

			} else {
				alertbuilder.setTitle("iAttendance");
				alertbuilder.setMessage("Network Error, Please try again");
				alertbuilder.setIcon(R.drawable.ic_launcher);
				alertbuilder.setPositiveButton("Ok", null);
				alertbuilder.setCancelable(false);
				alertbuilder.show();
			}
			// Closes the non-cancelable dialog opened by the Stop press in every outcome.
			progressDialogStop.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and onBackPressed is empty, so the screen can only be left
		// through Done, which is disabled while an activity runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
	}

	/**
	 * Reads coordinates from a MyLocationListener right after building it and returns them as
	 * strings in the order longitude, latitude, matching the order of the envelope slots.
	 */
	public static ArrayList<String> getLocationDetails(Activity activity) {

		ArrayList<String> locationList = new ArrayList<String>();

		MyLocationListener mylistner = new MyLocationListener(activity);
		double lat = mylistner.latitude; // latitude
		double lon = mylistner.longitude;

		String latitude = "" + lat;
		String longitude = "" + lon;

		locationList.add(longitude);
		locationList.add(latitude);

		return locationList;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Called only to refresh locationManager and isNetworkEnabled; the result is not used
		// here.
		isLocationServiceEnable();
	}

	/**
	 * Checks whether the network location provider is enabled
	 * 
	 * @return
	 */
	private Boolean isLocationServiceEnable() {

		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

		// Only the network provider is checked, so a device with GPS on but network location off
		// counts as disabled everywhere in this class.
		isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return isNetworkEnabled;
	}

	/**
	 * Offers to open the location settings when the location service is not enabled
	 */
	public void showSettingsAlert() {
		System.out.println("1");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle("Settings");

		// Setting Dialog Message
		alertDialog.setMessage("Enable Use wireless Networks, Do you want to go to settings menu?");

		// On pressing Settings button
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Opens the system location-source settings; the user comes back through onResume,
				// which rechecks the provider.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				OutOfOfficeActivity.this.startActivity(intent);
				dialog.cancel();
			}

		});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Clearing the flag lets onStart try to connect again the next time the activity starts.
		isLocationConnected = false;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		isLocationConnected = true;
		// Hands a listener left by requestLocation to the now connected client and clears it so it
		// is registered only once.
		if (pendingListener != null) {
			locationclient.requestLocationUpdates(locationrequest, pendingListener);
			pendingListener = null;
		}
	}

	@Override
	public void onDisconnected() {
		// Like onConnectionFailed, this makes onStart reconnect; a pending listener stays stored
		// until the next onConnected.
		isLocationConnected = false;
	}
}
