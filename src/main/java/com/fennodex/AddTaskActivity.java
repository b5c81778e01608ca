/*
 * Lets the user enter a new task and sends it to a SOAP web service. The task has a project picked
 * on a separate list screen, a task name, start and end dates, a planned time and a description.
 * onCreate reads the login, password and employee number from shared preferences, wires the views,
 * and seeds the start date with today and the end date with five days later. The date pickers and
 * onActivityResult keep the chosen dates and job number in fields that saveDetails reads once
 * every field passes validation. saveDetails fills the envelope template, and AddTaskWebService
 * posts it off the main thread and returns RESULT_OK to the caller after a successful save.
 */
package com.fennodex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.database.IAttendance;
import com.fennodex.database.IAttendanceDatabase;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.AddTaskDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddTaskActivity extends Activity{
	private Button tasksavebutton,taskbackbutton;
	private TextView addloctext,textproject,texttaskname,textstartdate,textenddate,textplannedtime,textdescription;
	private EditText editprojectname,edittaskname,editplannedtime,editdescription;
	/**
	 * Template with nine %s slots, filled by String.format in saveDetails in this order: Field1,
	 * Field2, EmpNo, JobNo, TaskName, StartDate, EndDate, PlannedTime, Desc.
	 */
	private String taskdetails_Envolop="<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Tasks/\"><UserID>iPadUser</UserID><Password>SERVICE_PASSWORD_PLACEHOLDER</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>SERVICE_PASSWORD_PLACEHOLDER</Field3></SoapCredentials></soap:Header><soap:Body><wsTaskSave xmlns=\"http://HRWS/Tasks/\"><CheckinParamobj><EmpNo>%s</EmpNo><JobNo>%s</JobNo><TaskName>%s</TaskName><StartDate>%s</StartDate><EndDate>%s</EndDate><PlannedTime>%s</PlannedTime><Desc>%s</Desc></CheckinParamobj></wsTaskSave></soap:Body></soap:Envelope>";
	 /**
	  * One builder is shared by every alert on this screen, so each use sets the title, message,
	  * icon, button and cancelable flag again; otherwise settings such as the success listener
	  * would carry into the next alert.
	  */
	 private AlertDialog.Builder alertbuilder;
	 public Typeface fontstyle;
	 private Button btnstartdate,editenddate;
	 /**
	  * Start date, picked or defaulted. Between dialogs the month is held one-based (index 2
	  * stored as 3) and is lowered only while a picker is open.
	  */
	 private int year;
	 private int month;
	 private int day;
	 
	 /**
	  * Same scheme as year, month and day, for the end date.
	  */
	 private int eyear;
	 private int emonth;
	 private int eday;
     
	 private SharedPreferences mPrefs;
	 public static String PREFS = "MyPrefs";
	 private String login,password,pwd;
	 private String empno="";
	 /**
	  * Stays empty until onActivityResult receives a project; sent as the envelope's JobNo.
	  */
	 private String jobno="";
	
	 private IAttendance iAtt;
	 private IAttendanceDatabase iAttDb;
	 
	 private SharedPreferences logvaluesprefs;
	 public static String LOGVALUESPREF="LoginValues",LOGINPREFS="IAttendence";
	boolean isNetworkEnabled=false;
	
	/**
	 * Request code for the project list screen, matched again in onActivityResult.
	 */
	private int PROJECTNAME=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_task_activity);
		// The application object must implement IAttendance, or this cast throws
		// ClassCastException.
		iAtt = (IAttendance)AddTaskActivity.this.getApplicationContext();
		iAttDb=iAtt.Getlocaldb();
		
		 mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		 login = mPrefs.getString("login",null);
		 pwd= mPrefs.getString("password",null);
		 aesencrypt encryptObj=new aesencrypt();
		 // Encrypted copy of the stored password; saveDetails computes its own copy again from pwd
		 // before sending.
		 password=encryptObj.encrypt(pwd);
		 
		  logvaluesprefs=getSharedPreferences(LOGVALUESPREF, MODE_PRIVATE);
		  // Defaults to an empty string when no employee number has been stored.
		  empno=logvaluesprefs.getString("empno", "");
		
		fontstyle=Typeface.createFromAsset(getAssets(), "facebolf.otf");
		
		editprojectname=(EditText)findViewById(R.id.editprojectname);
		edittaskname=(EditText)findViewById(R.id.edittaskname);
		edittaskname.clearFocus();
		editplannedtime=(EditText)findViewById(R.id.editplannedtime);
		editdescription=(EditText)findViewById(R.id.editdescription);
		
		addloctext=(TextView)findViewById(R.id.addloc);
		textproject=(TextView)findViewById(R.id.projecttext);
		texttaskname=(TextView)findViewById(R.id.tasknametext);
		textstartdate=(TextView)findViewById(R.id.starttext);
		textenddate=(TextView)findViewById(R.id.enddatetext);
		textplannedtime=(TextView)findViewById(R.id.plannedtimetext);
		textdescription=(TextView)findViewById(R.id.descriptiontext);
		btnstartdate=(Button)findViewById(R.id.btnstartdate);
		editenddate=(Button)findViewById(R.id.editenddate);
		
		tasksavebutton=(Button)findViewById(R.id.locationsavebutton);
		taskbackbutton=(Button)findViewById(R.id.locationbackbutton);
		
		// Handle the touch without bringing up the soft keyboard
		editprojectname.setOnTouchListener(new View.OnTouchListener() { 
		    @Override 
		    public boolean onTouch(View v, MotionEvent event) { 
		        // The input type is TYPE_NULL only for the length of this one event, so the view
		        // handles the touch without raising the soft keyboard, and the original type is
		        // then restored. The view still fires its click listener on release. Returning
		        // true keeps the default handling from processing the same event a second time.
		        int inType = editprojectname.getInputType();
		        editprojectname.setInputType(InputType.TYPE_NULL); 
		        editprojectname.onTouchEvent(event);
		        editprojectname.setInputType(inType); 
		        return true; 
		    } 
		}); 
		
		
		editprojectname.setTypeface(fontstyle);
		edittaskname.setTypeface(fontstyle);
		editplannedtime.setTypeface(fontstyle);
		editdescription.setTypeface(fontstyle);
		btnstartdate.setTypeface(fontstyle);
		editenddate.setTypeface(fontstyle);
		
		addloctext.setTypeface(fontstyle,Typeface.BOLD);
		textproject.setTypeface(fontstyle);
		texttaskname.setTypeface(fontstyle);
		textstartdate.setTypeface(fontstyle);
		textenddate.setTypeface(fontstyle);
		textplannedtime.setTypeface(fontstyle);
		textdescription.setTypeface(fontstyle);
		
		alertbuilder = new AlertDialog.Builder(this);
		
		editprojectname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent projectIntent = new Intent(AddTaskActivity.this, AddTask_ProjectNames_Activity.class);
                // The chosen project comes back through onActivityResult under the PROJECTNAME
                // request code.
                startActivityForResult(projectIntent,PROJECTNAME);
    		    overridePendingTransition(R.anim.pushupactivity, R.anim.oldactivity);
				
			}
		});
		
		// setCurrentDateOnView also sets year, month and day, which the picker below opens on, so
		// it must run before any click.
		btnstartdate.setText(""+setCurrentDateOnView());
		btnstartdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// month is kept one-based; the picker expects it zero-based
				month=month-1;
				
            DatePickerDialog datedialog= new DatePickerDialog(AddTaskActivity.this,android.R.style.Theme_DeviceDefault_Dialog, stdatePickerListener, year, month,day);
            datedialog.setCanceledOnTouchOutside(false);
            // This runs after onDateSet when a date is chosen, and also on cancel. On cancel it
            // restores the lowered month; on set it raises the picker's zero-based month. Either
            // way the month ends up one-based.
            datedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					month=month+1;
				}
			});
            datedialog.show();
				
			}
		});
		
		editenddate.setText(""+set5MoreCurrentDateOnView());
		editenddate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same zero-based lowering and restoring on dismiss as the start date picker,
				// applied to emonth.
				emonth=emonth-1;
            DatePickerDialog datedialog= new DatePickerDialog(AddTaskActivity.this,android.R.style.Theme_DeviceDefault_Dialog, enddatePickerListener, eyear, emonth,eday);
            datedialog.setCanceledOnTouchOutside(false);
            datedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					emonth=emonth+1;
				}
			});
            datedialog.show();
				
			}
		});
		
		tasksavebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				saveDetails();
				
			}
		});
		
		taskbackbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Tells the caller nothing was saved.
				setResult(RESULT_CANCELED);
	    		finish();
	    		overridePendingTransition(R.anim.oldactivityopen,R.anim.pushdownactivity);
				
			}
		});
	
		
	}
	
	
	
	 /**
	  * The picker reports a zero-based month, which is stored as is until the dismiss listener
	  * raises it.
	  */
	 private DatePickerDialog.OnDateSetListener stdatePickerListener = new DatePickerDialog.OnDateSetListener() {

		 	
			@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			
			// The dismiss listener makes month one-based again. Fields are unpadded, e.g. month
			// index 2 becomes "3". The "yyyy-MM-dd" parse still accepts single digits because the
			// fields are separated by dashes.
			String cdate=""+year+"-"+(month+1)+"-"+day;
			Date mydate = null;
			  try 
			  {
	        	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
	           mydate = timeFormat.parse(cdate);

			  } catch (Exception e) {
					Log.v("Exception", e.getMessage());
				}
			 
			  // Display form: weekday, month abbreviation, two-digit day, a comma, then the year
			  // with no space. changeDateFormatForServer parses this exact pattern back, so both
			  // must change together.
			  SimpleDateFormat timeFormat = new SimpleDateFormat("EEE, MMM dd,yyyy");
			  String finalDate = timeFormat.format(mydate);
		    	
		    	btnstartdate.setText(finalDate);
			}

		};

		
		/**
		 * Same flow as the start date listener, writing eyear, emonth and eday and the end date
		 * button.
		 */
		private DatePickerDialog.OnDateSetListener enddatePickerListener = new DatePickerDialog.OnDateSetListener() {

				@Override
			public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {
				eyear = selectedYear;
				emonth = selectedMonth;
				eday = selectedDay;
				
				String cdate=""+eyear+"-"+(emonth+1)+"-"+eday;
				Date mydate = null;
				  try 
				  {
		        	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
		           mydate = timeFormat.parse(cdate);

				  } catch (Exception e) {
						Log.v("Exception", e.getMessage());
					}
				 
				  SimpleDateFormat timeFormat = new SimpleDateFormat("EEE, MMM dd,yyyy");
				  String finalDate = timeFormat.format(mydate);
			    	
				  editenddate.setText(finalDate);
				}

			};
	
		
 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     super.onActivityResult(requestCode, resultCode, data);

     // A canceled result, a missing intent or a different request code leaves the job number and
     // project name unchanged.
     if (requestCode == PROJECTNAME && resultCode == Activity.RESULT_OK && data !=null) {
      
    	 // Only the job number goes into the envelope; the project name is just shown in the
    	 // field, where saveDetails checks it is not blank.
    	 jobno = data.getExtras().getString("JobNo");
    	 
         String projectName = data.getExtras().getString("ProjectName");
         editprojectname.setText(""+projectName);
     }
 }	
 
