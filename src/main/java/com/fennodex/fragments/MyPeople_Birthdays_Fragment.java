/*
 * Shows a list of employees fetched from a SOAP web service, one page per request, and shows a
 * no-data message when nothing comes back. onCreateView builds the empty list and its adapter, and
 * wires a row click that opens a map screen for the tapped employee. getList is public and runs
 * separately from onCreateView. It reads the stored login, password and employee number, fills the
 * SOAP envelope and starts BirthdaysWebService. That task parses the reply on a background thread,
 * then, back on the UI thread, appends the rows to the static globaldatalist that the adapter
 * reads and sets MyPeopleActivity.page3dwnld to record whether a page arrived.
 */
package com.fennodex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.MainActivity;
import com.fennodex.MyPeopleActivity;
import com.fennodex.MyPeople_InOut_Fragment_ListItem_Map_Activity;
import com.fennodex.R;
import com.fennodex.adapters.MyPeople_Birthdays_Adapter;
import com.fennodex.listeners.MyPeople_Birthdays_Listener;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.ImageLoader;
import com.fennodex.utilities.LoadMoreListView;
import com.fennodex.utilities.MyPeople_InoutValues;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.MyPeople_BirthdaysDetails;

import java.util.ArrayList;

public class MyPeople_Birthdays_Fragment extends Fragment {
	
	/**
	 * Static, so every instance shares these rows. onCreateView replaces it with a new empty list
	 * each time a view is built and hands that same list to the adapter, so rows added later
	 * appear after notifyDataSetChanged.
	 */
	public static ArrayList<MyPeople_InoutValues> globaldatalist;
	private MyPeople_Birthdays_Adapter adapter;
	public static String LOGINPREFS = "IAttendence";
	public static String PREFS = "MyPrefs";
	private SharedPreferences mPrefs;
	private String login;
	private String pwd;
	public static String LOGVALUESPREF  = "LoginValues";
	private SharedPreferences logvaluesprefs;
	private String empno;
	private AlertDialog.Builder alertbuilder;
	public ImageLoader imageLoader; 
	/**
	 * Template with seven %s slots, filled by String.format in getList in this order: login,
	 * encrypted password, app id, employee number, mode, language and page number.
	 */
	private String mpIEnvolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\"><UserID>iPadUser</UserID><Password>YOUR_SERVICE_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>YOUR_SERVICE_PASSWORD</Field3><AppID>%s</AppID></SoapCredentials></soap:Header><soap:Body><wsEmployeesUnderMe xmlns=\"http://HRWS/Clocking/\"><CheckinParamobj><EmpNo>%s</EmpNo><Mode_ID>%s</Mode_ID><Lang>%s</Lang><PageNo>%s</PageNo></CheckinParamobj></wsEmployeesUnderMe></soap:Body></soap:Envelope>";
	/**
	 * Fills the Mode_ID slot; an int passed to %s prints as its digits, here "113".
	 */
	private int mode = 113;
	/**
	 * Static, and reset to 1 (with nextlevel reset to 0) at the end of each onCreateView; it fills
	 * the PageNo slot, so a request made after that sends <PageNo>1</PageNo>.
	 */
	public static int page_no = 1;
	public static int nextlevel = 0;
	Activity activity;
	RelativeLayout chartsrelativelayout;
	private LoadMoreListView selectcatlist;
	private TextView nodatatextview;
	
	View v; 

/**
 * Returns true at the first entry from getAllNetworkInfo whose state is CONNECTED; a missing
 * connectivity service, a null array or no connected entry gives false.
 */
private boolean isNetworkAvailable(Context ctx) {
	        ConnectivityManager connectivity = (ConnectivityManager)
	              ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (connectivity != null)
	        {
	              NetworkInfo[] info = connectivity.getAllNetworkInfo();
	              if (info != null)
	                  for (int i = 0; i < info.length; i++) 
	                  {
	                       if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                       {
	                            return true;
	                       }
	                  }
	
	          }
	          return false;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 v =
				inflater
		           .inflate(
		              R.layout.mypeople_inout_activity,
		              container, false);
		 
		 chartsrelativelayout = (RelativeLayout)v.findViewById(R.id.chartsrelativelayout);
			
		 selectcatlist=(LoadMoreListView)v.findViewById(R.id.selectcatlist);
		 nodatatextview = (TextView)v.findViewById(R.id.nodataTextview);
		 
		 alertbuilder = new AlertDialog.Builder(getActivity());
		 
		 globaldatalist = new ArrayList<MyPeople_InoutValues>();

		 adapter = new MyPeople_Birthdays_Adapter(getActivity(), globaldatalist);
		 
		 selectcatlist.setAdapter(adapter);
		 adapter.notifyDataSetChanged();
		 
		 imageLoader = new ImageLoader(getActivity());
			
		 selectcatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
				
					// Reads the row's data object from the clicked view's tag; the position and id
					// arguments are not used.
					MyPeople_InoutValues pojo 
                       = (MyPeople_InoutValues)view.getTag();
					
					locationViewFunction(pojo);
					
				}
			}); 
		  
		 // Only warns with a toast when offline; it starts no request, so the list stays empty
		 // until getList runs.
		 init(v);
			
		 page_no = 1; nextlevel = 0;
		
		 return v;

	}
	
	protected void locationViewFunction(MyPeople_InoutValues pojo) {
		
		// Passes the tapped employee's coordinates and contact details as extras keyed lat, lon,
		// name, phone, email and empno.
		Intent listIntent=new Intent(getActivity(), MyPeople_InOut_Fragment_ListItem_Map_Activity.class);
		listIntent.putExtra("lat", pojo.getLat());
		listIntent.putExtra("lon", pojo.getLon());
		listIntent.putExtra("name", pojo.getEmp_full_name());
		listIntent.putExtra("phone", pojo.getMobile());
		listIntent.putExtra("email", pojo.getEmail_add());
		listIntent.putExtra("empno", pojo.getEmp_no());
		startActivity(listIntent);
		
		
	}

	private void init(View v) {
		
		boolean networkCheck=isNetworkAvailable(getActivity());
		
		if(!networkCheck){
			Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();
		}
		
	}
	
