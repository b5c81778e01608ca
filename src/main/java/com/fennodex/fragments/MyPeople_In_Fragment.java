/*
 * Lists the employees whose status is IN, fetched page by page from a SOAP web service, above a
 * bottom bar of in, out and total counts. onCreateView builds the list and its adapter, wires a
 * row click to a map screen and a button to a statistics screen, then calls getList at once and
 * fills the bar from counts held by SingletoneClass. getList fills the SOAP envelope and starts
 * InWebService. It also installs a load-more listener that repeats the request with the current
 * page_no when the end of the list is reached. Each page that arrives filters rows into the static
 * globaldatalist, advances page_no and sets MyPeopleActivity.page0dwnld.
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
import com.fennodex.listeners.MyPeople_In_Listener;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.ImageLoader;
import com.fennodex.utilities.LoadMoreListView;
import com.fennodex.utilities.MyPeople_EmpCountValues;
import com.fennodex.utilities.MyPeople_InoutValues;
import com.fennodex.utilities.SingletoneClass;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.MyPeople_InDetails;

import java.util.ArrayList;

public class MyPeople_In_Fragment extends Fragment {
	
	/**
	 * Static, so every instance and the adapter built on it share these rows; onCreateView swaps
	 * in a new empty list each time a view is built.
	 */
	public static ArrayList<MyPeople_InoutValues> globaldatalist;
	private MyPeople_InOut_Adapter adapter;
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
	 * Template with seven %s slots, filled in this order: login, encrypted password, app id,
	 * employee number, mode, language and page number.
	 */
	private String mpIEnvolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\"><UserID>iPadUser</UserID><Password>YOUR_SERVICE_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>YOUR_SERVICE_PASSWORD</Field3><AppID>%s</AppID></SoapCredentials></soap:Header><soap:Body><wsEmployeesUnderMe xmlns=\"http://HRWS/Clocking/\"><CheckinParamobj><EmpNo>%s</EmpNo><Mode_ID>%s</Mode_ID><Lang>%s</Lang><PageNo>%s</PageNo></CheckinParamobj></wsEmployeesUnderMe></soap:Body></soap:Envelope>";
	/**
	 * Fills the Mode_ID slot, printed through %s as "112".
	 */
	private int mode = 112;
	/**
	 * Names the next page to request. It is reset to 1 in onCreateView and raised by one for each
	 * non-empty reply.
	 */
	public static int page_no = 1;
	/**
	 * Compared with 999 before each load-more request; onCreateView resets it to 0.
	 */
	public static int nextlevel = 0;
	RelativeLayout chartsrelativelayout;
	private LoadMoreListView selectcatlist;
	private TextView nodatatextview;
	private TextView inTextview;
	private TextView outTextview;
	private TextView totalTextview;
	private Button btnstatusclick;
	View v; 
	
