/*
 * Shows a paged list of absent employees under the logged-in user, plus a bottom bar of counts.
 * onCreateView builds the views, links a new shared list to MyPeople_Absent_Adapter, resets
 * page_no and nextlevel, and fills the bar from counts held in SingletoneClass. getList reads the
 * login values from shared preferences, encrypts the password and formats the SOAP envelope with
 * the current page_no. It then runs AbsentWebService, which fetches rows off the main thread
 * through MyPeople_AbsentDetails and appends them to globaldatalist on the main thread. getList
 * depends on the views and adapter set up in onCreateView, so it must run after it.
 * MyPeopleActivity.page2dwnld is set true after each non-empty page and false on error or when
 * nothing was ever loaded.
 */
package com.fennodex.fragments;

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
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.MainActivity;
import com.fennodex.MyPeopleActivity;
import com.fennodex.MyPeople_InOut_Fragment_ListItem_Map_Activity;
import com.fennodex.R;
import com.fennodex.StatusStatistcsActivity;
import com.fennodex.adapters.MyPeople_Absent_Adapter;
import com.fennodex.listeners.MyPeople_Absent_Listener;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.ImageLoader;
import com.fennodex.utilities.LoadMoreListView;
import com.fennodex.utilities.MyPeople_EmpCountValues;
import com.fennodex.utilities.MyPeople_InoutValues;
import com.fennodex.utilities.SingletoneClass;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.MyPeople_AbsentDetails;

import java.util.ArrayList;

public class MyPeople_Absent_Fragment extends Fragment{
	
	View rootView;
	private LoadMoreListView selectcatlist;
	private Button btnstatusclick;
	Activity activity;
	private TextView inTextview,outTextview,totalTextview,otherTextview,nodatatextview;
	
	private AlertDialog.Builder alertbuilder;

