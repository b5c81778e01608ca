/*
 * Loads an employee's weekly attendance report from a SOAP service and draws it as a stacked bar
 * chart. displayWeeklyReport reads the stored login, password and employee number, fills the
 * envelope template and starts WeeklyReportWebService with the envelope and service URL. When the
 * list comes back, onPostExecute picks a renderer. From Honeycomb on, writeChartXml feeds
 * showChart, which puts the XML and the panel size into an HTML asset shown in the WebView. On
 * older releases showBarChart adds a native chart view to chartsrelativelayout.
 */
package com.fennodex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.MainActivity;
import com.fennodex.R;
import com.fennodex.ReportChartsActivity;
import com.fennodex.listeners.Reports_Weekly_Listener;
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

public class Reports_Weekly_Fragment extends Fragment{
	
	public static String PREFS = "MyPrefs";
	private String login;
	private String pwd;
	public static String LOGVALUESPREF = "LoginValues";
	private SharedPreferences logvaluesprefs;
	private String empno;
	public static String LOGINPREFS = "IAttendence";
	private AlertDialog.Builder alertbuilder;
	private SharedPreferences mPrefs;
	Activity activity;
	WebView webview;
	TextView nodatatextview;
	View v;

	/**
	 * Five %s slots are filled in order by displayWeeklyReport: login, encrypted password, app id,
	 * employee number, then mode.
	 */
	private String weeklyReportEnvolop = 
		 "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
		+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
		+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
		+ "<soap:Header>"
		+ "<SoapCredentials xmlns=\"http://HRWS/Clocking/\">"
		+ "<UserID>SERVICE_USER_ID</UserID>"
		+ "<Password>SERVICE_PASSWORD</Password>" 
		+ "<Field1>%s</Field1>" 
		+ "<Field2>%s</Field2>" 
		+ "<Field3>SERVICE_PASSWORD</Field3>"
		+ "<AppID>%s</AppID>"
		+ "</SoapCredentials>"
		+ "</soap:Header>"
		+ "<soap:Body>"
		+ "<wsAttendanceReport  xmlns=\"http://HRWS/Clocking/\">"
		+ "<CheckinParamobj>"
		+ "<EmpNo>%s</EmpNo>"
		+ "<Attendance>%s</Attendance>"
		+ "</CheckinParamobj>"
		+ "</wsAttendanceReport>"
		+ "</soap:Body>"
		+ "</soap:Envelope>";
	