/**
 * Returns true at the first entry from getAllNetworkInfo whose state is CONNECTED; a missing
 * service, a null array or no connected entry gives false.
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
		 selectcatlist=(LoadMoreListView)v.findViewById(R.id.selectcatlist);
		 nodatatextview = (TextView)v.findViewById(R.id.nodataTextview);
			
		 
		 inTextview = (TextView) v.findViewById(R.id.text1);
		 outTextview = (TextView) v.findViewById(R.id.text2);
		 totalTextview = (TextView) v.findViewById(R.id.text3);
		 btnstatusclick = (Button) v.findViewById(R.id.btnstatus); 
		 
		 // Each of the three count labels gets the asset font facebolf.otf in bold style.
		 inTextview.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"facebolf.otf"),Typeface.BOLD);
		 outTextview.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"facebolf.otf"),Typeface.BOLD);
		 totalTextview.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"facebolf.otf"),Typeface.BOLD);
		 
		 alertbuilder = new AlertDialog.Builder(getActivity());
		 
		 globaldatalist = new ArrayList<MyPeople_InoutValues>();

		 adapter = new MyPeople_InOut_Adapter(getActivity(), globaldatalist);
		 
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
			
		 init(v);
			
		 // Must stay before getList: the envelope reads page_no when it is built, so a value left
		 // over from an earlier view would request the wrong page.
		 page_no = 1; nextlevel = 0;
		 
		 btnstatusclick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Intent intent=new Intent(getActivity(),StatusStatistcsActivity.class);
				startActivity(intent);
				
				
			}
		});
	       
		 getList();
		 
		 // The counts come from a shared singleton, not from this fragment's request; a null value
		 // leaves the three labels as the layout defines them.
		 MyPeople_EmpCountValues empPojo =SingletoneClass.getInstance().getEmpPojo();
				
		 setBottomBarData(empPojo);
			
		 
		 return v;

	}

private void setBottomTextviewsData(String in, String out, String total) {
	// Makes the three labels visible and puts a prefix before each count; for example, an in count
	// of "5" shows as "In:5".
	inTextview.setVisibility(View.VISIBLE);
	outTextview.setVisibility(View.VISIBLE);
	totalTextview.setVisibility(View.VISIBLE);
	inTextview.setText("In:"+in);
	outTextview.setText("Out:"+out);
	totalTextview.setText("Total:"+total);
	
}

private void setBottomBarData(MyPeople_EmpCountValues empPojo) {
	if(empPojo!=null){
		// Prints the total and absent counts to standard output, separated by a bar.
		System.out.println(""+empPojo.getTotal()+"|"+empPojo.getAbsent());
		
		setBottomTextviewsData(empPojo.getIn(),
				empPojo.getOut(), empPojo.getTotal() );;
	}
}
	
	protected void locationViewFunction(MyPeople_InoutValues pojo) {
		
		Intent listIntent=new Intent(getActivity(), MyPeople_InOut_Fragment_ListItem_Map_Activity.class);
		listIntent.putExtra("lat", pojo.getLat());
		listIntent.putExtra("lon", pojo.getLon());
		listIntent.putExtra("name", pojo.getEmp_full_name());
		listIntent.putExtra("phone", pojo.getMobile());
		listIntent.putExtra("email", pojo.getEmail_add());
		listIntent.putExtra("empno", pojo.getEmp_no());
		startActivity(listIntent);
		
		// Replaces the default screen transition with the pushupactivity and oldactivity
		// animations; Android applies it only when it is called right after startActivity.
		getActivity().overridePendingTransition(R.anim.pushupactivity,
				R.anim.oldactivity);
		
	}

	private void init(View v) {
	
		boolean networkCheck=isNetworkAvailable(getActivity());
		
		if(!networkCheck){
			Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();
		}
		
	}
	
public void getList(){
		
		mPrefs = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		pwd = mPrefs.getString("password", null);
		
		logvaluesprefs=getActivity().getSharedPreferences(LOGVALUESPREF, Context.MODE_PRIVATE);
		logvaluesprefs.getString("names", "");
		empno=logvaluesprefs.getString("empno", "");
		
		alertbuilder = new AlertDialog.Builder(getActivity());
		
	// When offline, this call sends no request and installs no load-more listener.
	if(Constants.isNetworkAvailable(getActivity())){
		 TelephonyManager tManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
	     tManager.getDeviceId();
	     aesencrypt encryptObj = new aesencrypt();
		 String password = encryptObj.encrypt(pwd);
		
		 String wsclockingenvolop = String.format(mpIEnvolop,login,password,
				getActivity().getResources().getString(R.string.app_id),empno,mode,
				getActivity().getResources().getString(R.string.lang),page_no);
		
		 if(MainActivity.logflag)Log.v("WsMyPeopleIn soaprequest",wsclockingenvolop);
			 
			 InWebService service = new InWebService();
			 service.execute(wsclockingenvolop,Constants.getUrlString(getActivity()));
			 
			 // Installed again on each call that passes the network check, replacing the earlier
			 // listener; it reuses the login, pwd and empno fields set above.
			 selectcatlist.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
				 
					public void onLoadMore() {
					 // nextlevel 999 marks that no further pages exist
					 if(nextlevel!=999){
							 // page_no already names the next page (it goes up when a page
							 // arrives), so the first load-more asks for page 2.
						        aesencrypt encryptObj = new aesencrypt();
								// The password is encrypted again for each load-more request.
								String password = encryptObj.encrypt(pwd);
								
								String wsclockingenvolop = String.format(mpIEnvolop,login,password,
										getActivity().getResources().getString(R.string.app_id),empno,mode,
										getActivity().getResources().getString(R.string.lang),page_no);
								
								if(MainActivity.logflag)Log.v("WsMyPeopleIn soaprequest",wsclockingenvolop);
									 
								 InWebService service = new InWebService();
								 service.execute(wsclockingenvolop,Constants.getUrlString(getActivity()));
							 
					 }else {
						 Toast.makeText(getActivity(), "No more records available", Toast.LENGTH_SHORT).show();
					 }
						// Refreshes the adapter whether or not a request was sent; new rows only
						// arrive later, through onPostExecute.
						adapter.notifyDataSetChanged();  
					}
					
					
			});
	}else{
	Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();
	}
		
	
}

/**
 * Sends one page request off the UI thread and merges the reply into the list; a progress dialog
 * that cannot be cancelled covers the call.
 */
