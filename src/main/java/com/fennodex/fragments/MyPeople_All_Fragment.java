/*
 * Shows a paged list of the employees under the signed-in user, loaded from a SOAP service, and
 * opens a map screen when a row is tapped. onCreateView builds the list, a fresh static
 * globaldatalist and its adapter, and resets the paging state. getList must run after that,
 * because it uses selectcatlist and the adapter. getList reads the saved login values, sends the
 * first page through AllWebService, and registers a load-more listener that sends the following
 * pages. Each non-empty page is appended to globaldatalist, page_no is advanced, and
 * MyPeopleActivity.page5dwnld records whether data is on screen.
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
import com.fennodex.adapters.MyPeople_All_Adapter;
import com.fennodex.listeners.MyPeople_All_Listener;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.ImageLoader;
import com.fennodex.utilities.LoadMoreListView;
import com.fennodex.utilities.MyPeople_InoutValues;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.MyPeople_AllDetails;

import java.util.ArrayList;

public class MyPeople_All_Fragment extends Fragment {
	View v;

	Activity activity;
	
	RelativeLayout chartsrelativelayout;
	
	private LoadMoreListView selectcatlist;
	private TextView nodatatextview;
	public ImageLoader imageLoader;
	private MyPeople_All_Adapter adapter;
	
	private AlertDialog.Builder alertbuilder;
	
	/**
	 * Seven %s slots, filled by String.format in this order: login, encrypted password, app id,
	 * empno, mode, language, page_no.
	 */
	private String mpIEnvolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soap:Header>"
			+ "<SoapCredentials xmlns=\"http://HRWS/Clocking/\">"
			+ "<UserID>iPadUser</UserID>"
			+ "<Password>SERVICE_PASSWORD</Password>"
			+ "<Field1>%s</Field1>"
			+ "<Field2>%s</Field2>"
			+ "<Field3>SERVICE_PASSWORD</Field3>"
			+ "<AppID>%s</AppID>"
			+ "</SoapCredentials>" + "</soap:Header>"
			+ "<soap:Body>"
			+ "<wsEmployeesUnderMe xmlns=\"http://HRWS/Clocking/\">"
			+ "<CheckinParamobj>"
			+ "<EmpNo>%s</EmpNo>"
			+ "<Mode_ID>%s</Mode_ID>"
			+ "<Lang>%s</Lang>"
			+ "<PageNo>%s</PageNo>"
			+ "</CheckinParamobj>"
			+ "</wsEmployeesUnderMe>"
			+ "</soap:Body>"
			+ "</soap:Envelope>";
	
	/**
	 * Sent as Mode_ID in every request from this fragment.
	 */
	private int mode = 115;
	
	private SharedPreferences mPrefs;
	public static String PREFS = "MyPrefs";
	private SharedPreferences logvaluesprefs;
	public static String LOGVALUESPREF = "LoginValues";

	private String login;
	private String empno;
	private String pwd;

	/**
	 * Static, so all instances share them. onCreateView resets both. page_no is the page to ask for
	 * next and goes up only when a page arrives. onLoadMore stops requesting pages once nextlevel
	 * holds 999; this class only ever sets it to 0.
	 */
	public static int page_no = 1;
	public static int nextlevel = 0;

	/**
	 * The adapter holds this same list object, and onPostExecute appends to it in place. Replacing
	 * the list anywhere other than before the adapter is built would leave the adapter showing the
	 * old rows.
	 */
	public static ArrayList<MyPeople_InoutValues> globaldatalist;
	public static String LOGINPREFS = "IAttendence";
	
	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the manager or its
	 * array is null. Only init uses it; getList checks through Constants instead.
	 */
	private boolean isNetworkAvailable(Context applicationContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public MyPeople_All_Fragment() {
	}

	@Override
	/* Fragments onCreateView method, used to inflate the resource layout */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Passing false leaves attaching the view to the fragment manager.
		v = inflater.inflate(R.layout.mypeople_inout_activity,
				container, false);

		chartsrelativelayout = (RelativeLayout) v
				.findViewById(R.id.chartsrelativelayout);

		selectcatlist = (LoadMoreListView) v.findViewById(R.id.selectcatlist);
		nodatatextview = (TextView) v.findViewById(R.id.nodataTextview);

		alertbuilder = new AlertDialog.Builder(getActivity());

		imageLoader = new ImageLoader(getActivity());
		
		// Created before the adapter so both refer to the same list.
		globaldatalist = new ArrayList<MyPeople_InoutValues>();
		adapter = new MyPeople_All_Adapter(getActivity(), globaldatalist);
		selectcatlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		selectcatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Depends on the adapter having tagged each row view with its item. A row without
				// that tag yields null, and locationViewFunction would then throw.
				MyPeople_InoutValues pojo = (MyPeople_InoutValues) view.getTag();
				locationViewFunction(pojo);
			}

		});

		// Only warns when offline; no data is requested here.
		init(v);

		// Every new view starts again from page 1, even if an earlier instance had paged further.
		page_no = 1;
		nextlevel = 0;
		return v;
	}

	/**
	 * Passes six values of the tapped person as extras: lat, lon, name, phone, email and empno.
	 */
	protected void locationViewFunction(MyPeople_InoutValues pojo) {
		Intent listIntent = new Intent(getActivity(),
				MyPeople_InOut_Fragment_ListItem_Map_Activity.class);
		listIntent.putExtra("lat", pojo.getLat());
		listIntent.putExtra("lon", pojo.getLon());
		listIntent.putExtra("name", pojo.getEmp_full_name());
		listIntent.putExtra("phone", pojo.getMobile());
		listIntent.putExtra("email", pojo.getEmail_add());
		listIntent.putExtra("empno", pojo.getEmp_no());
		startActivity(listIntent);
	}

	private void init(View v) {

		if (!isNetworkAvailable(getActivity())) {

			Toast.makeText(getActivity(), "Network is not available",
					Toast.LENGTH_LONG).show();

		}

	}

	
	public void getList(){
		// Get saved Pref
		mPrefs = getActivity().getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		// login and password default to null when nothing is saved, and empno defaults to "".
		login = mPrefs.getString("login", null);
		pwd = mPrefs.getString("password", null);
		
		
		logvaluesprefs=getActivity().getSharedPreferences(
				LOGVALUESPREF, Context.MODE_PRIVATE);
		logvaluesprefs.getString("names", "");
		empno=logvaluesprefs.getString("empno", "");
		
		alertbuilder=new AlertDialog.Builder(getActivity());
		if (Constants.isNetworkAvailable(getActivity())) {
			
		TelephonyManager tManager = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			tManager.getDeviceId();
			
			aesencrypt encryptObj = new aesencrypt();
			String password = encryptObj.encrypt(pwd);
			
			
			// For example, with page_no 1 the body carries <Mode_ID>115</Mode_ID> and
			// <PageNo>1</PageNo>.
			String wsclockingenvolop = String.format(mpIEnvolop,login,password,getActivity().getResources().getString(R.string.app_id),empno,mode,getActivity().getResources().getString(R.string.lang),page_no);
			if (MainActivity.logflag) {
				// The request carries credentials, so only its paging data is logged
				Log.v("WsMyPeopleInOut soaprequest", "mode " + mode + ", page " + page_no);
			}

			AllWebService ws = new AllWebService();
			// The envelope goes first and the URL second, matching params[0] and params[1] in
			// doInBackground.
			ws.execute(wsclockingenvolop,Constants.getUrlString(getActivity()));
			

		
		
		
		//Update Current page no
		selectcatlist.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			
		    // page_no already names the next page, so the first load-more fetches page 2 and a failed
		    // page is asked for again. The password is encrypted again from pwd on every call.
		    @Override
		    public void onLoadMore() {
		    	if(nextlevel != 999){
		    	aesencrypt encryptObj = new aesencrypt();
				String password = encryptObj.encrypt(pwd);
				String wsclockingenvolop = String.format(mpIEnvolop,login,password,getActivity().getResources().getString(R.string.app_id),empno,mode,getActivity().getResources().getString(R.string.lang),page_no);
				if (MainActivity.logflag) {
					// The request carries credentials, so only its paging data is logged
					Log.v("WsMyPeopleInOut soaprequest", "mode " + mode + ", page " + page_no);
				}
				AllWebService ws = new AllWebService();
				ws.execute(wsclockingenvolop,Constants.getUrlString(getActivity()));
		    	}else
		    	{
		    		Toast.makeText(getActivity(), "No more records available",
						Toast.LENGTH_SHORT).show();
		    	}

				// Runs right after the request starts, before any new page arrives.
				adapter.notifyDataSetChanged();
		    }
		});
		
		}else{
			Toast.makeText(getActivity(), "Network is not available",
					Toast.LENGTH_LONG).show();
		}
	
	}
	
	/**
	 * An inner, non-static class, so it reads and updates this fragment's list, adapter and views
	 * directly.
	 */
	public class AllWebService extends
	AsyncTask<String, Void, ArrayList<MyPeople_InoutValues>> {

private ProgressDialog progressDialog;

@Override
protected void onPreExecute() {
super.onPreExecute();

progressDialog = new ProgressDialog(getActivity());
progressDialog.setMessage("Please wait..");
// Not cancelable, so the dialog stays until onPostExecute cancels it.
progressDialog.setCancelable(false);
progressDialog.show();
}

@Override
protected ArrayList<MyPeople_InoutValues> doInBackground(String... params) {
// Fetch the data from Webservice
MyPeople_AllDetails obj = new MyPeople_AllDetails(params[1],getActivity());

// Runs off the main thread. A null result is treated as a network error in onPostExecute.
return obj.getDetails(params[0]);
}

@Override
protected void onPostExecute(ArrayList<MyPeople_InoutValues> response) {
super.onPostExecute(response);
// The fragment has left its activity while the page loaded: there is no screen to update.
if (getActivity() == null) {
return;
}

if (response == null) {

MyPeopleActivity.page5dwnld=false;
alertbuilder.setTitle("iAttendance");
alertbuilder.setMessage("Network Error, Please try again");
alertbuilder.setIcon(R.drawable.ic_launcher);
alertbuilder.setPositiveButton("Ok", null);
alertbuilder.setCancelable(false);
alertbuilder.show();


} else {
if (!response.isEmpty()) {

nodatatextview.setVisibility(View.INVISIBLE);

for (MyPeople_InoutValues obj : response) {
globaldatalist.add(obj);
}

adapter.notifyDataSetChanged();
// Advanced only after a non-empty page. For example, once pages 1 and 2 have loaded, page_no is 3.
page_no=page_no+1;

// A new scroll listener replaces the old one after each page.
selectcatlist.setOnScrollListener(new MyPeople_All_Listener(
imageLoader,"Cts@ak"));

MyPeople_All_Listener.firsttime = false;

MyPeopleActivity.page5dwnld=true;

} else {
	// An empty page shows the no-data text only when nothing has loaded yet. Rows already shown
	// stay, and page_no is not advanced.
	if(globaldatalist.isEmpty()){
		MyPeopleActivity.page5dwnld=false;
		nodatatextview.setVisibility(View.VISIBLE);
	}
}
}
// Clears the list's loading state on every outcome, so the next scroll to the end can trigger
// onLoadMore again.
selectcatlist.onLoadMoreComplete();
progressDialog.cancel();
}

}

}
