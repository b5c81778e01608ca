/*
 * Shows a paged list of the employees under the logged-in user whose status is OUT, fetched from a
 * SOAP service. onCreateView builds the list, binds an adapter to the static globaldatalist,
 * resets paging and fills the bottom In/Out/Total labels from SingletoneClass. getList must run
 * after onCreateView: it reads credentials from shared preferences, fills the envelope template,
 * starts OutWebService for the current page, and installs a load-more listener that repeats the
 * request. OutWebService fetches off the main thread, then appends the OUT rows, advances page_no
 * and sets MyPeopleActivity.page1dwnld.
 */
package com.fennodex.fragments;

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
import com.fennodex.adapters.MyPeople_InOut_Adapter;
import com.fennodex.listeners.MyPeople_Out_Listener;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.ImageLoader;
import com.fennodex.utilities.LoadMoreListView;
import com.fennodex.utilities.MyPeople_EmpCountValues;
import com.fennodex.utilities.MyPeople_InoutValues;
import com.fennodex.utilities.SingletoneClass;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.MyPeople_OutDetails;

import java.util.ArrayList;
import java.util.Iterator;

public class MyPeople_Out_Fragment extends Fragment {

	/**
	 * Static, so it outlives this fragment instance; each onCreateView creates a new list and
	 * hands it to a new adapter, and onPostExecute appends to it.
	 */
	public static ArrayList<MyPeople_InoutValues> globaldatalist;
	private MyPeople_InOut_Adapter adapter;
	private AlertDialog.Builder alertbuilder;
	private String login, pwd;
	public static String LOGINPREFS = "IAttendence";
	public static String LOGVALUESPREF = "LoginValues";
	private SharedPreferences logvaluesprefs, mPrefs;
	private TextView inTextview, otherTextview, totalTextview, nodatatextview;
	private LoadMoreListView selectcatlist;
	private String empno;
	public ImageLoader imageLoader;
	View v;
	/**
	 * When it holds 999 the load-more listener sends no request and shows a toast instead;
	 * onCreateView resets it to 0.
	 */
	public static int nextlevel = 0;
	RelativeLayout chartsrelativelayout;
	private TextView outTextview;