/**
 * Returns the date five days from now in the display form and stores its parts in eyear, emonth
 * and eday, with the month one-based. Calendar.add carries over month and year ends, so a day near
 * the end of a month moves into the next one.
 */
public String set5MoreCurrentDateOnView() {
		
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE,+5);  
		
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		Date resultdate = new Date(c.getTimeInMillis());
		String dateInString = sdf.format(resultdate);
		// The MM/dd/yyyy text is only printed; the returned value uses the display form built
		// below.
		System.out.println("String date:" + dateInString);
		
		
		
		   eyear = c.get(Calendar.YEAR);
		    emonth = c.get(Calendar.MONTH);
		    eday = c.get(Calendar.DAY_OF_MONTH);
		    
		    emonth=emonth+1;
		    
		    // The fields are joined unpadded and parsed back into a Date so it can be formatted
		    // with the weekday name; month 3 and day 5 give "-3-5".
		    String cdate=""+eyear+"-"+emonth+"-"+eday;
			Date mydate = null;
			  try 
			  {
	        	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
	           mydate = timeFormat.parse(cdate);

			  } catch (Exception e) {
					Log.v("Exception", e.getMessage());
				}
			 
			  SimpleDateFormat timeFormat = new SimpleDateFormat("EEE, MMM dd,yyyy");
			  String finalDate = timeFormat.format(mydate);
		    	
			 
			  return finalDate;
		
	}


 /**
  * Returns today's date in the display form and stores its parts in year, month and day.
  */
 public String setCurrentDateOnView() {
	
	Calendar c = Calendar.getInstance();
    year = c.get(Calendar.YEAR);
    month = c.get(Calendar.MONTH);
    day = c.get(Calendar.DAY_OF_MONTH);
	
    // Kept one-based so the click handler's minus one yields the picker's zero-based index.
    month=month+1;
    
    String cdate=""+year+"-"+month+"-"+day;
	Date mydate = null;
	  try 
	  {
     	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
        mydate = timeFormat.parse(cdate);

	  } catch (Exception e) {
			Log.v("Exception", e.getMessage());
		}
	 
	  SimpleDateFormat timeFormat = new SimpleDateFormat("EEE, MMM dd,yyyy");
	  String finalDate = timeFormat.format(mydate);
	  return finalDate;

}
 


