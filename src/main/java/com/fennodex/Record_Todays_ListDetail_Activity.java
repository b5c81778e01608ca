/*
 * Shows the details of one task fetched from a SOAP web service. onCreate binds nine text views,
 * gives them a font from assets and reads the "taskid" extra, then calls getList. getList reads
 * the login and password from "MyPrefs" and the employee number from "LoginValues", encrypts the
 * password and fills the envelope template. It then starts TaskDetailWebService with the envelope
 * and the service URL. The task blocks the screen with a progress dialog, fetches through
 * Record_Today_TaskDetails off the UI thread, and then either fills the views or clears them and
 * shows an error alert.
 */
package com.fennodex;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.fennodex.utilities.Constants;
import com.fennodex.utilities.Record_TodayValues;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.Record_Today_TaskDetails;

public class Record_Todays_ListDetail_Activity extends Activity {
	// Shared Preferences
	public static String PREFS = "MyPrefs";
	public static String LOGVALUESPREF = "LoginValues";//Shared pref for storing login values
	public static String LOGINPREFS = "IAttendence";


	private Typeface fontstyle;
	private TextView projectname_textview;
	private TextView taskname_textview;
	private TextView client_textview;
	private TextView from_textview;
	private TextView to_textview;
	private TextView plannedhrs_textview;
	private TextView actualhrs_textview;
	private TextView percentcomplete_textvew;
	private TextView description_textview;
	private Button backButton;
	/**
	 * Created in getList before the task starts, and used later by onPostExecute to report a
	 * failed call.
	 */
	private AlertDialog.Builder alertbuilder;

	//webservice intialiazation
	private String taskdetails_Envolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Tasks/\"><UserID>YOUR_USER_ID</UserID><Password>YOUR_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>YOUR_PASSWORD</Field3></SoapCredentials></soap:Header><soap:Body><wsGetTaskDetail xmlns=\"http://HRWS/Tasks/\"><CheckinParamobj><EmpNo>%s</EmpNo><TaskID>%s</TaskID></CheckinParamobj></wsGetTaskDetail></soap:Body></soap:Envelope>";
	/**
	 * Starts empty and is replaced in onCreate by the value of the intent's "taskid" extra.
	 */
	private String taskid="";
	/**
	 * login and pwd are null when their keys are missing from "MyPrefs", and String.format then
	 * writes the text null into the envelope.
	 */
	private String login;
	private String pwd;
	private String empno;
	private SharedPreferences logvaluesprefs;
	private SharedPreferences mPrefs;

