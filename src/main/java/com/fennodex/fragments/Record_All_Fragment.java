/*
 * Shows a paged list of task records for the employee whose number arrives in the hosting
 * activity's intent extras, fetched from a SOAP service. onCreateView binds an adapter to the
 * static globaldatalist and resets paging; getList, which needs the views made there, builds the
 * first request and a load-more listener for later pages. AllWebService fetches off the main
 * thread, appends every returned row, advances page_no and sets RecordYourActivity.page2dwnld. The
 * static resetdata and reloadingtheListview let other code empty the list and redraw it without
 * holding this fragment.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.MainActivity;
import com.fennodex.R;
import com.fennodex.RecordYourActivity;
import com.fennodex.Record_Todays_ListDetail_Activity;
import com.fennodex.adapters.Record_All_Adapter;
import com.fennodex.listeners.Record_All_Listener;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.ImageLoader;
import com.fennodex.utilities.LoadMoreListView;
import com.fennodex.utilities.Record_TodayValues;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.Record_AllDetails;

import java.util.ArrayList;
import java.util.Iterator;

public class Record_All_Fragment extends Fragment {

	private AlertDialog.Builder alertbuilder;
	private String login, pwd;
	public static String LOGINPREFS = "IAttendence";
	public static String LOGVALUESPREF = "LoginValues";
	private SharedPreferences logvaluesprefs, mPrefs;
	private TextView nodatatextview;
	private LoadMoreListView selectcatlist;
	private String empno;
	/**
	 * Static, so it outlives this fragment instance; each onCreateView creates a new list that
	 * resetdata later clears in place.
	 */
	public static ArrayList<Record_TodayValues> globaldatalist;
	public ImageLoader imageLoader;
	View v;
	/**
	 * Static so reloadingtheListview can reach it; it holds the adapter from the latest
	 * onCreateView.
	 */
	private static Record_All_Adapter adapter;
	private Button btnstatusclick;
	RelativeLayout chartsrelativelayout;
	public static int setup = 0;
	/**
	 * Six %s slots filled in this order: login, encrypted password, employee number, mode, page
	 * number and row count.
	 */
	private String all_Envolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soap:Header>" + "<SoapCredentials xmlns=\"http://HRWS/Tasks/\">"
			+ "<UserID>iPadUser</UserID>"
			+ "<Password>SERVICE_PASSWORD</Password>"
			+ "<Field1>%s</Field1>"
			+ "<Field2>%s</Field2>"
			+ "<Field3>SERVICE_PASSWORD</Field3>"
			+ "</SoapCredentials>"
			+ "</soap:Header>"
			+ "<soap:Body>"
			+ "<wsGetTasks xmlns=\"http://HRWS/Tasks/\">"
			+ "<CheckinParamobj>"
			+ "<EmpNo>%s</EmpNo>" + "<Mode_ID>%s</Mode_ID>" + "<PageNo>%s</PageNo>"
			+ "<RowCount>%s</RowCount>" + "</CheckinParamobj>"
			+ "</wsGetTasks>" + "</soap:Body>" + "</soap:Envelope>";

	private int all_mode = 1;
	/**
	 * Overwritten by getList with the stored "rowno" value, or an empty string when none is
	 * stored.
	 */
	public String rowno = "1";
	public static int nextlevel = 0;
	public static String PREFS = "MyPrefs";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.mypeople_inout_activity,
				container, false);

		selectcatlist = (LoadMoreListView) v.findViewById(R.id.selectcatlist);
		nodatatextview = (TextView) v.findViewById(R.id.nodataTextview);
		btnstatusclick = (Button) v.findViewById(R.id.btnstatus);
		
		alertbuilder = new AlertDialog.Builder(getActivity());
		globaldatalist = new ArrayList<Record_TodayValues>();
		adapter = new Record_All_Adapter(getActivity(), globaldatalist);
		selectcatlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		imageLoader = new ImageLoader(getActivity());

		// Each clicked row view must carry its Record_TodayValues as its tag; only the task id is
		// passed to the detail screen.
		selectcatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Record_TodayValues pojo = (Record_TodayValues) view.getTag();
				Intent i = new Intent(getActivity(), Record_Todays_ListDetail_Activity.class);
				i.putExtra("taskid", pojo.getTask_id());
				startActivity(i);

			}
		});
		

		init(v);
		// Static paging state survives recreation, so it is reset here before the first getList.
		page_no = 1;
		nextlevel = 0;
		return v;
	}

	private void init(View v) {
		if (!isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "Network is not available",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns true at the first network reported CONNECTED, otherwise false.
	 */
	private boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
			{
				if (info != null) {
					for (int i = 0; i < info.length; i++)
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
				}

			}
		}
		return false;

	}

	public static int page_no = 1;

	/**
	 * Must run after onCreateView, since it uses selectcatlist and adapter.
	 */
	public void getList() {

		mPrefs = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		pwd = mPrefs.getString("password", null);
		logvaluesprefs = getActivity().getSharedPreferences(LOGVALUESPREF,
				Context.MODE_PRIVATE);
		logvaluesprefs.getString("names", "");
		// The hosting activity must be started with extras holding "empno"; getExtras returns null
		// when the intent has none.
		empno = getActivity().getIntent().getExtras().getString("empno");
		rowno = logvaluesprefs.getString("rowno", "");
		Log.v("rowno", rowno);
		System.out.println("rowno" + rowno);
		alertbuilder = new AlertDialog.Builder(getActivity());
		if (Constants.isNetworkAvailable(getActivity())) {

			TelephonyManager tManager = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			tManager.getDeviceId();

			aesencrypt encryptObj = new aesencrypt();
			String password = encryptObj.encrypt(pwd);

			// For page_no 1 and a stored rowno of "10" the body carries PageNo 1 and RowCount 10.
			String wsclockingenvolop = String.format(all_Envolop, login, password,
					empno, all_mode, page_no, rowno);

			if (MainActivity.logflag)
				Log.v("WsRecord All soaprequest", wsclockingenvolop);
			AllWebService service = new AllWebService();
			service.execute(wsclockingenvolop,
					Constants.getUrlString(getActivity()));

			// Replaced on each getList call; the fields it reads hold the values from the last
			// getList.
			selectcatlist.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
				public void onLoadMore() {
					// Load the next page unless the last page was reached
					if (nextlevel != 999) {
						// page_no already names the next page (raised when a page arrives), so the
						// first scroll fetches page 2 and a failed page is fetched again.
						aesencrypt encryptObj = new aesencrypt();
						String password = encryptObj.encrypt(pwd);

						String wsclockingenvolop = String.format(all_Envolop,
								login, password,
								empno, all_mode, page_no, rowno);

						if (MainActivity.logflag)
							Log.v("WsRecord All soaprequest", wsclockingenvolop);
						AllWebService service = new AllWebService();
						service.execute(wsclockingenvolop,
								Constants.getUrlString(getActivity()));
					} else {
						Toast.makeText(getActivity(),
								"No more records available",
								Toast.LENGTH_SHORT).show();
					}
					// Runs on both branches, even when no request was sent.
					adapter.notifyDataSetChanged();
				}
			});

		} else {
			Toast.makeText(getActivity(), "Network is not available",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Expects the envelope at index 0 and the service URL at index 1.
	 */
	public class AllWebService extends
			AsyncTask<String, Void, ArrayList<Record_TodayValues>> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the screen stays blocked until onPostExecute cancels it.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Please wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		protected ArrayList<Record_TodayValues> doInBackground(
				String... params) {
			// Runs on a background thread; a null result is treated below as a network error.
			Record_AllDetails obj = new Record_AllDetails(params[1],
					getActivity());
			return obj.getDetails(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<Record_TodayValues> response) {
			super.onPostExecute(response);
			// The fragment has left its activity while the page loaded: there is no screen to
			// update.
			if (getActivity() == null) {
				return;
			}
			
			if (response == null) {
				// page_no is left unchanged, so the next scroll retries the same page.
				RecordYourActivity.page2dwnld = false;
				alertbuilder.setTitle("iAttendance");
				alertbuilder.setMessage("Network Error, Please try again");
				alertbuilder.setIcon(R.drawable.ic_launcher);
				alertbuilder.setPositiveButton("Ok", null);
				alertbuilder.setCancelable(false);
				alertbuilder.show();
			} else if (!response.isEmpty()) {
				nodatatextview.setVisibility(View.INVISIBLE);
				Iterator<Record_TodayValues> its = response.iterator();
				while (its.hasNext()) {

					Record_TodayValues objData = its.next();
					
					globaldatalist.add(objData);
					
				}

				adapter.notifyDataSetChanged();
				page_no = page_no + 1;
				Record_All_Listener.firsttime = false;
				RecordYourActivity.page2dwnld = true;
			} else if (globaldatalist.isEmpty()) {
				RecordYourActivity.page2dwnld = false;
				nodatatextview.setVisibility(View.VISIBLE);
			}
			// Every outcome ends the loading state, so a later scroll can load again.
			selectcatlist.onLoadMoreComplete();
			progressDialog.cancel();
		}
	}
	
	/**
	 * Needs onCreateView to have run, since globaldatalist is null before then; it clears the list
	 * but does not redraw it, so call reloadingtheListview afterwards.
	 */
	public static void resetdata() {
		Record_All_Listener.firsttime = false;
		RecordYourActivity.page2dwnld = true;
		globaldatalist.clear();
		page_no = 1;
		nextlevel = 0;
	}
	
	/**
	 * Fails with a NullPointerException if no fragment has created the adapter yet.
	 */
	public static void reloadingtheListview() {
		adapter.notifyDataSetChanged();
	}

}
