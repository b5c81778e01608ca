/*
 * Fetches a monthly attendance report from a SOAP service and draws it as a bar chart.
 * onCreateView only inflates the views, so displayMonthlydata must be called after that to build
 * the envelope from stored login values and run MonthlyReportWebService. On Honeycomb and newer,
 * onPostExecute renders the result through showChart, which turns the rows into chart XML with
 * writeChartXml, puts it into the barchart.html asset template sized to the layout, and loads that
 * page into the WebView. On older versions it hides the WebView and adds a native chart view from
 * ReportCharts instead. A null result shows an error alert and an empty one the no-data text.
 */
package com.fennodex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.MainActivity;
import com.fennodex.R;
import com.fennodex.ReportChartsActivity;
import com.fennodex.listeners.Reports_Monthly_Listener;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.ReportCharts;
import com.fennodex.utilities.ReportsWeeklyValues;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.WeeklyReportDetails;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlSerializer;

public class Reports_Monthly_Fragment extends Fragment {
	RelativeLayout chartsrelativelayout;
	WebView webview;
	View v;
	private SharedPreferences logvaluesprefs,mPrefs;
	private String login,pwd,empno;
	public static String LOGINPREFS = "IAttendence";
	public static String LOGVALUESPREF = "LoginValues";
	Activity activity;
	TextView nodatatextview;
	public static String PREFS="MyPrefs";
	private AlertDialog.Builder alertbuilder;
	/**
	 * The five %s slots are filled in order with login, encrypted password, app id string,
	 * employee number and mode.
	 */
	private String monthlyReportEnvolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+"<soap:Header>"
			+"<SoapCredentials xmlns=\"http://HRWS/Clocking/\">"
			+"<UserID>iPadUser</UserID>"
			+"<Password>YOUR_SERVICE_PASSWORD</Password>"
			+"<Field1>%s</Field1>"
			+"<Field2>%s</Field2>"
			+"<Field3>YOUR_SERVICE_PASSWORD</Field3>"
			+"<AppID>%s</AppID></SoapCredentials>"
			+"</soap:Header>"
			+"<soap:Body>"
			+"<wsAttendanceReport  xmlns=\"http://HRWS/Clocking/\">"
			+"<CheckinParamobj>"
			+"<EmpNo>%s</EmpNo>"
			+"<Attendance>%s</Attendance>"
			+"</CheckinParamobj>"
			+"</wsAttendanceReport>"
			+"</soap:Body>"
			+"</soap:Envelope>";
		
