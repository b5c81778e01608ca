/*
 * Shows the signed-in employee's projects as a list and hands the tapped one back to the activity
 * that started it. onCreate reads the stored login and password from one preferences file and the
 * employee number from another. It then wires the back button and list taps and calls getList,
 * which fills a SOAP envelope and passes it, with the service URL, to ProjectDetailsWebService.
 * That task blocks the screen with a progress dialog and fetches the projects off the main thread
 * through AddTask_ProjectNamesDetails. Back on the main thread it either fills the list or shows
 * an alert.
 */
package com.fennodex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.adapters.ProjectNameAdapter;
import com.fennodex.database.IAttendance;
import com.fennodex.database.IAttendanceDatabase;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.ProjectNamesValues;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.AddTask_ProjectNamesDetails;

import java.util.ArrayList;

/**
 * Lets the user pick a project. The caller receives JobNo and ProjectName with RESULT_OK, or
 * RESULT_CANCELED from the back button.
 */
public class AddTask_ProjectNames_Activity extends Activity {
	private TextView addloctext,nodataTextview;
	private Button backButton;
	/**
	 * Preferences file names: PREFS holds the login and password read below, and LOGVALUESPREF
	 * holds the employee number.
	 */
	public static String PREFS = "MyPrefs";
	public static String LOGINPREFS="IAttendence";
	public static String LOGVALUESPREF="LoginValues";
	private SharedPreferences mPrefs,logvaluesprefs;
	private AlertDialog.Builder alertbuilder;
	private String login, pwd;
	private String password;
	private IAttendanceDatabase iAttDb;
	private IAttendance iAtt;
	private ListView projectListView;
	private ProjectNameAdapter menuAdapter;
	// Format arguments: login, encrypted password, employee number
	private String projectdetails_Envolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Tasks/\"><UserID>iPadUser</UserID><Password>SERVICE_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>SERVICE_PASSWORD</Field3></SoapCredentials></soap:Header><soap:Body><wsGetJobs xmlns=\"http://HRWS/Tasks/\"><CheckinParamobj><EmpNo>%s</EmpNo></CheckinParamobj></wsGetJobs ></soap:Body></soap:Envelope>";
	private String empno="";
	private String jobno="";
	private int page_no=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtask_projectnames_activity);
		projectListView=(ListView)findViewById(R.id.selectcatlist);
		nodataTextview=(TextView)findViewById(R.id.nodatatextview);
		backButton=(Button)findViewById(R.id.locationbackbutton);
		addloctext=(TextView)findViewById(R.id.addloc);
		addloctext.setTypeface(Typeface.createFromAsset(getAssets(), "facebolf.otf"), Typeface.BOLD);
		mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		pwd = mPrefs.getString("password", null);
		aesencrypt encryptObj=new aesencrypt();
		password=encryptObj.encrypt(pwd);
		logvaluesprefs = getSharedPreferences(LOGVALUESPREF, MODE_PRIVATE);
		// A missing employee number becomes an empty string, so the request is still sent, with an
		// empty EmpNo element.
		empno=logvaluesprefs.getString("empno", "");
		alertbuilder = new AlertDialog.Builder(this);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_CANCELED with no intent tells the caller nothing was chosen; the
				// transition override comes right after finish so the closing animation replaces
				// the default one.
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);

			}

		});
		projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
	        	// The row's tag, not the position, gives the chosen project, so the adapter must
	        	// tag each row view with a ProjectNamesValues or this cast fails.
	        	ProjectNamesValues pVal=(ProjectNamesValues)v.getTag();
	        	Intent listIntent=new Intent();
	        	// The caller reads the result under the keys JobNo and ProjectName.
	        	listIntent.putExtra("JobNo", pVal.getProject_no());
	        	listIntent.putExtra("ProjectName", pVal.getProject_title());
	        	setResult(RESULT_OK, listIntent);
	        	finish();
				overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);
	        }
	    });
		getList();

	}

	private void getList() {
		// Without a network only a toast is shown; the list stays empty and the activity stays
		// open until the user goes back.
		if (Constants.isNetworkAvailable(this)) {
			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			tManager.getDeviceId();
			aesencrypt encryptObj=new aesencrypt();
			String password=encryptObj.encrypt(pwd);
			// For example, login "amy", encrypted password "X1" and empno "42" give Field1 amy,
			// Field2 X1 and EmpNo 42.
			String wsclockingenvolop = String.format(projectdetails_Envolop,login, password, empno);
			if(MainActivity.logflag==true){
				// Only non-secret request data is logged
				Log.v("WsProject details soaprequest", "wsGetJobs EmpNo=" + empno);
			}
			// The envelope goes in params[0] and the URL in params[1], the order doInBackground
			// reads them in.
			new ProjectDetailsWebService().execute(wsclockingenvolop,Constants.getUrlString(this));
		} else {
			Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
		}
	}

	public class ProjectDetailsWebService extends AsyncTask<String, Void,ArrayList<ProjectNamesValues>> {
		private ProgressDialog progressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AddTask_ProjectNames_Activity.this);
			progressDialog.setMessage("Please wait..");
			// The dialog cannot be dismissed by the user, so taps on the list are blocked until
			// onPostExecute closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ArrayList<ProjectNamesValues> doInBackground(String... params) {
			// Runs on a worker thread; the service object gets the URL and this activity as its
			// context, and its null or list result goes straight to onPostExecute.
			AddTask_ProjectNamesDetails obj = new AddTask_ProjectNamesDetails(params[1],AddTask_ProjectNames_Activity.this);
			return obj.getDetails(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<ProjectNamesValues> response) {
			super.onPostExecute(response);
			// Closing the dialog before branching means it goes away in each of the three
			// outcomes.
			progressDialog.cancel();
			// Only a non-empty list fills the ListView. A failed call (null) shows the network error,
			// an empty list the "No Projects" alert.
			if(response!=null&&response.size()>0){
				menuAdapter= new ProjectNameAdapter(AddTask_ProjectNames_Activity.this, response);
				projectListView.setAdapter(menuAdapter);
			}else if(response==null){
				// The same builder is reused for every alert, so each branch sets all of its
				// fields again rather than relying on earlier settings.
				alertbuilder.setTitle("iAttendance");
				alertbuilder.setMessage("Network Error, Please try again");
				alertbuilder.setIcon(R.drawable.ic_launcher);
				alertbuilder.setPositiveButton("Ok",null);
				alertbuilder.setCancelable(false);
				alertbuilder.show();
			} else {
				alertbuilder.setTitle("iAttendance");
				alertbuilder.setMessage("No Projects");
				alertbuilder.setIcon(R.drawable.ic_launcher);
				alertbuilder.setPositiveButton("Ok",null);
				alertbuilder.setCancelable(false);
				alertbuilder.show();
			}
		}

	}

}
