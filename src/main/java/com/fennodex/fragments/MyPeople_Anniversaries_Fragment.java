/*
 * Shows a single page of the same SOAP employees request, sent with Mode_ID 114, and opens a map
 * screen when a row is tapped. onCreateView builds the list, a fresh static globaldatalist and its
 * adapter. getList, which must run after it, reads the saved login values and starts one
 * AnniversariesWebService request. The rows that come back are appended to globaldatalist.
 * MyPeopleActivity.page4dwnld records whether data is on screen. No load-more listener is set
 * here, so only the page named by page_no is fetched.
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
import com.fennodex.adapters.MyPeople_Anniversaries_Adapter;
import com.fennodex.listeners.MyPeople_Anniversaries_Listener;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.ImageLoader;
import com.fennodex.utilities.LoadMoreListView;
import com.fennodex.utilities.MyPeople_InoutValues;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.MyPeople_AnniversariesDetails;

import java.util.ArrayList;

public class MyPeople_Anniversaries_Fragment extends Fragment {
	View v;

	Activity activity;
	
	RelativeLayout chartsrelativelayout;
	
	private LoadMoreListView selectcatlist;
	private TextView nodatatextview;
	public ImageLoader imageLoader;
	private MyPeople_Anniversaries_Adapter adapter;
	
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
	private int mode = 114;
	
	private SharedPreferences mPrefs;
	public static String PREFS = "MyPrefs";
	private SharedPreferences logvaluesprefs;
	public static String LOGVALUESPREF = "LoginValues";

	private String login;
	private String empno;
	private String pwd;

	/**
	 * Shared by all instances and reset in onCreateView. This class only ever sets page_no to 1
	 * and never reads nextlevel.
	 */
	public static int page_no = 1;
	public static int nextlevel = 0;

	/**
	 * The adapter holds this same list object, and onPostExecute appends to it in place.
	 */
	public static ArrayList<MyPeople_InoutValues> globaldatalist;
	public static String LOGINPREFS = "IAttendence";
	
	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the manager or its
	 * array is null. Only init uses it.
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

	public MyPeople_Anniversaries_Fragment() {
	}

	@Override
	/* Fragments onCreateView method, used to inflate the resource layout */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.mypeople_inout_activity,
				container, false);

		chartsrelativelayout = (RelativeLayout) v
				.findViewById(R.id.chartsrelativelayout);

		selectcatlist = (LoadMoreListView) v.findViewById(R.id.selectcatlist);
		nodatatextview = (TextView) v.findViewById(R.id.nodataTextview);

		alertbuilder = new AlertDialog.Builder(getActivity());

		// Created before the adapter so both refer to the same list.
		globaldatalist = new ArrayList<MyPeople_InoutValues>();
		adapter = new MyPeople_Anniversaries_Adapter(getActivity(), globaldatalist);
		selectcatlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		imageLoader = new ImageLoader(getActivity());

		selectcatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Depends on each row view being tagged with its item. Without the tag, pojo is
				// null and locationViewFunction throws.
				MyPeople_InoutValues pojo = (MyPeople_InoutValues) view.getTag();
				locationViewFunction(pojo);
			}
		});

		// Only warns when offline; the request itself is sent from getList.
		init(v);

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
			

			// For example, with page_no 1 the body carries <Mode_ID>114</Mode_ID> and
			// <PageNo>1</PageNo>.
			String wsclockingenvolop = String.format(mpIEnvolop,login,password,getActivity().getResources().getString(R.string.app_id),empno,mode,getActivity().getResources().getString(R.string.lang),page_no);
			if (MainActivity.logflag) {
				// The request carries credentials, so only its paging data is logged
				Log.v("WsMyPeopleInOut soaprequest", "mode " + mode + ", page " + page_no);
			}
			AnniversariesWebService ws = new AnniversariesWebService();
			// The envelope goes first and the URL second, matching params[0] and params[1] in
			// doInBackground.
			ws.execute(wsclockingenvolop,Constants.getUrlString(getActivity()));

			} else{
			Toast.makeText(getActivity(), "Network is not available",
					Toast.LENGTH_LONG).show();
		}
	
	}
	
	/**
	 * An inner, non-static class, so it updates this fragment's list, adapter and views directly.
	 */
	public class AnniversariesWebService extends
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
MyPeople_AnniversariesDetails obj = new MyPeople_AnniversariesDetails(params[1],getActivity());

// Runs off the main thread. A null result is treated as a network error in onPostExecute.
return obj.getDetails(params[0]);
}

@Override
protected void onPostExecute(ArrayList<MyPeople_InoutValues> response) {
super.onPostExecute(response);
// The fragment has left its activity while the list loaded: there is no screen to update.
if (getActivity() == null) {
return;
}

if (response == null) {

MyPeopleActivity.page4dwnld=false;
alertbuilder.setTitle("iAttendance");
alertbuilder.setMessage("Network Error, Please try again");
alertbuilder.setIcon(R.drawable.ic_launcher);
alertbuilder.setPositiveButton("Ok", null);
alertbuilder.setCancelable(false);
alertbuilder.show();


} else {
// The rows are added to the list already shown; page_no is left unchanged here.
if (!response.isEmpty()) {

nodatatextview.setVisibility(View.INVISIBLE);


for (MyPeople_InoutValues obj : response) {
globaldatalist.add(obj);
}
			
adapter.notifyDataSetChanged();

// A new scroll listener replaces any earlier one each time rows arrive.
selectcatlist.setOnScrollListener(new MyPeople_Anniversaries_Listener(
imageLoader,"Cts@ak"));

MyPeople_Anniversaries_Listener.firsttime = false;

MyPeopleActivity.page4dwnld=true;

} else {
	// An empty result shows the no-data text only when the list holds nothing yet.
	if(globaldatalist.isEmpty()){
		MyPeopleActivity.page4dwnld=false;
		nodatatextview.setVisibility(View.VISIBLE);
	}
}
}
// Reached on every path except the early return taken when the fragment has no activity.
progressDialog.cancel();
}

}
}