	/**
	 * Seven %s slots filled in this order: login, encrypted password, app id, employee number,
	 * mode, language and page number.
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
			+ "</SoapCredentials>"
			+ "</soap:Header>"
			+ "<soap:Body>"
			+ "<wsEmployeesUnderMe xmlns=\"http://HRWS/Clocking/\">"
			+ "<CheckinParamobj>"
			+ "<EmpNo>%s</EmpNo>"
			+ "<Mode_ID>%s</Mode_ID>"
			+ "<Lang>%s</Lang>"
			+ "<PageNo>%s</PageNo>"
			+ "</CheckinParamobj>"
			+ "</wsEmployeesUnderMe>" + "</soap:Body>" + "</soap:Envelope>";

	/**
	 * Sent as Mode_ID; %s formats the int as the text 118.
	 */
	private int mode = 118;
	private Button btnstatusclick;
	public static String PREFS = "MyPrefs";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.mypeople_inout_activity,
				container, false);
		selectcatlist = (LoadMoreListView) v.findViewById(R.id.selectcatlist);
		nodatatextview = (TextView) v.findViewById(R.id.nodataTextview);
		inTextview = (TextView) v.findViewById(R.id.text1);
		outTextview = (TextView) v.findViewById(R.id.text2);
		totalTextview = (TextView) v.findViewById(R.id.text3);
		btnstatusclick = (Button) v.findViewById(R.id.btnstatus);

		// The same bold asset typeface is loaded for each of the three count labels.
		inTextview.setTypeface(Typeface.createFromAsset(getActivity()
				.getAssets(), "facebolf.otf"), Typeface.BOLD);
		outTextview.setTypeface(Typeface.createFromAsset(getActivity()
				.getAssets(), "facebolf.otf"), Typeface.BOLD);
		totalTextview.setTypeface(Typeface.createFromAsset(getActivity()
				.getAssets(), "facebolf.otf"), Typeface.BOLD);

		alertbuilder = new AlertDialog.Builder(getActivity());
		globaldatalist = new ArrayList<MyPeople_InoutValues>();
		adapter = new MyPeople_InOut_Adapter(getActivity(), globaldatalist);
		selectcatlist.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		imageLoader = new ImageLoader(getActivity());

		// Each clicked row view must carry its MyPeople_InoutValues as its tag, otherwise the cast
		// throws ClassCastException.
		selectcatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MyPeople_InoutValues pojo = (MyPeople_InoutValues) view
						.getTag();
				locationViewFunction(pojo);
			}
		});

		btnstatusclick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(getActivity(),
						StatusStatistcsActivity.class);
				startActivity(mIntent);

			}
		});

		init(v);
		// These are static and survive fragment recreation, so they are reset here to make the
		// next getList start from page 1 with loading enabled.
		page_no = 1;
		nextlevel = 0;
		MyPeople_EmpCountValues mpPojo = SingletoneClass.getInstance()
				.getEmpPojo();
		// A null singleton value leaves the labels as the layout defines them.
		setBottomBarData(mpPojo);
		return v;
	}

	/**
	 * For in "5", out "3" and total "8" the labels read "In:5", "Out:3" and "Total:8".
	 */
	private void setBottomTextviewsData(String in, String out, String total) {
		inTextview.setVisibility(View.VISIBLE);
		outTextview.setVisibility(View.VISIBLE);
		totalTextview.setVisibility(View.VISIBLE);
		inTextview.setText("In:" + in);
		outTextview.setText("Out:" + out);
		totalTextview.setText("Total:" + total);
	}

	private void setBottomBarData(MyPeople_EmpCountValues countValues) {
		if (countValues != null) {
			// Prints total and absent to standard output; absent is not shown on screen.
			System.out.println(countValues.getTotal()+ "|" + countValues.getAbsent());
			setBottomTextviewsData(countValues.getIn(), countValues.getOut(),
					countValues.getTotal());
		}

	}

	/**
	 * Passes the row's coordinates and contact details to the map screen under the extra keys lat,
	 * lon, name, phone, email and empno.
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
		// Called after startActivity so the new screen slides in with these animations.
		getActivity().overridePendingTransition(R.anim.pushupactivity,
				R.anim.oldactivity);
	}

	private void init(View v) {
		// Only warns; loading still depends on a later getList call.
		if (!isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "Network is not available",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns true at the first network reported CONNECTED; returns false when there is no
	 * connectivity service, no network array, or nothing connected.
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

	/**
	 * One-based index of the page to request next, raised when a page arrives.
	 */
	public static int page_no = 1;

	public void getList() {

		// Credentials are read again on each call, so a changed login is picked up by the next
		// request.
		mPrefs = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		pwd = mPrefs.getString("password", null);
		logvaluesprefs = getActivity().getSharedPreferences(LOGVALUESPREF,

		Context.MODE_PRIVATE);
		logvaluesprefs.getString("names", "");
		// Falls back to an empty string, which is then sent as an empty EmpNo.
		empno = logvaluesprefs.getString("empno", "");

		alertbuilder = new AlertDialog.Builder(getActivity());
		if (Constants.isNetworkAvailable(getActivity())) {

			TelephonyManager tManager = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			tManager.getDeviceId();

			aesencrypt encryptObj = new aesencrypt();
			String password = encryptObj.encrypt(pwd);

			// With page_no 1 this request asks for PageNo 1; page_no only moves on after a page
			// arrives.
			String wsclockingenvolop = String.format(mpIEnvolop, login, password,
					getActivity().getResources().getString(R.string.app_id),
					empno, mode, getActivity().getResources().getString(
							R.string.lang), page_no);

			if (MainActivity.logflag)
				Log.v("WsMyPeopleOut soaprequest", wsclockingenvolop);
			OutWebService service = new OutWebService();
			service.execute(wsclockingenvolop,
					Constants.getUrlString(getActivity()));

			// Replaced on each getList call; login, pwd and empno are fields, so a scroll uses
			// whatever values the last getList read.
			selectcatlist.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
				public void onLoadMore() {
					// Load the next page unless the last page was reached
					if (nextlevel != 999) {
						// page_no already names the next page, so the first scroll asks for
						// page 2 and a failed page is asked for again.
						aesencrypt encryptObj = new aesencrypt();
						String password = encryptObj.encrypt(pwd);

						String wsclockingenvolop = String
								.format(mpIEnvolop, login, password,
										getActivity()
												.getResources()
												.getString(R.string.app_id),
										empno, mode, getActivity()
												.getResources().getString(
														R.string.lang),
										page_no);

						if (MainActivity.logflag)
							Log.v("WsMyPeopleOut soaprequest",
									wsclockingenvolop);
						OutWebService service = new OutWebService();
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
	 * Expects two parameters: the envelope at index 0 and the service URL at index 1.
	 */
	public class OutWebService extends
			AsyncTask<String, Void, ArrayList<MyPeople_InoutValues>> {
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
		protected ArrayList<MyPeople_InoutValues> doInBackground(
				String... params) {

			// Runs on a background thread; a null result is treated below as a network error.
			MyPeople_OutDetails obj = new MyPeople_OutDetails(params[1],
					getActivity());
			return obj.getDetails(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<MyPeople_InoutValues> response) {
			super.onPostExecute(response);
			// The fragment has left its activity while the page loaded: there is no screen to
			// update.
			if (getActivity() == null) {
				return;
			}

			if (response == null) {
				// page_no is left unchanged, so the next scroll retries the same page.
				MyPeopleActivity.page1dwnld = false;
				alertbuilder.setTitle("iAttendance");
				alertbuilder.setMessage("Network Error, Please try again");
				alertbuilder.setIcon(R.drawable.ic_launcher);
				alertbuilder.setPositiveButton("Ok", null);
				alertbuilder.setCancelable(false);
				alertbuilder.show();
			} else if (!response.isEmpty()) {
				nodatatextview.setVisibility(View.INVISIBLE);
				Iterator<MyPeople_InoutValues> its = response.iterator();

				// Only employees with status OUT are listed here
				while (its.hasNext()) {
					MyPeople_InoutValues objData = its.next();
					if (objData.getStatus().equalsIgnoreCase("OUT"))
						globaldatalist.add(objData);
				}

				adapter.notifyDataSetChanged();
				page_no = page_no + 1;

				// A new scroll listener is set after every page that has rows.
				selectcatlist.setOnScrollListener(new MyPeople_Out_Listener(
						imageLoader, "Cts@ak"));

				MyPeople_Out_Listener.firsttime = false;
				MyPeopleActivity.page1dwnld = true;
			} else if (globaldatalist.isEmpty()) {
				MyPeopleActivity.page1dwnld = false;
				nodatatextview.setVisibility(View.VISIBLE);
			}
			// Every outcome ends the loading state, so a later scroll can load again.
			selectcatlist.onLoadMoreComplete();
			progressDialog.cancel();
		}
	}

}