public class InWebService extends AsyncTask<String,Void,ArrayList<MyPeople_InoutValues>>{
	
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
		MyPeople_InDetails obj = 
				new MyPeople_InDetails(params[1],getActivity());
				
		return obj.getDetails(params[0]);
	}
	
	@Override
	protected void onPostExecute(ArrayList<MyPeople_InoutValues> response) {
		super.onPostExecute(response);
		// The fragment has left its activity while the page loaded: there is no screen to update.
		if(getActivity()==null){
			return;
		}
		
		// A null result counts as a network failure: the page flag is cleared and an alert is
		// shown, while rows already listed stay.
		if(response==null){
			
			MyPeopleActivity.page0dwnld=false;
			
			alertbuilder.setTitle("iAttendance");
			alertbuilder.setMessage("Network Error, Please try again");
			alertbuilder.setIcon(R.drawable.ic_launcher);
			alertbuilder.setPositiveButton("Ok", null);
			alertbuilder.setCancelable(false);
			alertbuilder.show();
		}else{
			
			if(!response.isEmpty()){
				
				
				nodatatextview.setVisibility(View.INVISIBLE);
				// only employees currently checked in are listed here
				for(MyPeople_InoutValues obj:response){
					
					// The match ignores case, so "in" or "In" also pass; rows with any other
					// status are dropped, so a page can add no rows and still count as loaded.
					if(obj.getStatus().equalsIgnoreCase("IN")){
						globaldatalist.add(obj);
					}	
				}
				adapter.notifyDataSetChanged(); 
				// Raised even when the filter kept no rows, because the page itself was non-empty;
				// for example, after page 1 arrives, page_no becomes 2 for the next load-more.
				page_no = page_no+1;
					// A fresh image-loading scroll listener replaces the previous one after each
					// successful page.
					selectcatlist.setOnScrollListener(new MyPeople_In_Listener(imageLoader, "YOUR_LISTENER_KEY"));
					MyPeople_In_Listener.firsttime = false;
				MyPeopleActivity.page0dwnld=true;
			}else{
			
				// An empty reply shows the no-data text only when nothing was listed before; after
				// earlier pages it changes nothing, and page_no stays where it was.
				if(globaldatalist.isEmpty()){
					
					MyPeopleActivity.page0dwnld=false;
					nodatatextview.setVisibility(View.VISIBLE);
				}
			}
			
		}
		// Ends the loading-more state on every outcome, so that reaching the end again can request
		// the next page, or the failed one again.
		selectcatlist.onLoadMoreComplete();
		// Closes the dialog on each path that reaches this point: an error, kept rows or an empty
		// page.
		progressDialog.cancel();
	}
	
}
}