/**
 * The planned time as a number. A text that is no number, such as a lone ".", which the decimal
 * field lets the user type, counts as 0.
 */
private float plannedTime() {
	try {
		return Float.parseFloat(editplannedtime.getText().toString());
	} catch (NumberFormatException e) {
		return 0;
	}
}

/**
 * Checks the fields in a fixed order, shows an alert only for the first failure and focuses that
 * field; nothing is sent until every check passes.
 */
protected void saveDetails()  {
	
	if(editprojectname.getText().toString().trim().length()==0)
	{
		alertbuilder.setTitle("iAttendance");
		alertbuilder.setMessage("Project Name is Required");
		alertbuilder.setIcon(R.drawable.ic_launcher);
		alertbuilder.setPositiveButton("Ok", null);
		alertbuilder.setCancelable(false);
		alertbuilder.show();
		editprojectname.requestFocus();
	}
	else if(edittaskname.getText().toString().trim().length()==0)
	{
		alertbuilder.setTitle("iAttendance");
		alertbuilder.setMessage("Task Name is Required");
		alertbuilder.setIcon(R.drawable.ic_launcher);
		alertbuilder.setPositiveButton("Ok", null);
		alertbuilder.setCancelable(false);
		alertbuilder.show();
		edittaskname.requestFocus();
	}
	else if(editplannedtime.getText().toString().trim().length()==0)
	{
		alertbuilder.setTitle("iAttendance");
		alertbuilder.setMessage("Planned Time is Required");
		alertbuilder.setIcon(R.drawable.ic_launcher);
		alertbuilder.setPositiveButton("Ok", null);
		alertbuilder.setCancelable(false);
		alertbuilder.show();
		editplannedtime.requestFocus();
	}
	else if(editplannedtime.getText().toString().trim().length() >=0 && plannedTime()<= 0)
	{
		alertbuilder.setTitle("iAttendance");
		alertbuilder.setMessage("Planned Time should be greater than 0");
		alertbuilder.setIcon(R.drawable.ic_launcher);
		alertbuilder.setPositiveButton("Ok", null);
		alertbuilder.setCancelable(false);
		alertbuilder.show();
		editplannedtime.requestFocus();
	}
	else if(editdescription.getText().toString().trim().length()==0)
	{
		alertbuilder.setTitle("iAttendance");
		alertbuilder.setMessage("Description is Required");
		alertbuilder.setIcon(R.drawable.ic_launcher);
		alertbuilder.setPositiveButton("Ok", null);
		alertbuilder.setCancelable(false);
		alertbuilder.show();
		editdescription.requestFocus();
	}
	else
	{
		Constants.hideKeyboard(this);
        // Without a network only a toast is shown and no request is built.
        if(Constants.isNetworkAvailable(this)){
		  TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		  tManager.getDeviceId();
		  

		  aesencrypt encryptObj=new aesencrypt();
		  
		  // This local copy hides the password field and is encrypted again from pwd.
		  String password=encryptObj.encrypt(pwd);
		  
			 // Converts the button text back to MM/dd/yyyy. This relies on the text still being in
			 // the display form set by the pickers or the defaults.
			 String stdate=changeDateFormatForServer(btnstartdate.getText().toString()); 
			 String endate=changeDateFormatForServer(editenddate.getText().toString()); 
			  
			 // User text and stored identifiers pass through escapeXml. The password and the two
			 // dates are inserted as produced; the dates hold only digits and slashes.
			 String wsclockingenvolop = String.format(taskdetails_Envolop,escapeXml(login),
								password,
								escapeXml(empno),
								escapeXml(jobno),
								escapeXml(edittaskname.getText().toString().trim()),stdate,endate,
								escapeXml(editplannedtime.getText().toString().trim()),
								escapeXml(editdescription.getText().toString().trim()));
						
						
				if(MainActivity.logflag){		
					 // Keep the password out of the log
					 Log.v("WsRecord Today soaprequest", password != null && password.length() > 0 ? wsclockingenvolop.replace(password, "****") : wsclockingenvolop);
				}
	     
				 AddTaskWebService service=new AddTaskWebService();
				 // The envelope goes at index 0 and the URL at index 1, the order doInBackground
				 // reads them in.
				 service.execute(new String[]{wsclockingenvolop,Constants.getUrlString(AddTaskActivity.this)});
				
	}
    else{
    	Toast.makeText(AddTaskActivity.this,"Network is not available", Toast.LENGTH_LONG).show();
    }

	
	}

}


