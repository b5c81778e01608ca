/*
 * Robolectric tests of the My People screen, reached through Home's slide menu and shown as six
 * tabs backed by a ViewPager whose fragments each hold a list. The open and show helpers click
 * through the UI and then poll until a tab's list has rows or its no-data text is visible. All row
 * checks build fresh row views through the adapter, so they do not depend on which rows are on
 * screen. Paging is driven by real touch drags, and failures are produced by pointing the service
 * URL at an address that cannot answer, then restoring it.
 */
package com.fennodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fennodex.utilities.Constants;
import com.fennodex.utilities.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** My People (Home's menu item 5) as the manager, with the 13 people under her in the shipped data. */
public class MyPeopleTest extends AppTestBase {
	/**
	 * Tab positions, used both as the TabWidget child index and as the PagerAdapter item index, so
	 * the two must keep the same order.
	 */
	private static final int IN = 0, OUT = 1, ABSENT = 2, BIRTHDAYS = 3, ANNIVERSARIES = 4, ALL = 5;

	@Test
	public void eachTabLoadsItsPeopleWhenFirstShown() throws Exception {
		MyPeopleActivity people = open(MANAGER, MANAGER_PWD);
		ListView in = list(people, IN);
		assertEquals(4, in.getCount());
		assertRow(in, 0, "1-Layla Mansour", "(1003)", "Accountant");
		assertEquals("Last Checked In: ", row(in, 0, R.id.textcheckinstatus));
		assertEquals("08:05 AM", row(in, 0, R.id.textcheckintime));
		assertEquals("Head Office", row(in, 0, R.id.textlongitude));
		// a clocking at no known location shows its position
		assertEquals("55.2744", row(in, 2, R.id.textlongitude));
		assertEquals("25.1972", row(in, 2, R.id.textlatitude));
		assertEquals(PHOTO, photoWidth(in));

		// A tab's list is filled only when the tab is first shown; Out still has zero rows here
		// because only In was waited for in open.
		assertEquals("not loaded before it is shown", 0, list(people, OUT).getCount());
		ListView out = show(people, OUT);
		assertEquals(2, out.getCount());
		assertRow(out, 1, "2-Rania Khalil", "(1007)", "HR Officer");
		assertEquals("Last Checked Out: ", row(out, 1, R.id.textcheckinstatus));
		assertEquals("11:00 AM", row(out, 1, R.id.textcheckintime));
		assertEquals("55.2000", row(out, 1, R.id.textlongitude));
		assertEquals(PHOTO, photoWidth(out));

		ListView absent = show(people, ABSENT);
		assertEquals(7, absent.getCount());
		assertRow(absent, 0, "1-Omar Nasser", "(1002)", "Field Engineer");
		assertEquals("Absent", row(absent, 0, R.id.textAbsent));
		assertEquals("Sick", row(absent, 1, R.id.textAbsent));
		assertEquals("Client", row(absent, 5, R.id.textAbsent));
		assertEquals(PHOTO, photoWidth(absent));

		ListView birthdays = show(people, BIRTHDAYS);
		assertEquals(3, birthdays.getCount());
		assertRow(birthdays, 1, "2-Karim Aziz", "(1004)", "Site Supervisor");
		assertEquals(PHOTO, photoWidth(birthdays));

		ListView anniversaries = show(people, ANNIVERSARIES);
		assertEquals(3, anniversaries.getCount());
		assertRow(anniversaries, 2, "3-Faisal Qasim", "(1010)", "Engineer");
		assertEquals(PHOTO, photoWidth(anniversaries));

		ListView all = show(people, ALL);
		// The All tab holds 10 of the 13 people at first; the rest come only when the list is
		// scrolled to its end.
		assertEquals("a page", 10, all.getCount());
		assertRow(all, 9, "10-Noor Jaber", "(1011)", "Project Coordinator");
		assertEquals(PHOTO, photoWidth(all));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
		MyPeopleActivity people = open(MANAGER, MANAGER_PWD);
		ListView all = show(people, ALL);
		assertEquals(10, all.getCount());
		dragToEnd(all);
		// The second page adds 3 rows, bringing the total to 13, and it must not raise a toast,
		// which the following null check confirms.
		waitUntil("All's second page", () -> all.getCount() == 13);
		assertRow(all, 12, "13-Hassan Bakr", "(1014)", "Storekeeper");
		assertNull(ShadowToast.getTextOfLatestToast());

		dragToEnd(all);
		// A drag past the last page shows this toast and adds no rows.
		assertEquals("No more records available", ShadowToast.getTextOfLatestToast());
		assertEquals(13, all.getCount());

		// In and Out have one page; Out's two rows fit on the screen and a drag still asks
		ShadowToast.reset();
		ListView out = show(people, OUT);
		dragToEnd(out);
		assertEquals("No more records available", ShadowToast.getTextOfLatestToast());
		assertEquals(2, out.getCount());
	}

	@Test
	public void bottomBarsShowTheCountsAndStatusShowsAllNine() throws Exception {
		MyPeopleActivity people = open(MANAGER, MANAGER_PWD);
		View in = page(people, IN);
		// Each bottom bar is read as its TextViews' texts joined by spaces, so In and Out share
		// the same three counts.
		assertEquals("In:4 Out:2 Total:13", bar(in, R.id.text1, R.id.text2, R.id.text3));
		assertEquals("In:4 Out:2 Total:13", bar(page(people, OUT), R.id.text1, R.id.text2, R.id.text3));
		assertEquals("T:13 S:1 V:1 A:2", bar(page(people, ABSENT), R.id.text1, R.id.text2, R.id.text3, R.id.text4));

		in.findViewById(R.id.btnstatus).performClick();
		StatusStatistcsActivity status = startNext(people, StatusStatistcsActivity.class);
		ListView counts = (ListView) status.findViewById(R.id.statuslist);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < counts.getCount(); i++)
			shown.append(row(counts, i, R.id.textlabel)).append(row(counts, i, R.id.textdata)).append(' ');
		// The status list is read as label followed by value for each row; the last entry has no
		// separator between label and value, so none appears in the expected text.
		assertEquals("IN:4 Out:2 Total:13 Vacation:1 Sick:1 Travel:1 Absent:2 Training:1 Personal0",
				shown.toString().trim());
	}

	@Test
	public void tappingAPersonShowsTheirPlaceAndCallsOrWrites() throws Exception {
		MyPeopleActivity people = open(MANAGER, MANAGER_PWD);
		ListView in = list(people, IN);
		// The click passes the on-screen child at position 0, which requires the list to be laid
		// out already; open waited for that.
		in.performItemClick(in.getChildAt(0), 0, in.getItemIdAtPosition(0));
		MyPeople_InOut_Fragment_ListItem_Map_Activity map = startNext(people,
				MyPeople_InOut_Fragment_ListItem_Map_Activity.class);
		assertEquals("Layla Mansour", text(map, R.id.texttitle));
		// The map view's content description holds the name and the latitude/longitude pair; the
		// absent person further down has none.
		assertEquals("Layla Mansour (25.2048, 55.2708)", "" + map.findViewById(R.id.map).getContentDescription());

		map.findViewById(R.id.callbtn).performClick();
		Intent dial = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+971501000003", dial.getDataString());

		map.findViewById(R.id.emailbtn).performClick();
		Intent chooser = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:layla.mansour@fennodex.example", mail.getDataString());

		// an absent person has no place today: the name without a marker
		ListView absent = show(people, ABSENT);
		absent.performItemClick(absent.getChildAt(0), 0, absent.getItemIdAtPosition(0));
		map = startNext(people, MyPeople_InOut_Fragment_ListItem_Map_Activity.class);
		assertEquals("Omar Nasser", text(map, R.id.texttitle));
		assertNull(map.findViewById(R.id.map).getContentDescription());
	}

	@Test
	public void nobodyUnderYouShowsNoData() throws Exception {
		MyPeopleActivity people = open(EMPLOYEE, EMPLOYEE_PWD);
		// An employee with nobody under them gets zero counts, and both the one-page In tab and
		// the paged All tab fall back to their no-data text.
		assertEquals("In:0 Out:0 Total:0", bar(page(people, IN), R.id.text1, R.id.text2, R.id.text3));
		for (int tab : new int[] { IN, ALL }) {
			ListView list = show(people, tab);
			assertEquals(0, list.getCount());
			TextView none = (TextView) page(people, tab).findViewById(R.id.nodataTextview);
			assertEquals(View.VISIBLE, none.getVisibility());
			assertEquals("No Data", none.getText().toString());
		}
	}

	@Test
	public void aPageThatFailedLoadsOnTheNextScroll() throws Exception {
		MyPeopleActivity people = open(MANAGER, MANAGER_PWD);
		ListView all = show(people, ALL);
		String url = Constants.getUrlString(people);
		// The saved service URL is swapped for one that cannot answer, so that only the next page
		// request fails.
		Constants.setWebServiceUrlString("http://localhost:1/services/clocking.asmx", people);
		dragToEnd(all);
		// The failed page request shows a network alert and leaves the list at its first 10 rows.
		expectAlert("Network Error, Please try again");
		Constants.setWebServiceUrlString(url, people);
		// With the URL restored, the next drag asks for the same page again, so rows 11 to 13
		// arrive and row 10 is Samir Odeh.
		dragToEnd(all);
		waitUntil("All's second page", () -> all.getCount() == 13);
		assertRow(all, 10, "11-Samir Odeh", "(1012)", "Trainer");
	}

	@Test
	public void aReusedRowWithoutAPlaceShowsBothCoordinates() throws Exception {
		MyPeopleActivity people = open(MANAGER, MANAGER_PWD);
		ListView in = list(people, IN);
		// the row view of the Head Office's clocking, reused for a clocking at no known place
		View row = in.getAdapter().getView(2, in.getAdapter().getView(0, null, in), in);
		// The reused row must show the longitude and latitude labels and the latitude value again,
		// rather than keeping the visibility it had for the named place.
		for (int id : new int[] { R.id.text_lon, R.id.text_lat, R.id.textlatitude })
			assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
		assertEquals("25.1972", ((TextView) row.findViewById(R.id.textlatitude)).getText().toString());
	}

	/** Width of the people's photos in the data (the no_img placeholder is 48). */
	private static final int PHOTO = 32;

	/** From Home's slide menu to My People, once its tabs are built. */
	private MyPeopleActivity open(String user, String pwd) throws Exception {
		HomeActivity home = login(user, pwd, false);
		ListView menu = (ListView) home.findViewById(R.id.listView);
		// A fresh view for menu position 5 is built through the adapter, so the click works even
		// when that row is not on screen.
		menu.performItemClick(menu.getAdapter().getView(5, null, menu), 5, 5);
		MyPeopleActivity people = startNext(home, MyPeopleActivity.class);
		TabWidget tabs = (TabWidget) people.findViewById(android.R.id.tabs);
		// The tabs are added after the activity starts, so the test polls for all six before
		// clicking any of them.
		waitUntil("the six tabs", () -> tabs.getTabCount() == 6);
		// In is the first tab shown, so its list is the only one that loads without a click.
		waitLoaded(people, IN);
		return people;
	}

	/** Taps the tab and waits for its list (or its no-data text). */
	private static ListView show(MyPeopleActivity people, int tab) throws Exception {
		((TabWidget) people.findViewById(android.R.id.tabs)).getChildTabViewAt(tab).performClick();
		waitLoaded(people, tab);
		return list(people, tab);
	}

	private static void waitLoaded(MyPeopleActivity people, int tab) throws Exception {
		View page = page(people, tab);
		// The wait ends on either rows or the no-data text, which lets the same helper serve the
		// empty employee's tabs.
		waitUntil("tab " + tab, () -> list(people, tab).getCount() > 0
				|| page.findViewById(R.id.nodataTextview).getVisibility() == View.VISIBLE);
		// Idle runs any pending main-thread work, so that row views and photos are settled before
		// assertions read them.
		idle();
	}

	private static View page(MyPeopleActivity people, int tab) {
		ViewPager pager = (ViewPager) people.findViewById(R.id.viewpager);
		// The tab's fragment view is reached through the pager's adapter, so pages that are not
		// currently visible can still be inspected.
		return ((PagerAdapter) pager.getAdapter()).getItem(tab).getView();
	}

	private static ListView list(MyPeopleActivity people, int tab) {
		return (ListView) page(people, tab).findViewById(R.id.selectcatlist);
	}

	private static String row(ListView list, int position, int id) {
		// Passing a null convertView builds a new row for the position, independent of the rows
		// currently laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void assertRow(ListView list, int position, String name, String code, String title) {
		assertEquals(name, row(list, position, R.id.textempname));
		assertEquals(code, row(list, position, R.id.textempcode));
		assertEquals(title, row(list, position, R.id.textempdesignation));
	}

	/** The width of the picture in the first row on the screen. */
	private static int photoWidth(ListView list) {
		// Only the first on-screen child is measured, so the list must be laid out with at least
		// one row.
		return ((ImageView) list.getChildAt(0).findViewById(R.id.imgview)).getDrawable().getIntrinsicWidth();
	}

	private static String bar(View page, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids)
			b.append(((TextView) page.findViewById(id)).getText()).append(' ');
		// Each text is followed by a space and the final trim removes the last one, giving for
		// example "In:4 Out:2 Total:13".
		return b.toString().trim();
	}

	/** A finger drags the list up by its height, as a user scrolls to its end. */
	private static void dragToEnd(ListView list) {
		long t = SystemClock.uptimeMillis();
		// The finger starts 5 pixels above the bottom edge, halfway across the list.
		float x = list.getWidth() / 2f, y = list.getHeight() - 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			// Twenty equal steps move the finger up by a total of height minus 10; with a height
			// of 400 each step is 19.5 pixels, ending at y = 5.
			y -= (list.getHeight() - 10) / 20f;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The moves are 10 ms apart and the lift comes at 300 ms, a slow drag that scrolls the
		// list rather than flinging it.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
		// Idle lets the scroll listener run and start any page request before the caller checks
		// the result.
		idle();
	}

	@Test
	public void aRecreatedScreenComesBackOnItsTabWithItsPeople() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		ListView menu = (ListView) home.findViewById(R.id.listView);
		menu.performItemClick(menu.getAdapter().getView(5, null, menu), 5, 5);
		ActivityController<MyPeopleActivity> c = startNextController(home, MyPeopleActivity.class);
		TabWidget before = (TabWidget) c.get().findViewById(android.R.id.tabs);
		waitUntil("the six tabs", () -> before.getTabCount() == 6);
		show(c.get(), OUT);
		// as on a rotation: the screen comes back on Out with its people, and the next tab loads
		MyPeopleActivity people = c.recreate().get();
		TabHost tabs = (TabHost) people.findViewById(android.R.id.tabhost);
		waitUntil("the six tabs again", () -> tabs.getTabWidget() != null && tabs.getTabWidget().getTabCount() == 6);
		assertEquals(OUT, tabs.getCurrentTab());
		assertEquals(OUT, ((ViewPager) people.findViewById(R.id.viewpager)).getCurrentItem());
		// Out must be restored with its rows after recreation, and switching to Absent afterwards
		// must still load that tab's seven people.
		waitLoaded(people, OUT);
		assertRow(list(people, OUT), 1, "2-Rania Khalil", "(1007)", "HR Officer");
		assertEquals(7, show(people, ABSENT).getCount());
	}

	@Test
	public void closingBeforeTheCountsComeShowsNothingMore() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		// the count request fails, and only once the screen is closed
		Constants.setWebServiceUrlString("http://localhost:1/services/clocking.asmx", home);
		List<Runnable> held = new ArrayList<>();
		// The AsyncTask executor only collects tasks here and does not run them, so nothing can
		// finish before the screen closes.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ListView menu = (ListView) home.findViewById(R.id.listView);
		menu.performItemClick(menu.getAdapter().getView(5, null, menu), 5, 5);
		ActivityController<MyPeopleActivity> c = startNextController(home, MyPeopleActivity.class);
		c.get().findViewById(R.id.donebutton).performClick();
		// The activity is taken through pause, stop and destroy before any held task has run.
		c.pause().stop().destroy();
		// The held tasks now run and fail after the screen is gone, and idle then delivers their
		// results to the main thread.
		held.forEach(Runnable::run);
		idle();
		// A failure that arrives after destroy must not show the network alert.
		assertNull("no alert on the closed screen", latestAlertMessage());
	}
}