	RelativeLayout chartsrelativelayout;
	/**
	 * PREFS holds the saved login and password, and LOGVALUESPREF holds the employee number read
	 * in getList.
	 */
	public static String PREFS = "MyPrefs";
	public static String LOGINPREFS = "IAttendence";
	public static String LOGVALUESPREF = "LoginValues";
	private SharedPreferences mPrefs,logvaluesprefs;
	private String login,pwd;
	/**
	 * Static, and replaced by a new empty list on each onCreateView. The adapter is built on that
	 * same list, so rows appended to it appear after notifyDataSetChanged.
	 */
	public static ArrayList<MyPeople_InoutValues> globaldatalist;
	private MyPeople_Absent_Adapter adapter;
	/**
	 * Sent as PageNo in the request. Within this class it is only reset to 1, when the view is
	 * created.
	 */
	public static int page_no=1;
	/**
	 * The seven %s slots are filled in order: Field1 with the login, Field2 with the encrypted
	 * password, then AppID, EmpNo, Mode_ID, Lang and PageNo, matching the arguments of
	 * String.format in getList.
	 */
	private String mpIEnvolop="<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soap:Header>"
			+ "<SoapCredentials xmlns=\"http://HRWS/Clocking/\">"
			+ "<UserID>iPadUser</UserID>"
			+ "<Password>SERVICE_PASSWORD_PLACEHOLDER</Password>"
			+ "<Field1>%s</Field1>"
			+ "<Field2>%s</Field2>"
			+ "<Field3>SERVICE_PASSWORD_PLACEHOLDER</Field3>"
			+ "<AppID>%s</AppID>"
			+ "</SoapCredentials>"
			+ "</soap:Header>"
			+ "<soap:Body>"
			+ "<wsEmployeesUnderMe xmlns=\"http://HRWS/Clocking/\">"
			+ "<CheckinParamobj>"
			+ "<EmpNo>%s</EmpNo>"
			+ "<Mode_ID>%s</Mode_ID>"+
			 "<Lang>%s</Lang>" +
			"<PageNo>%s</PageNo>"
			+ "</CheckinParamobj>"
			+ "</wsEmployeesUnderMe>"
			+ "</soap:Body>"
			+ "</soap:Envelope>";
	private String empno;
	/**
	 * Sent unchanged as Mode_ID in every request from this fragment.
	 */
	private int mode=116;
	public static int nextlevel=0;
	public ImageLoader imageLoader;
	
	
	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the
	 * connectivity service is missing or no network is connected.
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
			if (netInfo != null)
				for (int i = 0; i < netInfo.length; i++)
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
		}

		return false;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mypeople_inout_activity, container, false);
		
		chartsrelativelayout = (RelativeLayout)rootView.findViewById(R.id.chartsrelativelayout);
		selectcatlist = (LoadMoreListView) rootView.findViewById(R.id.selectcatlist);
		nodatatextview = (TextView)rootView.findViewById(R.id.nodataTextview);
		inTextview = (TextView) rootView.findViewById(R.id.text1);
		outTextview= (TextView) rootView.findViewById(R.id.text2);
		totalTextview= (TextView) rootView.findViewById(R.id.text3);
		otherTextview= (TextView) rootView.findViewById(R.id.text4);
		btnstatusclick= (Button) rootView.findViewById(R.id.btnstatus);
		
		inTextview.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "facebolf.otf"),Typeface.BOLD);
		outTextview.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "facebolf.otf"),Typeface.BOLD);
		totalTextview.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "facebolf.otf"),Typeface.BOLD);
		otherTextview.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "facebolf.otf"),Typeface.BOLD);
		
	    alertbuilder = new AlertDialog.Builder(getActivity());
	    
	    globaldatalist = new ArrayList<MyPeople_InoutValues>();
	    // The adapter holds globaldatalist itself, not a copy, so later appends in onPostExecute
	    // are the only way rows reach the list.
	    adapter = new MyPeople_Absent_Adapter(getActivity(), globaldatalist);
		selectcatlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		imageLoader=new ImageLoader(getActivity());
		
		selectcatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The record comes from the row's tag, so the adapter must tag each row with a
				// MyPeople_InoutValues for this cast to succeed.
				MyPeople_InoutValues pojo = (MyPeople_InoutValues) view.getTag();
				locationViewFunction(pojo);
			}
		});
	    
		btnstatusclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(getActivity(),StatusStatistcsActivity.class));				
			}
		});
		
		init(rootView);
		
		// Restarts paging for a freshly created view so the first request asks for page 1.
		page_no = 1;
		nextlevel=0;
		
		// Counts come from a process-wide singleton. When it holds no counts yet, setBottomBarData
		// leaves the bar untouched.
		MyPeople_EmpCountValues empPojo = SingletoneClass.getInstance().getEmpPojo();
		
		setBottomBarData(empPojo);
		return rootView;
	}
	
	private void setBottomBarData(MyPeople_EmpCountValues empPojo) {
		if(empPojo!=null){
			
			System.out.println((empPojo.getTotal())+"|"+empPojo.getAbsent());
			setBottomTextviewsData(empPojo.getSick(), empPojo.getVacation(), empPojo.getAbsent(),empPojo.getTotal());
		}
		
	}
	
	private void setBottomTextviewsData(String sick,String vacation,String absent,String total){
		
		inTextview.setVisibility(View.VISIBLE);
		outTextview.setVisibility(View.VISIBLE);
		totalTextview.setVisibility(View.VISIBLE);
		otherTextview.setVisibility(View.VISIBLE);
		
		// The views are named in/out/total/other but show total, sick, vacation and absent, each
		// with a letter prefix: a total of "12" reads "T:12".
		inTextview.setText("T:"+total);
		outTextview.setText("S:"+sick);
		totalTextview.setText("V:"+vacation);
		otherTextview.setText("A:"+absent);
		
	}
	
	protected void locationViewFunction(MyPeople_InoutValues pojo) {
		// The map screen receives the employee's position and contact details as string extras
		// under these keys.
		Intent listIntent = new Intent(getActivity(), MyPeople_InOut_Fragment_ListItem_Map_Activity.class);
		listIntent.putExtra("lat", pojo.getLat());
		listIntent.putExtra("lon", pojo.getLon());
		listIntent.putExtra("name", pojo.getEmp_full_name());
		listIntent.putExtra("phone", pojo.getMobile());
		listIntent.putExtra("email", pojo.getEmail_add());
		listIntent.putExtra("empno", pojo.getEmp_no());
		startActivity(listIntent);
	}
	private void init(View v) {
		
		// Only warns; getList makes its own network check before sending anything.
		if (!isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "Network is not available",Toast.LENGTH_LONG).show();
			
		}
		
	}
	
	public void getList() {
		
		mPrefs = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// Either value is null when nothing was saved under that key.
		login = mPrefs.getString("login", null);
		pwd = mPrefs.getString("password", null);
		logvaluesprefs = getActivity().getSharedPreferences(LOGVALUESPREF, Context.MODE_PRIVATE);
		logvaluesprefs.getString("names", "");
		empno = logvaluesprefs.getString("empno", "");
		alertbuilder = new AlertDialog.Builder(getActivity());		
		
		if (Constants.isNetworkAvailable(getActivity())) {
			TelephonyManager tManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE); 

			tManager.getDeviceId();
			aesencrypt encryptObj=new aesencrypt();												
		String password=encryptObj.encrypt(pwd);
		// The encrypted password, not the stored one, goes into Field2, and the current page_no is
		// written last, into PageNo.
		String wsclockingenvolop=String.format(mpIEnvolop,login,password,getActivity().getResources().getString(R.string.app_id),empno,mode,getActivity().getResources().getString(R.string.lang),page_no);
		// The request is logged only when MainActivity.logflag is set.
		if(MainActivity.logflag){
			// The request carries credentials, so only non-secret parameters are logged
			Log.v("WsMyPeopleInOut soaprequest", "EmpNo: " + empno + ", PageNo: " + page_no);
		}
		
		AbsentWebService service = new AbsentWebService();
		// params[0] is the envelope and params[1] the service URL, the order doInBackground reads
		// them in.
		service.execute(wsclockingenvolop,Constants.getUrlString(getActivity()));
		      
		} else {
			
			Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();
			
		}

	}
	
	
	public class AbsentWebService extends AsyncTask<String, Void, ArrayList<MyPeople_InoutValues>>{

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user waits until onPostExecute closes it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
			
		}

		@Override
		protected ArrayList<MyPeople_InoutValues> doInBackground(String... params) {
			// Runs on a background thread. A null result is treated in onPostExecute as a network
			// error.
			MyPeople_AbsentDetails obj=new MyPeople_AbsentDetails(params[1],getActivity());
			return obj.getDetails(params[0]);
			
		}

		@Override
		protected void onPostExecute(ArrayList<MyPeople_InoutValues> response) {
			super.onPostExecute(response);
			// The fragment has left its activity while the list loaded: there is no screen to
			// update.
			if (getActivity() == null) {
				return;
			}
			// Three outcomes: null shows an error dialog; a non-empty page is appended; an empty
			// page shows the no-data text only when nothing has been loaded before. An empty page
			// after earlier pages changes nothing on screen.
			if (response==null) {
				
				MyPeopleActivity.page2dwnld = false;
				
				alertbuilder.setTitle("iAttendance");
				alertbuilder.setMessage("Network Error, Please try again");
				alertbuilder.setIcon(R.drawable.ic_launcher);
				alertbuilder.setPositiveButton("Ok",null);
				alertbuilder.setCancelable(false);
				alertbuilder.show();
				
			} else if(!response.isEmpty()){
				
				nodatatextview.setVisibility(View.INVISIBLE);
				
				for (MyPeople_InoutValues obj : response) {
					globaldatalist.add(obj);
				}
				
				adapter.notifyDataSetChanged();
				// A new scroll listener is attached after every non-empty page. Its static
				// firsttime flag is cleared once the first page has arrived.
				selectcatlist.setOnScrollListener(new MyPeople_Absent_Listener(imageLoader,"Cts@ak"));
				
				MyPeople_Absent_Listener.firsttime = false;
				MyPeopleActivity.page2dwnld = true;
			}else if(globaldatalist.isEmpty()){
				
				MyPeopleActivity.page2dwnld = false;
				nodatatextview.setVisibility(View.VISIBLE);
				
			}
			// Reached after each of the three outcomes above, so the wait dialog closes whether
			// the load failed, added rows or returned nothing.
			progressDialog.cancel();
			
		}
		
	}
}