		/**
		 * Index order here drives both the colour and the value getter chosen in writeChartXml.
		 * Reordering this array means changing both if-chains to match.
		 */
		private String[] graphCategories={"Present","Sick","Vacation","Client","Personal","Absent"};
		/**
		 * Sent as the Attendance value of the request.
		 */
		private int mode=2;
	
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
		v = inflater.inflate(R.layout.reports_weekly_webview_layout, container, false);
		chartsrelativelayout=(RelativeLayout)v.findViewById(R.id.chartsrelativelayout);
		webview=(WebView)v.findViewById(R.id.reportswebView);
		nodatatextview=(TextView)v.findViewById(R.id.nodatatextview);
		// Set once here, before showChart ever loads a page into this WebView.
		webview.getSettings().setJavaScriptEnabled(true);
		alertbuilder = new AlertDialog.Builder(getActivity());
		init(v);
		return v;
	}

	private void init(View v) {
		if(!isNetworkAvailable(getActivity())){
			Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * The response handler uses webview, nodatatextview and chartsrelativelayout, so this must run
	 * after onCreateView.
	 */
	public void displayMonthlydata() {

		mPrefs = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		login=mPrefs.getString("login", null);
		pwd=mPrefs.getString("password", null);

		logvaluesprefs=getActivity().getSharedPreferences(LOGVALUESPREF, Context.MODE_PRIVATE);
		logvaluesprefs.getString("names","");
		// Unlike the login values, the employee number comes from LoginValues and defaults to "".
		empno=logvaluesprefs.getString("empno", "");

		alertbuilder = new AlertDialog.Builder(getActivity());

		if(Constants.isNetworkAvailable(getActivity())){

			TelephonyManager tManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			tManager.getDeviceId();
			aesencrypt encryptObj=new aesencrypt();
			String password = encryptObj.encrypt(pwd);

			// Arguments follow the placeholder order of monthlyReportEnvolop; mode goes into the
			// Attendance element.
			String wsclockingenvolop = String.format(monthlyReportEnvolop,login,password,getActivity().getResources().getString(R.string.app_id),empno,mode);
			if(MainActivity.logflag){
				Log.v("WsWeeklyReport soaprequest",wsclockingenvolop);
			}
			MonthlyReportWebService service = new MonthlyReportWebService();
			service.execute(wsclockingenvolop,Constants.getUrlString(getActivity()));

		}else{
			Toast.makeText(getActivity(), "Network is not available", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows no progress dialog; the result is null on failure, empty when there is no data, else
	 * one row per chart category.
	 */
	public class MonthlyReportWebService extends AsyncTask<String, Void, ArrayList<ReportsWeeklyValues>> {
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ArrayList<ReportsWeeklyValues> doInBackground(String... params) {
			WeeklyReportDetails obj=new WeeklyReportDetails(params[1],getActivity());
			return obj.getDetails(params[0]);
		}
		@Override
		protected void onPostExecute(ArrayList<ReportsWeeklyValues> response) {
			super.onPostExecute(response);
			// The fragment has left its activity while the report loaded: there is no screen to
			// update.
			if(getActivity()==null){
				return;
			}
			{
				// ReportChartsActivity.page2dwnld is cleared here and on an empty result, and set
				// true only after a non-empty report is drawn.
				if (response ==null) {
					ReportChartsActivity.page2dwnld=false;
					alertbuilder.setTitle("iAttendance");
					alertbuilder.setMessage("Network Error, Please try again");
					alertbuilder.setIcon(R.drawable.ic_launcher);
					alertbuilder.setPositiveButton("Ok", null);
					alertbuilder.setCancelable(false);
					alertbuilder.show();

				}
				else if(response!=null && response.size()>0){
					// The API level decides the renderer: the HTML chart in the WebView, or a
					// native chart view with the WebView hidden.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						webview.setVisibility(View.VISIBLE);
						showChart(response);
					}else{
						webview.setVisibility(View.INVISIBLE);
						showBarChart(response);
					}

					Reports_Monthly_Listener.firsttime=false;
					ReportChartsActivity.page2dwnld=true;
				}
				else {
					ReportChartsActivity.page2dwnld=false;
					nodatatextview.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Replaces whatever chart the layout held with the view from ReportCharts, and adds nothing
	 * when openChart returns null.
	 */
	public void showBarChart(ArrayList<ReportsWeeklyValues> result) {

		try {
			if(result.size()>0 && result!=null)
			{
				ReportCharts mView = new ReportCharts();
				chartsrelativelayout.removeAllViews();
				View chart=mView.openChart(getActivity(),result ,"Hours","Monthly");
				if(chart!=null){
					chartsrelativelayout.addView(chart);
				}
			}
			else
			{
				nodatatextview.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building the native chart closes the hosting activity with the
			// push-down animation.
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.oldactivityopen,R.anim.pushdownactivity);
		}
	}
	public void showChart(ArrayList<ReportsWeeklyValues> response) {

		try {

			String xmlData = writeChartXml(response);

			// The serializer writes double quotes around attribute values and in the XML
			// declaration; all of them become single quotes before the XML goes into the template
			// text.
			xmlData=xmlData.replace("\"", "'");
			Log.v("xml",xmlData);



			// Chart size is the layout's measured size in dp minus 20: 720 px at 320 dpi gives 720
			// / 2 = 360 dp, so 340; an unmeasured layout gives 0 - 20 = -20.
			int widthweb=0, heightweb=0, widthvalue=0, heightvalue=0;
			widthweb=chartsrelativelayout.getMeasuredWidth();
			heightweb=chartsrelativelayout.getMeasuredHeight();
			widthvalue=(int)convertPixelsToDp(widthweb, getActivity());
			heightvalue=(int)convertPixelsToDp(heightweb, getActivity());
			widthvalue=widthvalue-20;
			heightvalue=heightvalue-20;
			InputStream template=getActivity().getAssets().open("barchart.html");
			// The template's %WIDTH%, %HEIGHT% and %ERR_DESC% tokens are replaced with the width,
			// the height and the chart XML.
			String content = IOUtils.toString(template).replaceAll("%WIDTH%", ""+widthvalue);
			template.close();
			content = content.replaceAll("%HEIGHT%", ""+heightvalue).replaceAll("%ERR_DESC%", xmlData);
			// With the asset file as base URL, relative references in the page resolve against the
			// app's assets folder.
			webview.loadDataWithBaseURL("file:///android_asset/barchart.html", content, "text/html", "UTF-8",null);

		} catch (Exception e1) {
			// Failures here are only logged; the WebView keeps whatever it showed before.
			e1.printStackTrace();
		}

	}
	/**
	 * Display width in pixels, read with getSize on Honeycomb and newer and with getWidth before
	 * that.
	 */
	@SuppressLint("NewApi")
	public int getDeviceWidth(){
		int deviceWidth=0;
		Point size = new Point();
		WindowManager windowManager=getActivity().getWindowManager();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			windowManager.getDefaultDisplay().getSize(size);
			deviceWidth = size.x;
		}else{
			Display display = windowManager.getDefaultDisplay();
			deviceWidth = display.getWidth();
		}
		return deviceWidth;
	}
	/**
	 * Display height in pixels, read the same way as getDeviceWidth.
	 */
	@SuppressLint("NewApi")
	public int getDeviceHeight(){
		int deviceHeight=0;
		Point size = new Point();
		WindowManager windowManager=getActivity().getWindowManager();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			windowManager.getDefaultDisplay().getSize(size);
			deviceHeight = size.y;
		}else{
			Display display = windowManager.getDefaultDisplay();
			deviceHeight = display.getHeight();
		}
		return deviceHeight;
	}

	/**
	 * Divides by the density scale densityDpi / 160: at 480 dpi the scale is 3, so 1080 px becomes
	 * 360 dp.
	 */
	public static float convertPixelsToDp(float px, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Writes one chart element: a category per row labelled with its date, then one dataset per
	 * graphCategories entry holding one set per row. With 4 rows that is 4 categories and 6 × 4 =
	 * 24 set elements.
	 */
	private String writeChartXml(ArrayList<ReportsWeeklyValues> response) {

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer); 
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "chart");
			
			serializer.attribute("", "caption", "Monthly");
			serializer.attribute("", "baseFontSize", "14");
			serializer.attribute("", "plotSpacePercent", "15");
			serializer.attribute("", "showValues", "0");
			serializer.attribute("", "palette", "2");
			serializer.attribute("", "showPercentValues", "1");
			serializer.attribute("", "yAxisName", "Average");
			serializer.attribute("", "stack100Percent", "0");
			serializer.attribute("", "showPercentInToolTip", "1");
			serializer.attribute("", "plotgradientcolor", "");
			
			
			serializer.startTag("", "categories");
			
			for(int i=0;i<response.size();i++) {

				ReportsWeeklyValues val = response.get(i);
				serializer.startTag("", "category");
				serializer.attribute("", "label", ""+val.getDate());
				serializer.endTag("", "category");

			}

			serializer.endTag("", "categories");

			// Index j chooses both the colour and the getter; index 5 and any higher index take
			// the final else branches.
			for (int j = 0; j < graphCategories.length; j++) {

				serializer.startTag("", "dataset");
				serializer.attribute("", "seriesName", ""+graphCategories[j]);
				serializer.attribute("", "showValues", "0");
				
				String color="";
				
				if(j==0)
					color="2E9AFE";
				else if(j==1)
					color="DF7401";
				else if(j==2)
					color="21610B";
				else if(j==3)
					color="0040FF";
				else if(j==4)
					color="FFFF00";
				else
					color="DF0101";
				
				serializer.attribute("", "color", color);
				
				// Sets are written in the same row order as the categories, so the nth set of each
				// dataset belongs to the nth date label.
				for(int i=0;i<response.size();i++)
				{

					ReportsWeeklyValues val = response.get(i);
					serializer.startTag("", "set");

					String setVal="";
					if(j==0)
						setVal=val.getPresent();
					else if(j==1)
						setVal=val.getSick();
					else if(j==2)
						setVal=val.getVacation();
					else if(j==3)
						setVal=val.getClient();
					else if(j==4)
						setVal=val.getPersonal();
					else
						setVal=val.getAbsent();

					serializer.attribute("", "value", ""+setVal);
					serializer.endTag("", "set");

				}
				serializer.endTag("", "dataset");
				
			}
			
			serializer.endTag("", "chart");
			serializer.endDocument();

			return writer.toString();
		} catch (Exception e) {
			// Serializer errors are rethrown unchecked; showChart's catch then logs them and loads
			// no page.
			throw new RuntimeException(e);
		}

	}


}