	/**
	 * Android's baseline density is 160 dpi, so at 320 dpi the factor is 2 and 10 dp becomes 20
	 * px.
	 */
	public static float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}
	
	/**
	 * Inverse of convertDpToPixel: 720 px at 320 dpi gives 720 / 2 = 360 dp.
	 */
	public static float convertPixelsToDp(float px, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float dp = px / (metrics.densityDpi / 160f);
	    return dp;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a missing service or null list counts
	 * as offline.
	 */
	private boolean isNetworkAvailable(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}

		}
		return false;
	} // close for isNetworkAvailable

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		v = inflater.inflate(
				R.layout.reports_weekly_webview_layout, container, false);
		
		chartsrelativelayout = (RelativeLayout) v.findViewById(R.id.chartsrelativelayout);
		webview = (WebView) v.findViewById(R.id.reportswebView);
		nodatatextview = (TextView) v.findViewById(R.id.nodatatextview);
		
		// JavaScript is enabled so the barchart.html template loaded by showChart can draw.
		webview.getSettings().setJavaScriptEnabled(true);
		alertbuilder = new AlertDialog.Builder(getActivity());
		init(v);
		displayWeeklyReport();
		
		return v;
	}

	private void init(View v) {
		if (!isNetworkAvailable(getActivity())) {
			Toast.makeText(getActivity(), "Network is not available",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/* web service call for weekly report 
	 * service call based on network connection 
	 */
	public void displayWeeklyReport() {
		// login and pwd may be null if never stored, and empno defaults to an empty string.
		mPrefs = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		pwd = mPrefs.getString("password", null);

		logvaluesprefs = getActivity().getSharedPreferences(LOGVALUESPREF, Context.MODE_PRIVATE);
		logvaluesprefs.getString("names", "");
		empno = logvaluesprefs.getString("empno", "");

		alertbuilder = new AlertDialog.Builder(getActivity());

		if (Constants.isNetworkAvailable(getActivity())) {

			TelephonyManager tManager = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			tManager.getDeviceId();

			aesencrypt encryptObj = new aesencrypt();
			// Only the encrypted form of the stored password is put in the envelope.
			String password = encryptObj.encrypt(pwd);

			// Each value is escaped first so characters such as & or < cannot break the XML. A
			// null value stays null, and String.format prints it as the text null.
			String wsclockingenvolop = String.format(weeklyReportEnvolop,
					xmlText(login), xmlText(password),
							xmlText(getActivity().getResources().getString(R.string.app_id)), xmlText(empno), mode);
			
			if(MainActivity.logflag)
			Log.v("WsWeeklyReport soaprequest", wsclockingenvolop);
			
			// Argument order matters: doInBackground reads params[0] as the envelope and params[1]
			// as the URL.
			WeeklyReportWebService obj = new WeeklyReportWebService();
			obj.execute(wsclockingenvolop, Constants.getUrlString(getActivity()));
		} else {
			Toast.makeText(getActivity(), "Network is not available",
					Toast.LENGTH_LONG).show(); // update the network error

		}
	}

	/**
	 * TextUtils.htmlEncode escapes &, <, >, and both quote characters.
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Sent unchanged as the Attendance element of every request.
	 */
	private int mode = 1;
	RelativeLayout chartsrelativelayout;
	
	public void showChart(final ArrayList<ReportsWeeklyValues> response){
		try {
			// writeChartXml wraps any serializer error in a RuntimeException, which the catch
			// below prints. In that case nothing is loaded.
			String xmlData = writeChartXml(response);
			// After this replace, no double quote remains in the text substituted for %ERR_DESC%.
			String xml = xmlData.replace("\"", "'");
				
			Log.v("xml", xml);
				
			int widthweb = chartsrelativelayout.getMeasuredWidth();
		    int heightweb = chartsrelativelayout.getMeasuredHeight();

		    // The panel's measured size is converted to dp and shrunk by 20 for the template. For
		    // example, 1080 px at 480 dpi gives 360 dp, so 340 is used.
		    int widthvalue = (int) convertPixelsToDp(widthweb, getActivity());
		    int heightvalue = (int) convertPixelsToDp(heightweb, getActivity());

		    widthvalue = widthvalue-20;
		    heightvalue = heightvalue-20;

		    Log.v("value =",""+widthvalue);
		    Log.v("value =",""+heightvalue);

		    widthweb = widthweb-20;
		    heightweb = heightweb-20;

			Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			int width = mDisplay.getWidth();
			int height = mDisplay.getHeight();

			Log.v("Width =",""+width);
			Log.v("height =",""+height);

			
			InputStream template = getActivity().getAssets().open(
					"barchart.html");
			String content = IOUtils.toString(template);
			template.close();
			
			content = content.replaceAll("%WIDTH%", "" + widthvalue);
			content = content.replaceAll("%HEIGHT%", "" + heightvalue);
			// replace takes the XML literally, whereas replaceAll would treat $ or \ in it as
			// group references.
			content = content.replace("%ERR_DESC%", xml);
			
			// The asset base URL lets relative paths in the template resolve inside the app's
			// assets.
			webview.loadDataWithBaseURL("file:///android_asset/barchart.html", content, "text/html", "UTF-8", null);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/* web service call for weekly report */
	public class WeeklyReportWebService extends
			AsyncTask<String, Void, ArrayList<ReportsWeeklyValues>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ArrayList<ReportsWeeklyValues> doInBackground(String... params) {
			// The URL goes to the WeeklyReportDetails constructor, while the envelope goes to
			// getDetails.
			WeeklyReportDetails obj = new WeeklyReportDetails(params[1], getActivity());
			return obj.getDetails(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<ReportsWeeklyValues> response) {
			super.onPostExecute(response);
			// The fragment has left its activity while the report loaded: there is no screen to
			// update.
			if (getActivity() == null) {
				return;
			}
			// Three outcomes: null means the call failed, a non-empty list is drawn, and an empty
			// list shows the no-data text. page1dwnld is true only when a chart was drawn.
			if (response == null){
				ReportChartsActivity.page1dwnld = false;
				// alertbuilder was rebuilt by displayWeeklyReport with this fragment's activity
				// before the task started.
				alertbuilder.setTitle("iAttendance");
				alertbuilder.setMessage("Network Error, Please try again");
				alertbuilder.setIcon(R.drawable.ic_launcher);
				alertbuilder.setPositiveButton("Ok", null);
				alertbuilder.setCancelable(false);
				alertbuilder.show();				
			} else if(response!=null && response.size() > 0) {
				// Honeycomb and later draw the chart in the WebView. Older releases hide the
				// WebView and use the native chart instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					webview.setVisibility(View.VISIBLE);
					showChart(response);
				} else {
					webview.setVisibility(View.INVISIBLE);
					showBarChart(response);
				}
				Reports_Weekly_Listener.firsttime = false;
				ReportChartsActivity.page1dwnld = true;
			} else {
				ReportChartsActivity.page1dwnld = false;
				nodatatextview.setVisibility(View.VISIBLE);
			}
		}
	} // end of WeeklyReportWebService class
	
	/**
	 * The empty check repeats the one in onPostExecute, so a direct call with no data also shows
	 * the no-data text.
	 */
	public void showBarChart(ArrayList<ReportsWeeklyValues> result) {
		try {
			if (result != null && result.size() > 0) {
				ReportCharts mView = new ReportCharts();
				// Old views are cleared first, so a repeated call replaces the chart instead of
				// stacking another one.
				chartsrelativelayout.removeAllViews();
				View chart = mView.openChart(getActivity(), result,"Hours","Weekly");
				if(chart != null)
					chartsrelativelayout.addView(chart);
			} else {
				nodatatextview.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A chart failure closes the hosting activity with the app's own exit animation.
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.oldactivityopen,
					R.anim.pushdownactivity);
		}

	}
	
	/**
	 * Index order here must match the color and getter chains in writeChartXml. Any index past 4 is
	 * treated as Absent.
	 */
	private String[] graphCategories = { "Present", "Sick", "Vacation",
			"Client", "Personal", "Absent" };
	
	/**
	 * Returns a chart element with one category per response entry, labelled by its date. It then
	 * adds one dataset per entry in graphCategories, each with one set per response entry in the
	 * same order. Seven days therefore give 7 categories and 6 × 7 = 42 set values.
	 */
	private String writeChartXml(final ArrayList<ReportsWeeklyValues> response) {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// The XML declaration is written as UTF-8 with standalone set to yes.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "chart");
			serializer.attribute("", "caption", "Weekly");
			serializer.attribute("", "baseFontSize", "14");
			serializer.attribute("", "plotSpacePercent", "15");
			serializer.attribute("", "showValues", "0");
			serializer.attribute("", "palette", "2");
			serializer.attribute("", "showPercentValues", "1");
			serializer.attribute("", "yAxisName", "Hours");
			serializer.attribute("", "stack100Percent", "0");
			serializer.attribute("", "showPercentInToolTip", "0");
			serializer.attribute("", "plotgradientcolor", "");
			serializer.startTag("", "categories");
			for (int i = 0; i < response.size(); i++) {
				ReportsWeeklyValues val = response.get(i);
				serializer.startTag("", "category");
				serializer.attribute("", "label", "" + val.getDate());
				serializer.endTag("", "category");
			}
			serializer.endTag("", "categories");

			for (int i = 0; i < graphCategories.length; i++) {
				serializer.startTag("", "dataset");
				serializer.attribute("", "seriesName", ""
						+ graphCategories[i]);
				serializer.attribute("", "showValues", "0");

				String color = null;
				if (i == 0) {
					color = "2E9AFE";
				} else if (i == 1) {
					color = "DF7401";
				} else if (i == 2) {
					color = "21610B";
				} else if (i == 3) {
					color = "0040FF";
				} else if (i == 4) {
					color = "FFFF00";
				} else {
					color = "DF0101";
				}
				// Each series gets a fixed colour chosen by its index, with index 5 falling to the
				// last branch.
				serializer.attribute("", "color", color);
				for (int j = 0; j < response.size(); j++) {
					ReportsWeeklyValues val = response
							.get(j);
					serializer.startTag("", "set");
					String setVal = null;
					if (i == 0) {
						setVal = val.getPresent();
					} else if (i == 1) {
						setVal = val.getSick();
					} else if (i == 2) {
						setVal = val.getVacation();
					} else if (i == 3) {
						setVal = val.getClient();
					} else if (i == 4) {
						setVal = val.getPersonal();
					} else {
						setVal = val.getAbsent();
					}
					// A null getter result is written as the text null, because of the string
					// concatenation.
					serializer.attribute("", "value", "" + setVal);
					serializer.endTag("", "set");
				}
				serializer.endTag("", "dataset");
			}
			serializer.endTag("", "chart");
			serializer.endDocument();
			return writer.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