	/**
	 * The views must be bound before getList runs, because the task's onPostExecute writes to
	 * them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_task_detail_activity);
		projectname_textview=(TextView)findViewById(R.id.projectname_textview);
		taskname_textview=(TextView)findViewById(R.id.taskname_textview);
		client_textview=(TextView)findViewById(R.id.client_textview);
		from_textview=(TextView)findViewById(R.id.from_textview);
		to_textview=(TextView)findViewById(R.id.to_textview);
		plannedhrs_textview=(TextView)findViewById(R.id.planned_textview);
		actualhrs_textview=(TextView)findViewById(R.id.actual_textview);
		percentcomplete_textvew=(TextView)findViewById(R.id.percentcmplt_textview);
		description_textview=(TextView)findViewById(R.id.description_textview);
		backButton=(Button)findViewById(R.id.locationbackbutton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Replaces the default exit transition, so it has to follow finish().
				overridePendingTransition(R.anim.oldactivityopen,R.anim.pushdownactivity);
			}
		});
		//Create Font Style
		fontstyle=Typeface.createFromAsset(getAssets(),"facebolf.otf");
		projectname_textview.setTypeface(fontstyle);
		taskname_textview.setTypeface(fontstyle);
		client_textview.setTypeface(fontstyle);
		from_textview.setTypeface(fontstyle);
		to_textview.setTypeface(fontstyle);
		plannedhrs_textview.setTypeface(fontstyle);
		actualhrs_textview.setTypeface(fontstyle);
		percentcomplete_textvew.setTypeface(fontstyle);
		description_textview.setTypeface(fontstyle);
		//get task id from the intent extras
		taskid=getIntent().getExtras().getString("taskid");
		getList();
	}

	public void getList(){
		mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		pwd=mPrefs.getString("password", null);

		logvaluesprefs=getSharedPreferences(LOGVALUESPREF, MODE_PRIVATE);
		logvaluesprefs.getString("names", "");
		empno=logvaluesprefs.getString("empno", "");
		alertbuilder=new AlertDialog.Builder(this);

		//Webservice Call
		if (Constants.isNetworkAvailable(this)) {
			//Get device_id
			TelephonyManager tManager = (TelephonyManager) 
					getSystemService(Context.TELEPHONY_SERVICE);
			tManager.getDeviceId();
			//Password encryption
			aesencrypt encryptObj=new aesencrypt();
			String password=encryptObj.encrypt(pwd);

			// The four %s slots are filled in order: login, encrypted password, employee number,
			// task id.
			String wsclockingenvolop = String.format(taskdetails_Envolop,login,password,empno,taskid);


			if(MainActivity.logflag)
			{
				// The logged copy puts "****" in place of the encrypted password, so the secret
				// stays out of the log.
				Log.v("WsRecord Today soaprequest", String.format(taskdetails_Envolop,login,"****",empno,taskid));
			}


			TaskDetailWebService service = new TaskDetailWebService();
			// doInBackground reads params[0] as the envelope and params[1] as the endpoint URL, so
			// this order must not change.
			service.execute(new String[] { wsclockingenvolop, Constants.getUrlString(Record_Todays_ListDetail_Activity.this) });
		}else{

			Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * The ""+ concatenation turns a null getter result into the text "null" and any non-string
	 * value into its string form.
	 */
	private void setDatatoTextviews(Record_TodayValues pojo){
		projectname_textview.setText(""+pojo.getProject_title());
		taskname_textview.setText(""+pojo.getDscr());
		client_textview.setText(""+pojo.getCo_name());
		from_textview.setText(""+pojo.getFrom_date());
		to_textview.setText(""+pojo.getTo_date());
		plannedhrs_textview.setText(""+pojo.getPlanned_time());
		actualhrs_textview.setText(""+pojo.getActual_time());
		percentcomplete_textvew.setText(""+pojo.getPrc_complete());
		description_textview.setText(""+pojo.getDetail());
	}
	/**
	 * Used on failure so that no values from an earlier state stay on screen next to the error
	 * alert.
	 */
	private void setEmptyDatatoTextviews(){
		projectname_textview.setText("");
		taskname_textview.setText("");
		client_textview.setText("");
		from_textview.setText("");
		to_textview.setText("");
		plannedhrs_textview.setText("");
		actualhrs_textview.setText("");
		percentcomplete_textvew.setText("");
		description_textview.setText("");
	}
	/**
	 * The three callbacks run in order: onPreExecute and onPostExecute on the UI thread,
	 * doInBackground on a worker thread.
	 */
	public class TaskDetailWebService extends AsyncTask<String, Void, Record_TodayValues> {
		private ProgressDialog progressDialog;

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Record_Todays_ListDetail_Activity.this);
			progressDialog.setMessage("Please wait..");
			// A non-cancelable dialog blocks input until onPostExecute cancels it, whatever the
			// result.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected Record_TodayValues doInBackground(String... params) {
			Record_Today_TaskDetails obj = new Record_Today_TaskDetails(params[1],
					Record_Todays_ListDetail_Activity.this);
			// A null return is how a failed call reaches onPostExecute.
			return obj.getDetails(params[0]);
		}

		protected void onPostExecute(Record_TodayValues response) {
			super.onPostExecute(response);			
			if(response==null)
			{
				setEmptyDatatoTextviews();
				alertbuilder.setTitle("iAttendance");
				alertbuilder.setMessage("Network Error, Please try again");
				alertbuilder.setIcon(R.drawable.ic_launcher);
				alertbuilder.setPositiveButton("Ok",null);
				alertbuilder.setCancelable(false);
				alertbuilder.show();
			}else{
				setDatatoTextviews(response);
			}
			// Runs after both branches, so the dialog is dismissed on success and on failure.
			progressDialog.cancel();
		}
	}


}
