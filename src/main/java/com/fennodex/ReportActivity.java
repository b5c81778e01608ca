/*
 * Lists the user's clocking records from a SOAP web service. onCreate wires the done and charts
 * buttons and reads credentials from shared preferences. It calls init to fetch the device ID,
 * attaches Reports_Adapter to a new static list, and then calls getDetails. getDetails fills the
 * envelope and starts WsClockingReportWebService. Its onPostExecute appends the returned records
 * to globaldatalist and notifies the adapter. A null result brings an error alert, and an empty
 * one shows the no-data label only when nothing is listed yet.
 */
package com.fennodex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.adapters.Reports_Adapter;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.ImageLoader;
import com.fennodex.utilities.LoadMoreListView;
import com.fennodex.utilities.ReportValues;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.GetWsClockingReportDetails;

import java.util.ArrayList;

//ReportActivity
public class ReportActivity extends Activity{
	// Shared Preferences
	public static String PREFS = "MyPrefs";
	public static String LOGVALUESPREF = "LoginValues";//Shared pref for storing login values
	public static String LOGINPREFS = "IAttendence";
	private LoadMoreListView reportsListview;
	private Button doneButton;
	private Reports_Adapter adapter;
	/**
	 * Set by init, and stays null when the network is down, in which case String.format writes the
	 * text null into DeviceNo.
	 */
	private String deviceid;
	private TextView nodatatextview;
	public ImageLoader imageLoader;
	private AlertDialog.Builder alertbuilder;
	/**
	 * Static, so other classes can read the records loaded here; onCreate replaces it with a new
	 * empty list on each creation.
	 */
	public static ArrayList<ReportValues> globaldatalist;
	//webservice
	private String wsclockingreportEnvolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\"><UserID>YOUR_USER_ID</UserID><Password>YOUR_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>YOUR_PASSWORD</Field3><AppID>%s</AppID></SoapCredentials></soap:Header><soap:Body><wsClockingReport  xmlns=\"http://HRWS/Clocking/\"><CheckinParamobj><EmpNo>%s</EmpNo><DeviceNo>%s</DeviceNo></CheckinParamobj></wsClockingReport></soap:Body></soap:Envelope>";
	private String login;
	private String pwd;
	private String empno;
	private SharedPreferences logvaluesprefs;
	private SharedPreferences mPrefs;
	private Button chartsButton;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_activity);
		reportsListview=(LoadMoreListView)findViewById(R.id.inoutlistview);
		nodatatextview=(TextView)findViewById(R.id.nodataTextview);
		doneButton=(Button)findViewById(R.id.doneimageview);
		chartsButton=(Button)findViewById(R.id.chartsbutton);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);
			}
		});
		chartsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the charts screen on top, so this activity stays on the back stack with
				// its list loaded.
				Intent intent=new Intent(ReportActivity.this,ReportChartsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.pushupactivity,R.anim.oldactivity);	
			}
		});
		mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		pwd=mPrefs.getString("password", null);

		logvaluesprefs=getSharedPreferences(LOGVALUESPREF, MODE_PRIVATE);
		logvaluesprefs.getString("names", "");
		empno=logvaluesprefs.getString("empno", "");

		// Must run before getDetails, which reads deviceid into the envelope.
		init();
		imageLoader=new ImageLoader(this);
		alertbuilder=new AlertDialog.Builder(this);
		// A fresh list drops records from any earlier instance before the adapter is attached.
		globaldatalist=new ArrayList<ReportValues>();
		adapter=new Reports_Adapter(ReportActivity.this, globaldatalist);
		reportsListview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		getDetails();
		
	}		
	/**
	 * Offline, only a toast is shown and no request starts, so the list stays empty.
	 */
	private void getDetails(){
		if (Constants.isNetworkAvailable(this)) {
			//Password encryption
			aesencrypt encryptObj=new aesencrypt();
			String password=encryptObj.encrypt(pwd);
			// The five %s slots are filled in order: login, encrypted password, app_id string
			// resource, employee number, device ID.
			String wsclockingenvolop = String.format(wsclockingreportEnvolop,login,password,getResources().getString(R.string.app_id),empno,deviceid);
			if(MainActivity.logflag)
			{
				// The log copy masks the password slot with "****".
				Log.v("WsClockingReport soaprequest", String.format(wsclockingreportEnvolop,login,"****",getResources().getString(R.string.app_id),empno,deviceid));
			}
			WsClockingReportWebService service = new WsClockingReportWebService();
			// doInBackground reads params[0] as the envelope and params[1] as the URL.
			service.execute(new String[] { wsclockingenvolop, Constants.getUrlString(ReportActivity.this) });
		}else{

			Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();

		}
	}
	/*Get the device id*/
	private void init() {
		// The device ID is read only when a network is available; otherwise deviceid keeps its
		// null default.
		if (Constants.isNetworkAvailable(this)) {
			//Get device_id
			TelephonyManager tManager = (TelephonyManager) 
					getSystemService(Context.TELEPHONY_SERVICE);
			deviceid = tManager.getDeviceId();

		}else{
			Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
		}
	}
	/*AsyncTask to get Clocking report details calling the web service*/
	public class WsClockingReportWebService extends AsyncTask<String, Void, ArrayList<ReportValues>> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(ReportActivity.this);
			progressDialog.setMessage("Please wait..");
			progressDialog.setCancelable(false);
			// The non-cancelable dialog holds the screen until onPostExecute cancels it.
			progressDialog.show();
		}

		protected ArrayList<ReportValues> doInBackground(String... params) {
			GetWsClockingReportDetails getwsclockingdetailslist = new GetWsClockingReportDetails(params[1],
					ReportActivity.this);
			// A null return signals a failed call, which onPostExecute turns into the alert.
			return getwsclockingdetailslist.getWsClockingReportsDetails(params[0]);
		}

		protected void onPostExecute(ArrayList<ReportValues> response) {
			super.onPostExecute(response);			
			if(response==null)
			{
				alertbuilder.setTitle("iAttendance");
				alertbuilder.setMessage("Network Error, Please try again");
				alertbuilder.setIcon(R.drawable.ic_launcher);
				alertbuilder.setPositiveButton("Ok",null);
				alertbuilder.setCancelable(false);
				alertbuilder.show();
			}else if(!response.isEmpty()){
				nodatatextview.setVisibility(View.INVISIBLE);
				for(ReportValues obj:response){
					globaldatalist.add(obj);
				}
				adapter.notifyDataSetChanged();
				// Tells the load-more list that loading has finished, after the new rows are in
				// the adapter.
				reportsListview.onLoadMoreComplete();
				
			}else{
				// An empty response keeps any rows already listed and shows the label only when
				// the list has none.
				if(globaldatalist.isEmpty()){
					nodatatextview.setVisibility(View.VISIBLE);
				}
			}
			// Reached on every branch, so the dialog always closes.
			progressDialog.cancel();
		}
	}
	
}