/**
 * Non-static inner task, so it can use the activity's shared alert builder, setResult and finish.
 */
public class AddTaskWebService extends AsyncTask<String, Void, String[]>
{
	private ProgressDialog progressDialog;
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		// Not cancelable, so it blocks the screen until onPostExecute closes it.
		progressDialog= new ProgressDialog(AddTaskActivity.this);
		progressDialog.setMessage("Please wait..");
		progressDialog.setCancelable(false); 	
		progressDialog.show();
	}

	@Override
	protected String[] doInBackground(String... params)
	{
		// Runs on a background thread. onPostExecute reads the first two entries of the returned
		// array.
		AddTaskDetails obj = new AddTaskDetails(params[1],AddTaskActivity.this);
  		 return obj.getDetails(params[0]);
		
	}

	@Override
	protected void onPostExecute(String[] result) 
	{
		super.onPostExecute(result);
		
		progressDialog.cancel();
		
		// Success needs a non-null result, a non-empty first entry and a second entry equal to
		// "1", ignoring case. Any other outcome, including null, shows the network error instead.
		if(result!=null && !result[0].equalsIgnoreCase("") && result[1].equalsIgnoreCase("1")){
				
				 alertbuilder.setTitle("iAttendance");
				 alertbuilder.setMessage("Task is Saved");
				 alertbuilder.setIcon(R.drawable.ic_launcher);
				 alertbuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					
					   @Override
					   public void onClick(DialogInterface dialog, int which) {
					    
						    Intent listIntent = new Intent();
						    listIntent.putExtra("result", "success");
						    // The caller gets RESULT_OK and the "result" extra only after the user
						    // taps Ok on the success alert.
						    setResult(RESULT_OK, listIntent);
						    finish();

					    overridePendingTransition(R.anim.oldactivityopen,R.anim.pushdownactivity);
					   }
					  });
					  alertbuilder.setCancelable(false);
					  alertbuilder.show();
					
				
			} else{

				 alertbuilder.setTitle("iAttendance");
				 alertbuilder.setMessage("Network Error, Please try again");
				 alertbuilder.setIcon(R.drawable.ic_launcher);
				 // The null listener replaces any success listener still on the shared builder.
				 alertbuilder.setPositiveButton("Ok", null);
				 alertbuilder.setCancelable(false);
				 alertbuilder.show();
				
			 }
	   }

	}

/**
 * Replaces the five XML special characters. Each input character is handled once, so an existing
 * "&amp;" is escaped again rather than left alone. A null input returns null.
 */
private static String escapeXml(String value) {
	if (value == null) {
		return null;
	}
	StringBuilder sb = new StringBuilder(value.length());
	for (int i = 0; i < value.length(); i++) {
		char c = value.charAt(i);
		switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
		}
	}
	return sb.toString();
}

/**
 * Inverse of the display formatting: turns the "EEE, MMM dd,yyyy" text shown on a date button into
 * two-digit month/day/year for the envelope's StartDate and EndDate.
 */
private String changeDateFormatForServer(String date) {
	
	Date mydate = null;
	  try 
	  {
 	SimpleDateFormat timeFormat = new SimpleDateFormat("EEE, MMM dd,yyyy");
    mydate = timeFormat.parse(date);

	  } catch (Exception e) {
			Log.v("Exception", e.getMessage());
		}
	 
	  SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd/yyyy");
	  String finalDate = timeFormat.format(mydate);
	
	return finalDate;
}

}
