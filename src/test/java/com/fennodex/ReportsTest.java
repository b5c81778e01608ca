/*
 * Robolectric tests of the Reports screen and its charts screen, built on the inherited login and
 * wait helpers. The clocking list is checked row by row against clockings made in the test and the
 * shipped data. The charts are checked by pulling the chart XML out of the HTML loaded into each
 * pager page's WebView and parsing it into series. One test draws the chart view into a bitmap and
 * compares pixel counts, and two tests cover an empty answer and recreation on the selected tab.
 */
package com.fennodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennodex.utilities.PagerAdapter;
import com.fennodex.utilities.ReportCharts;
import com.fennodex.utilities.ReportsWeeklyValues;

import java.io.StringReader;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ReportsTest extends AppTestBase {

	private static ReportActivity openReports(HomeActivity home) {
		home.findViewById(R.id.reportsbtn).performClick();
		return startNext(home, ReportActivity.class);
	}

	/** The report row as the list shows it. */
	private static View row(ListView list, int i) {
		// A null convertView builds a new row for the index, so rows can be checked without
		// scrolling.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheClockingsNewestFirstWithAnOpenPairAndDoneCloses() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		// checking in today, away from every location, leaves an open pair
		givePosition(25.3, 55.4);
		View checkin = home.findViewById(R.id.checkinbtn);
		checkin.performClick();
		// The check-in button turning disabled is the sign that the check-in has finished.
		waitUntil("the check-in", () -> !checkin.isEnabled());

		ReportActivity reports = openReports(home);
		ListView list = (ListView) reports.findViewById(R.id.inoutlistview);
		waitUntil("the clockings", () -> list.getAdapter().getCount() > 0);
		// today's open pair, yesterday's Head Office pair, then the older pairs of the data file
		assertEquals(11, list.getAdapter().getCount());
		DateTimeFormatter us = DateTimeFormatter.ofPattern("MM/dd/yyyy");
		View open = row(list, 0);
		assertEquals(LocalDate.now().format(us), text(open, R.id.datetextview));
		// A pair with no check-out has no net time and hides its out-time block.
		assertEquals("", text(open, R.id.nettextview));
		assertTrue(text(open, R.id.intimeouttext).matches("\\d\\d:\\d\\d [AP]M"));
		// With no named place, the in side shows the raw longitude and latitude.
		assertEquals("55.4", text(open, R.id.inlongtext));
		assertEquals("25.3", text(open, R.id.inlattext));
		assertEquals(View.GONE, open.findViewById(R.id.timeoutlayout).getVisibility());

		View closed = row(list, 1);
		assertEquals(LocalDate.now().minusDays(1).format(us), text(closed, R.id.datetextview));
		// The net time 08:43 is the difference between 08:02 AM and 04:45 PM.
		assertEquals("08:43", text(closed, R.id.nettextview));
		assertEquals("08:02 AM", text(closed, R.id.intimeouttext));
		assertEquals("Head Office", text(closed, R.id.inlongtext));
		// A pair at a named place shows the name in the longitude field and hides the latitude.
		assertEquals(View.GONE, closed.findViewById(R.id.inlattext).getVisibility());
		assertEquals(View.VISIBLE, closed.findViewById(R.id.timeoutlayout).getVisibility());
		assertEquals("04:45 PM", text(closed, R.id.timeouttext));
		assertEquals("Head Office", text(closed, R.id.longtext));
		// the Head Office picture, from the service, in place of the plain location mark
		ImageView picture = (ImageView) closed.findViewById(R.id.imginview);
		// no drawable until the download ends, unless an earlier row cached the picture
		waitUntil("the place's picture", () -> picture.getDrawable() != null
				&& shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.location);
		assertNotEquals(View.VISIBLE, reports.findViewById(R.id.nodataTextview).getVisibility());

		reports.findViewById(R.id.doneimageview).performClick();
		assertTrue(reports.isFinishing());
	}

	private static View page(ReportChartsActivity charts, int i) {
		return ((PagerAdapter) ((ViewPager) charts.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
	}

	/** The chart XML that the page in each pager fragment's WebView was given, by series. */
	private static Map<String, List<String>> chart(ReportChartsActivity charts, int page) throws Exception {
		WebView web = (WebView) page(charts, page).findViewById(R.id.reportswebView);
		// Loading happens after the page is created, so the test polls until the WebView has
		// received data.
		waitUntil("chart " + page, () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<canvas id=\"chart\">"));	// assets/barchart.html
		// The XML is cut from its declaration up to the end of the last closing chart tag; the +8
		// is the length of "</chart>".
		String xml = html.substring(html.indexOf("<?xml"), html.lastIndexOf("</chart>") + 8);
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		// LinkedHashMap keeps insertion order, so the keys read caption, labels, then each dataset
		// in document order, which the test compares as a list.
		Map<String, List<String>> series = new LinkedHashMap<>();
		series.put("caption", List.of(root.getAttribute("caption"), root.getAttribute("yAxisName")));
		NodeList cats = root.getElementsByTagName("category");
		List<String> labels = new ArrayList<>();
		for (int i = 0; i < cats.getLength(); i++)
			labels.add(((Element) cats.item(i)).getAttribute("label"));
		series.put("labels", labels);
		NodeList sets = root.getElementsByTagName("dataset");
		for (int i = 0; i < sets.getLength(); i++) {
			Element s = (Element) sets.item(i);
			List<String> values = new ArrayList<>();
			NodeList v = s.getElementsByTagName("set");
			for (int j = 0; j < v.getLength(); j++)
				values.add(((Element) v.item(j)).getAttribute("value"));
			series.put(s.getAttribute("seriesName"), values);
		}
		return series;
	}

	@Test
	public void chartsShowTheWeeklyMonthlyAndYearlyHoursOfTheService() throws Exception {
		ReportActivity reports = openReports(login(MANAGER, MANAGER_PWD, false));
		reports.findViewById(R.id.chartsbutton).performClick();
		ReportChartsActivity charts = startNext(reports, ReportChartsActivity.class);
		TabHost tabs = (TabHost) charts.findViewById(android.R.id.tabhost);
		ViewPager pager = (ViewPager) charts.findViewById(R.id.viewpager);
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertEquals(3, pager.getAdapter().getCount());

		LocalDate today = LocalDate.now();
		// Weekly: the last 7 days in hours: present from the in/out pairs, a leave day is 8 hours
		Map<String, List<String>> weekly = chart(charts, 0);
		assertEquals(List.of("Weekly", "Hours"), weekly.get("caption"));
		DateTimeFormatter label = DateTimeFormatter.ofPattern("dd MMM", Locale.US);
		List<String> days = new ArrayList<>();
		// The labels run from six days ago up to today, so index 6 is today, 5 is yesterday and 2
		// is four days ago.
		for (int k = 6; k >= 0; k--)
			days.add(today.minusDays(k).format(label));
		assertEquals(days, weekly.get("labels"));
		assertEquals(List.of("caption", "labels", "Present", "Sick", "Vacation", "Client", "Personal", "Absent"), new ArrayList<>(weekly.keySet()));
		// 08:02 to 16:45 is 8 h 43 min, or 8.72 hours, shown with one decimal as 8.7.
		assertEquals("8.7", weekly.get("Present").get(5));	// yesterday 08:02 - 16:45
		assertEquals("7.7", weekly.get("Present").get(4));	// two pairs the day before
		// A sick day counts as a full 8 hours on its day's column.
		assertEquals("8.0", weekly.get("Sick").get(2));		// sick 4 days ago
		// This test makes no check-in, so today's Present column is zero.
		assertEquals("0.0", weekly.get("Present").get(6));

		// Monthly: a column per week of this month; Yearly: per month of this year
		tabs.setCurrentTab(1);
		assertEquals(1, pager.getCurrentItem());
		Map<String, List<String>> monthly = chart(charts, 1);
		// Weeks are 7-day blocks counted from the 1st; on the 15th, (15 - 1) / 7 + 1 gives 3, so
		// the last label is Week 3.
		int weeks = (today.getDayOfMonth() - 1) / 7 + 1;
		assertEquals("Week " + weeks, monthly.get("labels").get(weeks - 1));
		assertEquals(weeks, monthly.get("Sick").size());
		LocalDate sick = today.minusDays(4);
		// The sick day counts in the week (day - 1) / 7, and only when it falls in the current
		// month; if it falls in the previous month, no week in this chart is above zero.
		for (int w = 0; w < weeks; w++)
			assertEquals(sick.getMonth() == today.getMonth() && (sick.getDayOfMonth() - 1) / 7 == w,
					Double.parseDouble(monthly.get("Sick").get(w)) > 0);

		tabs.setCurrentTab(2);
		assertEquals(2, pager.getCurrentItem());
		Map<String, List<String>> yearly = chart(charts, 2);
		// There is one label for each month up to the current one, so a month value of 5 gives
		// five labels starting from Jan.
		assertEquals(today.getMonthValue(), yearly.get("labels").size());
		assertEquals("Jan", yearly.get("labels").get(0));
		LocalDate vacation = today.minusDays(9);
		// Only the month of the day nine days ago has vacation hours, and only when it falls in
		// the current year.
		for (int m = 0; m < today.getMonthValue(); m++)
			assertEquals(vacation.getYear() == today.getYear() && vacation.getMonthValue() == m + 1,
					Double.parseDouble(yearly.get("Vacation").get(m)) > 0);

		charts.findViewById(R.id.donebutton).performClick();
		assertTrue(charts.isFinishing());
	}

	@Test
	public void showsNoDataWithoutClockingsAndForAnEmptyChartAnswer() throws Exception {
		// the employee has never clocked
		ReportActivity reports = openReports(login(EMPLOYEE, EMPLOYEE_PWD, false));
		waitUntil("no data", () -> reports.findViewById(R.id.nodataTextview).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) reports.findViewById(R.id.inoutlistview)).getAdapter().getCount());

		// the service no longer accepts the session's password: its reports come back empty
		reports.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("password", "changed").commit();
		reports.findViewById(R.id.chartsbutton).performClick();
		ReportChartsActivity charts = startNext(reports, ReportChartsActivity.class);
		TabHost tabs = (TabHost) charts.findViewById(android.R.id.tabhost);
		for (int i = 0; i < 3; i++) {
			tabs.setCurrentTab(i);
			View page = page(charts, i);
			waitUntil("no data on page " + i, () -> page.findViewById(R.id.nodatatextview).getVisibility() == View.VISIBLE);
			// An empty answer leaves each WebView without loaded data and shows the no-data text.
			assertEquals(null, shadowOf((WebView) page.findViewById(R.id.reportswebView)).getLastLoadDataWithBaseURL());
		}
	}

	/**
	 * Native graphics mode makes Robolectric actually draw pixels into the bitmap, which the
	 * colour counts depend on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void openChartDrawsTheBarsOfTheValues() {
		ReportsWeeklyValues day = new ReportsWeeklyValues();
		day.setDate("01 Mar");
		day.setPresent("8");
		day.setSick("4");
		ArrayList<ReportsWeeklyValues> values = new ArrayList<>(List.of(day));
		View chart = new ReportCharts().openChart(RuntimeEnvironment.getApplication(), values, "Hours", "Weekly");
		chart.measure(MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		chart.layout(0, 0, 600, 400);
		Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		// the series' colours: the bars come on top of the legend's squares
		int present = count(bitmap, 0xFF2E9AFE), sick = count(bitmap, 0xFFDF7401), vacation = count(bitmap, 0xFF21610B);
		// Vacation has no value set, so its pixels come only from its legend square, which serves
		// as the baseline for every series.
		assertTrue(vacation > 0);
		// The sick bar must be much larger than a legend square, so the colour counts come mainly
		// from the bars.
		assertTrue(sick > 10 * vacation);
		// Subtracting each legend square leaves only bar pixels; present 8 against sick 4 gives a
		// ratio of 2.0, and the 0.1 tolerance allows for small differences in drawn bar size.
		assertEquals(2.0, (present - vacation) / (double) (sick - vacation), 0.1);
	}

	private static int count(Bitmap b, int color) {
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				if (b.getPixel(x, y) == color)
					n++;
		return n;
	}

	@Test
	public void aRecreatedChartsScreenComesBackOnItsTab() throws Exception {
		ReportActivity reports = openReports(login(MANAGER, MANAGER_PWD, false));
		reports.findViewById(R.id.chartsbutton).performClick();
		ActivityController<ReportChartsActivity> c = startNextController(reports, ReportChartsActivity.class);
		((TabHost) c.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
		chart(c.get(), 1);
		// as on a rotation: the screen comes back on the monthly tab and its chart, and the next tab loads
		ReportChartsActivity charts = c.recreate().get();
		TabHost tabs = (TabHost) charts.findViewById(android.R.id.tabhost);
		assertEquals(1, tabs.getCurrentTab());
		assertEquals(1, ((ViewPager) charts.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("Monthly", chart(charts, 1).get("caption").get(0));
		tabs.setCurrentTab(2);
		// Switching to tab 2 after recreation must still load the yearly chart.
		assertEquals("Yearly", chart(charts, 2).get("caption").get(0));
	}
}
