/*
 * Fetches a yearly attendance report from a SOAP web service and draws it as a chart.
 * displayYearlydata reads the saved login and employee values, fills the envelope template, and
 * starts YearlyReportWebService. That task fetches rows off the main thread through
 * WeeklyReportDetails and then picks a drawing path in onPostExecute. On Honeycomb or newer,
 * showChart turns the rows into XML with writeChartXml and loads it, with the container size, into
 * the barchart.html asset in the WebView; older versions get a native view from ReportCharts. The
 * result is published through the static flags ReportChartsActivity.page3dwnld and
 * Reports_Yearly_Listener.firsttime.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.R;
import com.fennodex.ReportChartsActivity;
import com.fennodex.listeners.Reports_Yearly_Listener;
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

public class Reports_Yearly_Fragment extends Fragment {
	View v;
	WebView webview;
	RelativeLayout chartsrelativelayout;
	/**
	 * Built in onCreateView and built again in displayYearlydata; the error dialog in
	 * onPostExecute uses whichever builder was assigned last.
	 */
	private AlertDialog.Builder alertbuilder;
	Activity activity;
	public static String PREFS = "MyPrefs", LOGINPREFS = "IAttendence",
			LOGVALUESPREF = "LoginValues";
	private String login, pwd, empno;
	private SharedPreferences mPrefs, logvaluesprefs;
	TextView nodatatextview;

	// Report Categories
	private int mode = 3;
	/**
	 * The order matters. writeChartXml picks each dataset's colour and value getter by its index in
	 * this array, so renaming or reordering entries without changing those branches mislabels the
	 * series.
	 */
	private String[] graphCategories = { "Present", "Sick", "Vacation",
			"Client", "Personal", "Absent" };
	/**
	 * The five %s slots are filled in order: login into Field1, the encrypted password into
	 * Field2, the app id resource into AppID, the employee number into EmpNo, and mode into
	 * Attendance.
	 */
	private String yearlyReportEnvolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\"><UserID>SERVICE_USER_ID</UserID><Password>SERVICE_PASSWORD</Password>"
			+ "<Field1>%s</Field1><Field2>%s</Field2><Field3>SERVICE_PASSWORD</Field3><AppID>%s</AppID></SoapCredentials></soap:Header><soap:Body>"
			+ "<wsAttendanceReport  xmlns=\"http://HRWS/Clocking/\"><CheckinParamobj><EmpNo>%s</EmpNo><Attendance>%s</Attendance></CheckinParamobj>"
			+ "</wsAttendanceReport></soap:Body></soap:Envelope>";

	/** This function is to check the network connectivity **/
	private boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED. It returns false when the service
		// is unavailable or reports no networks.
		ConnectivityManager cm = (ConnectivityManager) context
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
	}

	// 'onCreateView()' Method of the Fragment life cycle ...
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views found here are read later by showChart, showBarChart and onPostExecute, so
		// this must run before a report result arrives.
		v = inflater.inflate(R.layout.reports_weekly_webview_layout,
				container, false);
		chartsrelativelayout = (RelativeLayout) v
				.findViewById(R.id.chartsrelativelayout);
		webview = (WebView) v.findViewById(R.id.reportswebView);
		nodatatextview = (TextView) v.findViewById(R.id.nodatatextview);
		webview.getSettings().setJavaScriptEnabled(true);
		alertbuilder = new AlertDialog.Builder(getActivity());
		// Only warns when offline; no request is sent until displayYearlydata is called.
		init(v);
		return v;
	}

	// Shows a toast when no network is available
	private void init(View v) {
		if (isNetworkAvailable(getActivity()) == false) {
			Toast.makeText(getActivity(), "Network is not available",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Called from outside the fragment to start a fetch; it needs an attached activity because
	 * every step reads preferences, resources or services through getActivity().
	 */
	public void displayYearlydata() {
		mPrefs = getActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		login = mPrefs.getString("login", null);
		pwd = mPrefs.getString("password", null);
		logvaluesprefs = getActivity().getSharedPreferences(LOGVALUESPREF, Context.MODE_PRIVATE);
		logvaluesprefs.getString("names", "");
		// A missing employee number defaults to an empty string, so EmpNo is then sent empty.
		empno = logvaluesprefs.getString("empno", "");
		alertbuilder = new AlertDialog.Builder(getActivity());
		// If the device is connected to any network such as WIFI and 3G this
		// condition is satisfied otherwise a toast would be displayed
			// Check the network connection whether Network is available or not
			if (Constants.isNetworkAvailable(getActivity())) {
				TelephonyManager tManager = (TelephonyManager) getActivity()
						.getSystemService(Context.TELEPHONY_SERVICE);
				tManager.getDeviceId();
				aesencrypt encryptObj = new aesencrypt();
				// Only the encrypted form of the stored password goes into the envelope.
				String enPwd = encryptObj.encrypt(pwd);
				// code for getting attendance records
				String wsclockingenvolop = String
						.format(yearlyReportEnvolop, login, enPwd, getActivity().getResources()
								.getString(R.string.app_id), empno, mode);

				// Send the user details to the Web service ...
				 YearlyReportWebService ws=new YearlyReportWebService();
				 // The order matters: doInBackground reads params[0] as the envelope and params[1]
				 // as the service URL.
				 ws.execute(wsclockingenvolop,Constants.getUrlString(getActivity()));
			} else {
				// If there is no network connectivity a toast would be
				// displayed
				Toast.makeText(getActivity(), "Network is not available",
						Toast.LENGTH_LONG).show();
			}
		
	}

	/**
	 * Its result is null when the request failed and an empty list when the service returned no
	 * rows; onPostExecute treats these two cases differently.
	 */
	public class YearlyReportWebService extends AsyncTask<String, Void, ArrayList<ReportsWeeklyValues>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ArrayList<ReportsWeeklyValues> doInBackground(String... params) {
			// Runs on a worker thread, so no views are touched here; the list is handed to
			// onPostExecute on the main thread.
			WeeklyReportDetails obj = new WeeklyReportDetails(params[1],
					getActivity());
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

			// A null result means the request itself failed, so the page is marked as not
			// downloaded and a retry message is shown.
			if (response == null) {
				ReportChartsActivity.page3dwnld = false;
				alertbuilder.setTitle("iAttendance");
				alertbuilder.setMessage("Network Error, Please try again");
				alertbuilder.setIcon(R.drawable.ic_launcher);
				alertbuilder.setPositiveButton("Ok", null);
				alertbuilder.setCancelable(false);
				alertbuilder.show();
			} else {

				if (response != null && response.size() > 0) {
					// The WebView chart is used from Honeycomb up; older devices hide the WebView
					// and get a native chart view in the same container.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						webview.setVisibility(View.VISIBLE);
						showChart(response);
					} else {
						webview.setVisibility(View.INVISIBLE);
						showBarChart(response);
					}
					// A successful load clears the yearly listener's first-time flag and marks
					// this page as downloaded in the activity.
					Reports_Yearly_Listener.firsttime = false;
					ReportChartsActivity.page3dwnld = true;
					
				} else {
					// An empty list is a valid answer with no data: the page stays marked not
					// downloaded and the no-data text is shown.
					ReportChartsActivity.page3dwnld = false;
					nodatatextview.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	public void showBarChart(ArrayList<ReportsWeeklyValues> result) {

		try {
			if (result.size() > 0 && result != null) {
				ReportCharts mView = new ReportCharts();
				// Clears any chart from an earlier call so that repeated loads replace the chart
				// instead of stacking charts.
				chartsrelativelayout.removeAllViews();
				View chart = mView.openChart(getActivity(), result, "Hours",
						"Yearly");
				if (chart != null) {
					chartsrelativelayout.addView(chart);
				}
			} else {
				nodatatextview.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building the native chart closes the whole activity with the
			// custom exit animation.
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.oldactivityopen,
					R.anim.pushdownactivity);
		}

	}

	/**
	 * Builds the chart XML, sizes the chart to the container in dp, and loads the barchart.html
	 * template into the WebView with the %WIDTH%, %HEIGHT% and %ERR_DESC% tokens replaced.
	 */
	public void showChart(ArrayList<ReportsWeeklyValues> response) {
		try {

			// writeChartXml wraps serializer failures in a RuntimeException. It is caught below and
			// only logged, so the WebView stays empty.
			String xml = writeChartXml(response);
			// Double quotes are turned into single quotes, so the XML placed in the template
			// contains no double quotes.
			xml = xml.replace("\"", "'");
			Log.v("xml", xml);

			// These are the measured sizes; before the container has been laid out they are 0, and
			// the values below then become -20.
			int widthweb = chartsrelativelayout.getMeasuredWidth();
			int heightweb = chartsrelativelayout.getMeasuredHeight();
			int widthvalue = (int) convertPixelsToDp(widthweb, getActivity());
			int heightvalue = (int) convertPixelsToDp(heightweb, getActivity());
			// 20 dp is taken off each side of the size. For example, a 720×1000 px container at
			// 320 dpi gives 360×500 dp and then 340×480.
			widthvalue = widthvalue - 20;
			heightvalue = heightvalue - 20;
			InputStream template = getActivity().getAssets().open(
					"barchart.html");
			String barchartcontents = IOUtils.toString(template);
			template.close();
			barchartcontents = barchartcontents.replaceAll("%WIDTH%", widthvalue
					+ "");
			barchartcontents = barchartcontents.replaceAll("%HEIGHT%",
					heightvalue + "");
			barchartcontents = barchartcontents.replaceAll("%ERR_DESC%", xml);
			// The asset URL as base lets relative references in the page resolve inside the app's
			// assets.
			webview.loadDataWithBaseURL("file:///android_asset/barchart.html",
					barchartcontents, "text/html", "UTF-8", null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Converts a pixel value to density-independent pixels
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi/160 is the scale factor, so 720 px at 320 dpi gives 720 / 2 = 360 dp, and at
		// 160 dpi px and dp are equal.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	// Builds the chart XML that is passed to the HTML page
	private String writeChartXml(ArrayList<ReportsWeeklyValues> response) {
		// Produces a chart element with display attributes, one category per report row, and one
		// dataset per entry of graphCategories, each holding one set per row.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			// The second argument writes standalone="yes" into the XML declaration.
			serializer.startDocument("UTF-8", true);

			serializer.startTag("", "chart");
			serializer.attribute("", "caption", "Yearly");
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
			// Row order becomes the order of the x axis; each label is the row's getDate value.
			for (int i = 0; i < response.size(); i++) {
				ReportsWeeklyValues mWeeklyValues = response.get(i);
				serializer.startTag("", "category");
				serializer.attribute("", "label", "" + mWeeklyValues.getDate());
				serializer.endTag("", "category");

			}

			serializer.endTag("", "categories");

			// For example, 3 rows give 3 category tags and 6 datasets of 3 set tags each, 18
			// values in all.
			for (int i = 0; i < graphCategories.length; i++) {
				serializer.startTag("", "dataset");
				serializer.attribute("", "seriesName", ""
						+ graphCategories[i]);
				serializer.attribute("", "showValues", "0");
				// Set a seperate color for evry category such as same color for
				// all
				// the members[PRESENT,SICK...etc]
				String color = "";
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
				serializer.attribute("", "color", color);

				for (int j = 0; j < response.size(); j++) {
					ReportsWeeklyValues mWeeklyValues = response.get(j);
					serializer.startTag("", "set");
					// Setting the values for every category
					String setVal = "";
					if (i == 0) {
						setVal = mWeeklyValues.getPresent();
					} else if (i == 1) {
						setVal = mWeeklyValues.getSick();
					} else if (i == 2) {
						setVal = mWeeklyValues.getVacation();
					} else if (i == 3) {
						setVal = mWeeklyValues.getClient();
					} else if (i == 4) {
						setVal = mWeeklyValues.getPersonal();
					} else {
						setVal = mWeeklyValues.getAbsent();
					}
					// Concatenating with "" means a null getter result is written as the text
					// null.
					serializer.attribute("", "value", "" + setVal);
					serializer.endTag("", "set");
				}
				serializer.endTag("", "dataset");
			}

			serializer.endTag("", "chart");
			serializer.endDocument();
			// converting the XML file into string.
			return writer.toString();

		} catch (Exception e) {
			// Checked serializer exceptions are rethrown unchecked; showChart catches them.
			throw new RuntimeException(e);
		}
	}

}
