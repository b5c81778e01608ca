/*
 * Exercises HomeActivity against the service replacement. Each test logs in, drives the screen
 * with clicks, faked positions or a swipe, and checks the clockings list, the status line and
 * which of the check-in and check-out buttons is enabled. A clocking starts with a button click
 * and is awaited through showsClocking, which polls until the list holds the expected count and
 * then matches the newest row. Choosing among nearby places goes through LocationViewActivity,
 * whose result is handed back to Home by the test.
 */
package com.fennodex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennodex.utilities.Constants;
import com.fennodex.utilities.aesencrypt;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {
	/** Far from every location; near the Head Office Annex only. */
	private static final double FAR_LAT = 25.0, FAR_LNG = 55.0, ANNEX_LAT = 25.2085, ANNEX_LNG = 55.2745;
	/**
	 * "at " plus today's date as MM/dd/yyyy in US digits, the form the date column shows;
	 * substring(3) gives the bare date.
	 */
	private static final String TODAY = "at " + new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());

	@Test
	public void showsTheProfileAndTodaysClockings() throws Exception {
		HomeActivity home = login("layla", "layla1", false);
		assertEquals("Layla Mansour|Accountant|Operations|Dubai Head Office", text(home, R.id.accountname) + "|"
				+ text(home, R.id.designation) + "|" + text(home, R.id.department) + "|" + text(home, R.id.country));
		// the 32 px photo that IMG_URL holds
		assertEquals(32, bitmapWidth((ImageView) home.findViewById(R.id.profileimage)));

		ListView list = (ListView) home.findViewById(R.id.statuslistview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// In at the Head Office with 1008 (and 1003 herself); 1006 and 1007 have gone out
		assertEquals("In|" + TODAY + "|(08:05 AM)|Head Office|(2 are here)", row(row));
		ImageView picture = (ImageView) row.findViewById(R.id.imgblueicon);
		// The place's picture is set after the list is built, so the test polls until its 64 px
		// bitmap appears; bitmapWidth gives -1 until then.
		waitUntil("the place's picture", () -> bitmapWidth(picture) == 64);
		// Checked in last, so check-in is disabled and check-out enabled.
		assertState(home, "Last in at:", false);
	}

	@Test
	public void tappingAClockingShowsItsPlaceOnTheMap() throws Exception {
		HomeActivity home = login("layla", "layla1", false);
		ListView list = (ListView) home.findViewById(R.id.statuslistview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		StatusListItemMapActivity map = startNext(home, StatusListItemMapActivity.class);
		assertEquals("25.2048,55.2708", map.getIntent().getStringExtra("lat") + "," + map.getIntent().getStringExtra("lon"));
		assertFalse(map.isFinishing());
	}

	@Test
	public void employeeChecksInWithRemarksAndOutAtThePosition() throws Exception {
		// without Remember me: the later calls still carry the session's login
		HomeActivity home = login(EMPLOYEE, EMPLOYEE_PWD, false);
		ListView list = (ListView) home.findViewById(R.id.statuslistview);
		// With no clockings the adapter still has one row, which carries the no-record text.
		assertEquals("No Data for Today", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.norecordtextview)).getText().toString());
		assertState(home, "Last out at:", true);

		home.findViewById(R.id.remarkstext).performClick();
		RemarksActivity remarks = startNext(home, RemarksActivity.class);
		((EditText) remarks.findViewById(R.id.remarkseditText)).setText("Site survey");
		remarks.findViewById(R.id.remarksdoneimageview).performClick();
		assertTrue(remarks.isFinishing());
		// Delivers Remarks' result code and intent to Home's onActivityResult, which fills the
		// remarks field.
		shadowOf(home).receiveResult(remarks.getIntent(), shadowOf(remarks).getResultCode(),
				shadowOf(remarks).getResultIntent());
		assertEquals("Site survey", text(home, R.id.remarkstext));

		// mode 1: at the position itself, though two places are near
		givePosition(NEAR_LAT, NEAR_LNG);
		// Count 1, status In, an empty place name and one person here: the clocking is at the raw
		// position, not at either nearby place.
		clock(home, R.id.checkinbtn, 1, "In", "", 1);
		// no screen shows remarks: the service's answer tells what it kept
		assertTrue(clockingInfo(home, EMPLOYEE, EMPLOYEE_PWD, "1002").contains("<REMARKS>Site survey</REMARKS>"));
		// The remarks field is emptied once a clocking has used it.
		assertEquals("", text(home, R.id.remarkstext));
		assertTrue(text(home, R.id.checkintime).startsWith(TODAY.substring(3) + " at "));
		assertState(home, "Last in at:", false);

		clock(home, R.id.checkoutbtn, 2, "Out", "", 0);
		assertState(home, "Last out at:", true);
	}

	@Test
	public void managerClocksAtTheNearbyPlaceSheChooses() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, true);
		// none nearby: at the position
		givePosition(FAR_LAT, FAR_LNG);
		// Far from all places: an In at the position, with only herself counted.
		clock(home, R.id.checkinbtn, 1, "In", "", 1);
		assertState(home, "Last in at:", false);
		// one nearby: at that place
		givePosition(ANNEX_LAT, ANNEX_LNG);
		// Only the Annex is near, so the Out is booked there without a choice.
		clock(home, R.id.checkoutbtn, 2, "Out", "Head Office Annex", 1);
		assertState(home, "Last out at:", true);

		// several nearby: she chooses one, nearest first; back clocks nothing
		givePosition(NEAR_LAT, NEAR_LNG);
		LocationViewActivity places = choosePlace(home);
		ListView placeList = (ListView) places.findViewById(R.id.neaabyplaceslistView);
		// Both places near NEAR_LAT/NEAR_LNG are offered; row 0 is the nearest, the Head Office.
		assertEquals(2, placeList.getAdapter().getCount());
		assertEquals("Head Office", ((TextView) placeList.getAdapter().getView(0, null, placeList)
				.findViewById(R.id.placetextview)).getText().toString());
		places.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(places).getResultCode());
		// Passing the cancel to Home must add no clocking: the count stays at 2 until the choice
		// below.
		shadowOf(home).receiveResult(places.getIntent(), Activity.RESULT_CANCELED, null);
		places = choosePlace(home);
		placeList = (ListView) places.findViewById(R.id.neaabyplaceslistView);
		// Picking row 0 ends the screen with RESULT_OK and a result intent that Home then clocks
		// with.
		placeList.performItemClick(placeList.getAdapter().getView(0, null, placeList), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
		shadowOf(home).receiveResult(places.getIntent(), Activity.RESULT_OK, shadowOf(places).getResultIntent());
		// Third clocking today, an In at the Head Office, where three are now counted.
		showsClocking(home, 3, "In", "Head Office", 3);
		assertState(home, "Last in at:", false);
	}

	@Test
	public void slideMenuOpensEachScreenAndLogsOut() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		// The header's parent is the home content that slides; two levels above it is the view
		// whose horizontal scroll tells how far the menu is open.
		View app = (View) home.findViewById(R.id.homeheader).getParent();
		View slide = (View) app.getParent().getParent();
		int closed = slide.getScrollX();
		int[] at = new int[4];
		// Rounds 0 and 1 press the slide button and rounds 2 and 3 swipe, each recording the
		// scroll once the looper has settled.
		for (int i = 0; i < 4; i++) {
			if (i < 2)
				home.findViewById(R.id.slidebtn).performClick();
			else
				swipe(app);
			idle();
			at[i] = slide.getScrollX();
		}
		// the button and the swipe each open the menu (the home screen slides out to its last 20 px)
		// and close it again; the first may close it when another screen left it marked open
		assertEquals(Set.of(20, closed), Set.of(at[0], at[1]));
		// The two swipes must leave the same positions as the two button presses.
		assertArrayEquals(new int[] { at[0], at[1] }, new int[] { at[2], at[3] });

		ListView menu = (ListView) slide.findViewById(R.id.listView);
		// Menu positions used here: 0 prompt for location, 2 record activity, 5 my people, 3
		// business card and 6 log out; 1 is Add Location.
		menuItem(home, menu, 0);
		startNext(home, PromptForLocationActivity.class);
		menuItem(home, menu, 2);
		startNext(home, RecordYourActivity.class);
		menuItem(home, menu, 5);
		startNext(home, MyPeopleActivity.class);
		givePosition(FAR_LAT, FAR_LNG);
		menuItem(home, menu, 3);
		// The business card screen is not started within the click, hence the wait; it carries the
		// latitude as a string.
		waitUntil("the business card screen", () -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("25.0", startNext(home, SendBusinessCardActivity.class).getIntent().getStringExtra("latitude"));

		menuItem(home, menu, 6);
		// Log out finishes Home and clears the name shown in its header.
		assertTrue(home.isFinishing());
		assertEquals("", text(home, R.id.accountname));
	}

	@Test
	public void checksInWhenLocationWasOffAtTheStart() throws Exception {
		clock(homeWithLocationOffAtTheStart(), R.id.checkinbtn, 1, "In", "", 1);
	}

	@Test
	public void addsALocationWhenLocationWasOffAtTheStart() throws Exception {
		HomeActivity home = homeWithLocationOffAtTheStart();
		menuItem(home, (ListView) home.findViewById(R.id.listView), 1);
		waitUntil("Add Location", () -> shadowOf(home).peekNextStartedActivity() != null);
		startNext(home, AddLocationActivity.class);
	}

	@Test
	public void aFailedLookupOrClockingClosesTheWaitDialog() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		givePosition(NEAR_LAT, NEAR_LNG);
		String url = Constants.getUrlString(home);
		// Nothing listens on port 1 of localhost, so the lookup fails fast with a refused
		// connection.
		Constants.setWebServiceUrlString("http://localhost:1/services/clocking.asmx", home);
		home.findViewById(R.id.checkinbtn).performClick();
		waitClosed("the failed lookup");

		// the network drops while she chooses the place, and stays down for the next lookup
		Constants.setWebServiceUrlString(url, home);
		LocationViewActivity places = choosePlace(home);
		ListView placeList = (ListView) places.findViewById(R.id.neaabyplaceslistView);
		// The network goes only once the places list is on screen, so the failure hits the
		// clocking call itself.
		noNetwork();
		placeList.performItemClick(placeList.getAdapter().getView(0, null, placeList), 0, 0);
		shadowOf(home).receiveResult(places.getIntent(), Activity.RESULT_OK, shadowOf(places).getResultIntent());
		waitClosed("the clocking without network");
		home.findViewById(R.id.checkinbtn).performClick();
		waitClosed("the lookup without network");
	}

	private HomeActivity homeWithLocationOffAtTheStart() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The network provider is off during login and on again before the position arrives, as
		// when a user turns location on later.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		HomeActivity home = login(EMPLOYEE, EMPLOYEE_PWD, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		givePosition(NEAR_LAT, NEAR_LNG);
		return home;
	}

	/** Waits for the wait dialog that a check-in shows to close. */
	private static void waitClosed(String after) throws Exception {
		// The latest dialog is the one the check-in opened; waiting for isShowing to turn false
		// shows that it was closed after the failure.
		waitUntil("the wait dialog to close after " + after, () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void menuItem(HomeActivity home, ListView menu, int position) {
		// The clicked view is a freshly built row, and the position doubles as the id.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		idle();
	}

	private static void swipe(View v) {
		long t = SystemClock.uptimeMillis();
		View.OnTouchListener l = shadowOf(v).getOnTouchListener();
		// A down at x 400 and an up at x 20 100 ms later: a 380 px move to the left, handed
		// straight to the view's touch listener.
		l.onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		l.onTouch(v, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 310, 0));
	}

	private static LocationViewActivity choosePlace(HomeActivity home) throws Exception {
		home.findViewById(R.id.checkinbtn).performClick();
		// The places screen opens after the lookup returns, so the click alone does not start it.
		waitUntil("the nearby places", () -> shadowOf(home).peekNextStartedActivity() != null);
		return startNext(home, LocationViewActivity.class);
	}

	private static void clock(HomeActivity home, int button, int count, String status, String place, int here) throws Exception {
		home.findViewById(button).performClick();
		showsClocking(home, count, status, place, here);
	}

	/** Waits for the list to show count clockings today, the latest one as given. */
	private static void showsClocking(HomeActivity home, int count, String status, String place, int here) throws Exception {
		ListView list = (ListView) home.findViewById(R.id.statuslistview);
		// Requiring a StatusAdaper rules out any other adapter the list holds before the clockings
		// arrive, which could show the same count.
		waitUntil(count + " clockings",
				() -> list.getAdapter() instanceof HomeActivity.StatusAdaper && list.getAdapter().getCount() == count);
		String shown = row(list.getAdapter().getView(0, null, list));
		// Status and place go into the pattern unquoted and the date quoted; a matching row is,
		// for example, In|at <date>|(08:05 AM)|Head Office|(3 are here).
		assertTrue(shown, shown.matches(status + "\\|" + Pattern.quote(TODAY) + "\\|\\(\\d\\d:\\d\\d [AP]M\\)\\|" + place
				+ "\\|\\(" + here + " are here\\)"));
	}

	/** Today's clockings of empNo as the service answers wsClockingInfo to the user. */
	private static String clockingInfo(Activity a, String user, String pwd, String empNo) throws Exception {
		// Calls the service directly, bypassing the app, to read what it stored.
		HttpURLConnection c = (HttpURLConnection) new URL(Constants.getUrlString(a)).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		c.setRequestProperty("soapaction", "http://HRWS/Clocking/wsClockingInfo");
		// The header carries the user name and the password encrypted with the app's aesencrypt.
		String body = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials><Field1>"
				+ user + "</Field1><Field2>" + new aesencrypt().encrypt(pwd) + "</Field2></SoapCredentials></soap:Header>"
				+ "<soap:Body><wsClockingInfo xmlns=\"http://HRWS/Clocking/\"><EmpNo>" + empNo + "</EmpNo></wsClockingInfo></soap:Body></soap:Envelope>";
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		// HttpURLConnection throws here when the reply status is an error, which fails the test.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static String row(View row) {
		StringBuilder b = new StringBuilder();
		// Joins status, date, time, place and headcount with |, the form that showsClocking's
		// pattern expects.
		for (int id : new int[] { R.id.statustext, R.id.datetext, R.id.timetext, R.id.locationtext, R.id.heretext })
			b.append(b.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
		return b.toString();
	}

	private static void assertState(HomeActivity home, String status, boolean checkInEnabled) {
		assertEquals(status, text(home, R.id.checkinstatus));
		// Exactly one of the two buttons is enabled: the one that follows the last clocking.
		assertEquals(checkInEnabled, home.findViewById(R.id.checkinbtn).isEnabled());
		assertEquals(!checkInEnabled, home.findViewById(R.id.checkoutbtn).isEnabled());
	}

	private static int bitmapWidth(ImageView image) {
		Drawable d = image.getDrawable();
		// -1 when nothing, or a drawable other than a bitmap, is set, so a poll on the width keeps
		// waiting.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}
}