public void getList(){
		
		// A missing login or password is read as null and is passed on as is to the encryption and
		// to the envelope.
		mPrefs = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		pwd = mPrefs.getString("password", null);
		
		logvaluesprefs=getActivity().getSharedPreferences(LOGVALUESPREF, Context.MODE_PRIVATE);
		logvaluesprefs.getString("names", "");
		// An absent employee number becomes an empty string, which then goes into the EmpNo slot.
		empno=logvaluesprefs.getString("empno", "");
		
		alertbuilder = new AlertDialog.Builder(getActivity());
		
	if(Constants.isNetworkAvailable(getActivity())){
		 TelephonyManager tManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
	     tManager.getDeviceId();
	     aesencrypt encryptObj = new aesencrypt();
		 // The stored password is encrypted before it fills the envelope's second slot.
		 String password = encryptObj.encrypt(pwd);
		
		 String wsclockingenvolop = String.format(mpIEnvolop,login,password,
				getActivity().getResources().getString(R.string.app_id),empno,mode,
				getActivity().getResources().getString(R.string.lang),page_no);
		
		 if(MainActivity.logflag)Log.v("WsMyPeopleInOut soaprequest",wsclockingenvolop);
			 
			 BirthdaysWebService service = new BirthdaysWebService();
			 // The envelope goes first and the URL from Constants second; doInBackground reads
			 // them by these indexes, so the order must not change.
			 service.execute(wsclockingenvolop,Constants.getUrlString(getActivity()));
		
	}else{
	Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();
	}
		
	
}

/**
 * Sends one request off the UI thread and merges its result into the list; a progress dialog that
 * cannot be cancelled covers the whole call.
 */
public class BirthdaysWebService extends AsyncTask<String,Void,ArrayList<MyPeople_InoutValues>>{
	
	private ProgressDialog progressDialog;
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("Please wait..");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	@Override
	protected ArrayList<MyPeople_InoutValues> doInBackground(String... params) {
		// params[0] is the SOAP envelope, params[1] the service URL
		MyPeople_BirthdaysDetails obj = 
				new MyPeople_BirthdaysDetails(params[1],getActivity());
		return obj.getDetails(params[0]);
	}
	
	@Override
	protected void onPostExecute(ArrayList<MyPeople_InoutValues> response) {
		super.onPostExecute(response);
		// The fragment has left its activity while the list loaded: there is no screen to update.
		if(getActivity()==null){
			return;
		}
		// A null result counts as a network failure: the page flag is cleared and an alert is
		// shown, while rows already listed stay.
		if(response==null){
			MyPeopleActivity.page3dwnld=false;
			alertbuilder.setTitle("iAttendance");
			alertbuilder.setMessage("Network Error, Please try again");
			alertbuilder.setIcon(R.drawable.ic_launcher);
			alertbuilder.setPositiveButton("Ok", null);
			alertbuilder.setCancelable(false);
			alertbuilder.show();
		}else{
			// A non-empty page hides the no-data text, is appended in full to the shared list, and
			// installs a fresh image-loading scroll listener each time.
			if(!response.isEmpty()){
				nodatatextview.setVisibility(View.INVISIBLE);
				for(MyPeople_InoutValues obj:response){
					globaldatalist.add(obj);
				}
				adapter.notifyDataSetChanged();  
				selectcatlist.setOnScrollListener(new MyPeople_Birthdays_Listener(imageLoader, "YOUR_LISTENER_KEY"));
				MyPeople_Birthdays_Listener.firsttime = false;
				MyPeopleActivity.page3dwnld=true;
			}else{
				// An empty page shows the no-data text only when nothing was listed before; after
				// earlier pages the list is left unchanged.
				if(globaldatalist.isEmpty()){
					MyPeopleActivity.page3dwnld=false;
					nodatatextview.setVisibility(View.VISIBLE);
				}
			}
		}
		// Closes the dialog on each path that reaches this point, whether it ended in an error,
		// rows or no rows.
		progressDialog.cancel();
	}
	
}


}
