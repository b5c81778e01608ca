/*
 * Shows a paged list of today's task records fetched from a SOAP service, and opens a detail
 * screen for a tapped row. onCreateView builds the adapter over the static globaldatalist, resets
 * paging and calls getList. getList reads the login details, fills the envelope with the current
 * page_no and runs TodayWebService; its load-more listener sends the same request again while
 * nextlevel is not 999. onPostExecute appends each non-empty page, advances page_no and sets flags
 * on other classes. The static list, adapter and paging fields let resetdata and
 * reloadingtheListview act on the fragment from outside, but only after onCreateView has created
 * them.
 */
package com.fennodex.fragments;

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
import com.fennodex.R;
import com.fennodex.RecordYourActivity;
import com.fennodex.Record_Todays_ListDetail_Activity;
import com.fennodex.adapters.Record_Today_Adapter;
import com.fennodex.listeners.Record_Todays_Listener;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.LoadMoreListView;
import com.fennodex.utilities.Record_TodayValues;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.Record_TodayDetails;

import java.util.ArrayList;

public class Record_Today_Fragment extends Fragment {
	public static int setup=0;
	public static String LOGINPREFS = "IAttendence";
	public static String LOGVALUESPREF = "LoginValues";
	/**
	 * Static and shared with the adapter: onCreateView replaces it, onPostExecute appends to it
	 * and resetdata clears it.
	 */
	public static ArrayList<Record_TodayValues> globaldatalist;
	/**
	 * nextlevel 999 means no further pages. page_no is the 1-based page to request next, advanced
	 * by one when a page arrives.
	 */
	public static int nextlevel = 0,page_no=1;
	private AlertDialog.Builder alertbuilder;
	public static String PREFS="MyPrefs";
	private SharedPreferences logvaluesprefs,mPrefs;
	private String login,pwd,empno;
	private TextView nodatatextview;
	RelativeLayout chartsrelativelayout;
	private LoadMoreListView selectcatlist;
	View v;
	/**
	 * Static so the static resetdata and reloadingtheListview can refresh it; it wraps
	 * globaldatalist, so it must be notified after that list changes.
	 */
	private static Record_Today_Adapter adapter;
	
	/**
	 * The six %s slots are filled in order with login, encrypted password, employee number, mode,
	 * page number and row count.
	 */
	private String today_Envolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+"<soap:Header>"
			+"<SoapCredentials xmlns=\"http://HRWS/Tasks/\">"
			+"<UserID>iPadUser</UserID>"
			+"<Password>YOUR_SERVICE_PASSWORD</Password>"
			+"<Field1>%s</Field1>"
			+"<Field2>%s</Field2>"
			+"<Field3>YOUR_SERVICE_PASSWORD</Field3>"+"</SoapCredentials>"
			+"</soap:Header>"
			+"<soap:Body>"
			+"<wsGetTasks xmlns=\"http://HRWS/Tasks/\">"
			+"<CheckinParamobj>"
			+"<EmpNo>%s</EmpNo>"
			+"<Mode_ID>%s</Mode_ID>"
			+"<PageNo>%s</PageNo>"
			+"<RowCount>%s</RowCount>"
			+"</CheckinParamobj>"
			+"</wsGetTasks>"
			+"</soap:Body>"
			+"</soap:Envelope>";

	/**
	 * Sent as Mode_ID in every request.
	 */
	private int today_mode=0;
	public String rowno="1";
	
	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the manager or its
	 * network list is null.
	 */
	private boolean isNetworkAvailable(Context context) {

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.record_todays_activity,container, false);
		
		selectcatlist=(LoadMoreListView)v.findViewById(R.id.selectcatlist);
		nodatatextview=(TextView)v.findViewById(R.id.nodataTextview);
		alertbuilder = new AlertDialog.Builder(getActivity());
		// A fresh list for each new view; the adapter built next wraps this instance, so
		// globaldatalist must not be replaced afterwards.
		globaldatalist=new ArrayList<Record_TodayValues>();
		
		adapter = new Record_Today_Adapter(getActivity(), globaldatalist);
		selectcatlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		selectcatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unused")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The record is taken from the clicked row view's tag, not looked up by position.
				Record_TodayValues pojo=(Record_TodayValues) view.getTag();
				Intent i = new Intent(getActivity(), Record_Todays_ListDetail_Activity.class);
				i.putExtra("taskid", pojo.getTask_id());
				startActivity(i);
			}
		});
		// init only warns the user; getList checks the network again before it sends anything.
		init(v);
		// Paging is reset before the first request, so it always asks for page 1 even if an
		// earlier view left page_no higher.
		page_no = 1;
		nextlevel = 0;
		
		getList();
		return v;
	}

	private void init(View v) {
		if(!isNetworkAvailable(getActivity())){
			Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();

		}
		
	}

	public void getList() {
		mPrefs = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		login=mPrefs.getString("login", null);
		pwd=mPrefs.getString("password", null);
		logvaluesprefs=getActivity().getSharedPreferences(LOGVALUESPREF, Context.MODE_PRIVATE);
		logvaluesprefs.getString("names","");
		// The hosting activity must be started with extras holding empno; getExtras returns null
		// otherwise, and this line then throws.
		empno = getActivity().getIntent().getExtras().getString("empno");
		// An unset rowno becomes "", and that empty text is sent as RowCount.
		rowno=logvaluesprefs.getString("rowno", "");
		Log.v("rowno", rowno);
		System.out.println("rowno"+rowno);
		alertbuilder = new AlertDialog.Builder(getActivity());
		if(Constants.isNetworkAvailable(getActivity())){

			TelephonyManager tManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			tManager.getDeviceId();
			aesencrypt encryptObj=new aesencrypt();
			String password = encryptObj.encrypt(pwd);
			// Arguments follow the placeholder order of today_Envolop; page_no is read at this
			// moment, so it is 1 on the first call.
			String wsclockingenvolop = String.format(today_Envolop,login,password,empno,today_mode,page_no,rowno);
			if(MainActivity.logflag){
				Log.v("WsRecord Today soaprequest",wsclockingenvolop);
			}
			TodayWebService service = new TodayWebService();
			service.execute(wsclockingenvolop,Constants.getUrlString(getActivity()));

			selectcatlist.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// page_no was advanced by the previous onPostExecute, so each scroll asks for
					// the next page: after a first page arrives, page_no is 2.
					if(nextlevel != 999){
						aesencrypt encryptObj=new aesencrypt();
						String password = encryptObj.encrypt(pwd);
						String wsclockingenvolop = String.format(today_Envolop,login,password,empno,today_mode,page_no,rowno);
						if(MainActivity.logflag){
							Log.v("WsRecord Today soaprequest",wsclockingenvolop);
						}
						TodayWebService service = new TodayWebService();
						service.execute(wsclockingenvolop,Constants.getUrlString(getActivity()));
					}else{
						Toast.makeText(getActivity(), "No more records available", Toast.LENGTH_SHORT).show();
					}
					// Runs on every scroll; the new rows arrive later, and onPostExecute notifies
					// the adapter again then.
					adapter.notifyDataSetChanged();
				}

			});
		}else{
			Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Clears the rows, resets paging and the two download flags; globaldatalist is null until
	 * onCreateView has run once.
	 */
	public static void resetdata(){
		Record_Todays_Listener.firsttime=false;
		RecordYourActivity.page1dwnld=false;
		globaldatalist.clear();
		page_no = 1;
		nextlevel = 0;
		
		
	}
	public static void reloadingtheListview(){

		adapter.notifyDataSetChanged();
	}

	/**
	 * params[0] is the SOAP envelope and params[1] the service URL; the result is null on failure,
	 * empty when there are no rows, else one page of records.
	 */
	public class TodayWebService extends AsyncTask<String, Void, ArrayList<Record_TodayValues>> {

		private ProgressDialog progressDialog;
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be dismissed by the user and is closed at the end of
			// onPostExecute.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected ArrayList<Record_TodayValues> doInBackground(String... params) {
			Record_TodayDetails obj=new Record_TodayDetails(params[1],getActivity());
			return obj.getDetails(params[0]);
		}
		@Override
		protected void onPostExecute(ArrayList<Record_TodayValues> response) {
			super.onPostExecute(response);
			// The fragment has left its activity while the page loaded: there is no screen to
			// update.
			if(getActivity()==null){
				return;
			}
			{
				// A null result counts as a network failure: the download flag is cleared and an
				// error alert is shown.
				if (response ==null) {
					RecordYourActivity.page1dwnld=false;
					alertbuilder.setTitle("iAttendance");
					alertbuilder.setMessage("Network Error, Please try again");
					alertbuilder.setIcon(R.drawable.ic_launcher);
					alertbuilder.setPositiveButton("Ok", null);
					alertbuilder.setCancelable(false);
					alertbuilder.show();

				}
				else if(!response.isEmpty()){
					// Rows are appended, not replaced, and page_no advances only here: a first
					// page of 20 rows leaves 20 rows and page_no 2.
					nodatatextview.setVisibility(View.INVISIBLE);
					  
					for(Record_TodayValues obj:response)
					{

						globaldatalist.add(obj);

					}

					adapter.notifyDataSetChanged();
					page_no+=1;
					Record_Todays_Listener.firsttime=false;
					RecordYourActivity.page1dwnld=true;
					
				}
				else{

					// An empty page shows the no-data text only when nothing was loaded before; an
					// empty later page keeps the loaded rows and leaves page_no as it is.
					if(globaldatalist.isEmpty()){
						RecordYourActivity.page1dwnld=false;
						nodatatextview.setVisibility(View.VISIBLE);
					}

				}

			}

			// Every outcome ends the loading state, so a later scroll can load again.
			selectcatlist.onLoadMoreComplete();
			progressDialog.cancel();

		}

	}

}
