/*
 * Robolectric tests of Home's "Record your Activity" screen: the Today and All lists that load
 * pages of tasks from the service as the user scrolls, a task's detail screen, and the Add Task
 * form with its project picker. Helpers find the pager's two pages by the counts bar, read row
 * text from the rows on screen, scroll with synthetic finger drags, and hand a finished screen's
 * result back to its caller. The expected counts and texts are the fixed tasks the service gives
 * the manager, employee and "layla" accounts. Some tests point the stored service URL at an
 * unreachable address; that URL is shared state, and failThenScrollAgain puts it back before the
 * next call.
 */
package com.fennodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennodex.utilities.Constants;
import com.fennodex.utilities.Record_TodayValues;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's "Record your Activity": the Today and All task lists, a task's detail, Add Task. */
public class TasksTest extends AppTestBase {

	@Test
	public void todayAndAllListsPageToTheEndAndFollowTheTabs() throws Exception {
		RecordYourActivity record = openRecord(MANAGER, MANAGER_PWD);
		ListView today = list(record, false);
		// 6 of the manager's tasks run today, 8 in all; her rows per page are 5
		waitUntil("Today's first page", () -> today.getCount() == 5);
		// Reaching the last row asks for the next page: the sixth task arrives, and Today has no
		// more.
		scrollToEnd(today);
		waitUntil("Today's second page", () -> today.getCount() == 6);
		// A scroll with nothing left to load shows the "No more records available" toast instead
		// of adding rows.
		scrollToEnd(today);
		// Position 5 is the sixth row; the row shows the task name in parentheses.
		assertEquals("(Laptop rollout plan)", rowText(today, 5, R.id.taskname_textview));
		assertEquals("No more records available", ShadowToast.getTextOfLatestToast());

		TabHost tabs = (TabHost) record.findViewById(android.R.id.tabhost);
		ViewPager pager = (ViewPager) record.findViewById(R.id.viewpager);
		// Clicking the second tab must move the pager to page 1; idle lets that change run.
		tabs.getTabWidget().getChildAt(1).performClick();
		idle();
		assertEquals(1, pager.getCurrentItem());
		ListView all = list(record, true);
		waitUntil("All's first page", () -> all.getCount() == 5);
		// The toast is reset so the check further down sees All's own end-of-list toast, not the
		// one Today left behind.
		ShadowToast.reset();
		scrollToEnd(all);
		// After the first page of 5, the second page brings All's last 3 tasks, for 8 in all.
		waitUntil("All's second page", () -> all.getCount() == 8);
		scrollToEnd(all);
		assertEquals("(Handover checklist)", rowText(all, 7, R.id.taskname_textview));
		assertEquals("No more records available", ShadowToast.getTextOfLatestToast());

		// The link also works the other way: moving the pager moves the tab.
		pager.setCurrentItem(0);
		idle();
		assertEquals(0, tabs.getCurrentTab());
	}

	@Test
	public void listsWithoutTasksShowNoData() throws Exception {
		// This account has no tasks, so both pages must show their no-data text.
		RecordYourActivity record = openRecord("layla", "layla1");
		View today = page(record, false).findViewById(R.id.nodataTextview);
		waitUntil("Today's no-data text", () -> today.getVisibility() == View.VISIBLE);
		((TabHost) record.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		View all = page(record, true).findViewById(R.id.nodataTextview);
		waitUntil("All's no-data text", () -> all.getVisibility() == View.VISIBLE);
		// Both lists are also empty, so the sum of their counts is 0.
		assertEquals(0, list(record, false).getCount() + list(record, true).getCount());
	}

	@Test
	public void tappingATaskShowsItsDetail() throws Exception {
		RecordYourActivity record = openRecord(EMPLOYEE, EMPLOYEE_PWD);
		ListView today = list(record, false);
		waitUntil("Today's list", () -> today.getCount() == 1);
		// The employee has one task today, so it is child 0 of the list.
		today.performItemClick(today.getChildAt(0), 0, 0);
		Record_Todays_ListDetail_Activity detail = startNext(record, Record_Todays_ListDetail_Activity.class);
		waitUntil("the task's detail", () -> text(detail, R.id.projectname_textview).equals("Marina Tower fit-out"));
		assertEquals("Install access points", text(detail, R.id.taskname_textview));
		assertEquals("Palm Grove Hotels", text(detail, R.id.client_textview));
		// The task runs from today to two days on, shown as MM/dd/yyyy, so the expected dates are
		// computed from the current day.
		assertEquals(day(0, "MM/dd/yyyy"), text(detail, R.id.from_textview));
		assertEquals(day(2, "MM/dd/yyyy"), text(detail, R.id.to_textview));
		assertEquals("12", text(detail, R.id.planned_textview));
		assertEquals("2", text(detail, R.id.actual_textview));
		assertEquals("15", text(detail, R.id.percentcmplt_textview));
		assertEquals("Wi-Fi access points on floors 3 to 5", text(detail, R.id.description_textview));
	}

	@Test
	public void addTaskRefusesEachMissingFieldThenSavesAndTodayReloads() throws Exception {
		RecordYourActivity record = openRecord(EMPLOYEE, EMPLOYEE_PWD);
		ListView today = list(record, false);
		waitUntil("Today's list", () -> today.getCount() == 1);
		record.findViewById(R.id.checktaskbutton).performClick();
		AddTaskActivity add = startNext(record, AddTaskActivity.class);
		View save = add.findViewById(R.id.locationsavebutton);

		// Save checks the fields in a fixed order: project, task name, planned time, planned time
		// above 0, description. Each refused save is followed by filling in just that field.
		save.performClick();
		expectAlert("Project Name is Required");
		add.findViewById(R.id.editprojectname).performClick();
		AddTask_ProjectNames_Activity projects = startNext(add, AddTask_ProjectNames_Activity.class);
		ListView projectList = (ListView) projects.findViewById(R.id.selectcatlist);
		waitUntil("the projects", () -> projectList.getCount() == 4);
		// The picker's row shows the project number before the name, but the form gets the name
		// alone.
		assertEquals("504-Office IT upgrade", rowText(projectList, 3, R.id.projectnametextView));
		projectList.performItemClick(projectList.getChildAt(3), 3, 3);
		// handBack hands the picker's result to the form, which fills the project field from it.
		handBack(projects, add);
		assertEquals("Office IT upgrade", text(add, R.id.editprojectname));

		save.performClick();
		expectAlert("Task Name is Required");
		// text outside Latin-1 reaches the service and comes back whole
		type(add, R.id.edittaskname, "Network audit تدقيق");
		save.performClick();
		expectAlert("Planned Time is Required");
		type(add, R.id.editplannedtime, "0");
		save.performClick();
		// A planned time of 0 is filled in, but it is refused as not greater than 0.
		expectAlert("Planned Time should be greater than 0");
		type(add, R.id.editplannedtime, "6");
		save.performClick();
		expectAlert("Description is Required");
		type(add, R.id.editdescription, "Check the switches on every floor");

		// from yesterday to the day after tomorrow; each picker opens again at the date picked
		pickDate(add, R.id.btnstartdate, -1);
		pickDate(add, R.id.editenddate, 2);
		save.performClick();
		// Saving calls the service, so the test waits for the alert instead of checking at once.
		waitUntil("Task is Saved", () -> "Task is Saved".equals(latestAlertMessage()));
		// Pressing OK on the saved alert is what finishes the form.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The form's result reaches the record screen, which reloads Today: the new task is the
		// second row.
		handBack(add, record);
		waitUntil("Today to reload", () -> today.getCount() == 2);
		// The Arabic part of the name comes back unchanged, inside the row's parentheses.
		assertEquals("(Network audit تدقيق)", rowText(today, 1, R.id.taskname_textview));
		assertEquals("Office IT upgrade", rowText(today, 1, R.id.projectname_textview));
		assertEquals(day(-1, "MM/dd/yyyy"), rowText(today, 1, R.id.from_textview));
		assertEquals(day(2, "MM/dd/yyyy"), rowText(today, 1, R.id.to_textview));
		assertEquals("6", rowText(today, 1, R.id.planned_textview));
	}

	@Test
	public void projectsShowANetworkErrorWhenTheCallFails() throws Exception {
		RecordYourActivity record = openRecord(EMPLOYEE, EMPLOYEE_PWD);
		record.findViewById(R.id.checktaskbutton).performClick();
		AddTaskActivity add = startNext(record, AddTaskActivity.class);
		// The URL is pointed at the unreachable address before the picker opens, so the picker's
		// first load of projects fails.
		Constants.setWebServiceUrlString("http://localhost:1/services/clocking.asmx", add);
		add.findViewById(R.id.editprojectname).performClick();
		startNext(add, AddTask_ProjectNames_Activity.class);
		expectAlert("Network Error, Please try again");
	}

	@Test
	public void aTodayPageThatFailedLoadsOnTheNextScroll() throws Exception {
		RecordYourActivity record = openRecord(MANAGER, MANAGER_PWD);
		ListView today = list(record, false);
		waitUntil("Today's first page", () -> today.getCount() == 5);
		failThenScrollAgain(record, today, 6);
		// The item itself keeps the bare name: the row shows "(Laptop rollout plan)", but
		// getTask_dscr gives "Laptop rollout plan".
		assertEquals("Laptop rollout plan", ((Record_TodayValues) today.getItemAtPosition(5)).getTask_dscr());
	}

	@Test
	public void anAllPageThatFailedLoadsOnTheNextScroll() throws Exception {
		RecordYourActivity record = openRecord(MANAGER, MANAGER_PWD);
		((TabHost) record.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(1).performClick();
		ListView all = list(record, true);
		waitUntil("All's first page", () -> all.getCount() == 5);
		failThenScrollAgain(record, all, 8);
		// All's position 6, the seventh task, arrives only with the page that first failed.
		assertEquals("Contract renewal", ((Record_TodayValues) all.getItemAtPosition(6)).getTask_dscr());
	}

	/** The next page's call fails; once the service is reachable again, a scroll to the end loads it. */
	private static void failThenScrollAgain(Activity a, ListView list, int count) throws Exception {
		// The working URL is saved so the second scroll can reach the service again.
		String url = Constants.getUrlString(a);
		Constants.setWebServiceUrlString("http://localhost:1/services/clocking.asmx", a);
		// The scroll asks for the next page, and that call fails with the network-error alert.
		scrollToEnd(list);
		expectAlert("Network Error, Please try again");
		Constants.setWebServiceUrlString(url, a);
		// A second scroll must ask for the same page again; for Today, a count of 6 means the page
		// that failed has arrived.
		scrollToEnd(list);
		waitUntil("the page that failed", () -> list.getCount() == count);
	}

	/** Logs in and opens Home's menu item 2, "Record your Activity". */
	private RecordYourActivity openRecord(String user, String pwd) throws Exception {
		HomeActivity home = login(user, pwd, false);
		ListView menu = (ListView) home.findViewById(R.id.listView);
		menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
		return startNext(home, RecordYourActivity.class);
	}

	/** The pager's page: Today, or All (whose layout has the counts bar). */
	private static View page(RecordYourActivity record, boolean all) {
		// Only pages the pager has created are its children, so a page not yet built is not found
		// here.
		ViewGroup pager = (ViewGroup) record.findViewById(R.id.viewpager);
		// A page counts as All when it contains the counts bar and as Today when it does not.
		for (int i = 0; i < pager.getChildCount(); i++)
			if ((pager.getChildAt(i).findViewById(R.id.countsbar) != null) == all)
				return pager.getChildAt(i);
		throw new AssertionError((all ? "All" : "Today") + " page missing");
	}

	private static ListView list(RecordYourActivity record, boolean all) {
		return (ListView) page(record, all).findViewById(R.id.selectcatlist);
	}

	/** A text of the row on screen at the position. */
	private static String rowText(ListView list, int position, int id) {
		// idle first, so pending list and layout updates are applied before the row is read.
		idle();
		// Child views exist only for visible rows, so the adapter position is turned into a child
		// index: position 7 with first visible 3 gives child 4. A row that is off screen gives
		// null here and fails on the next line.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Drags the list up as a finger does, until its last row is on screen. */
	private static void scrollToEnd(ListView list) {
		// Each drag runs down the middle of the list, from 80% to 20% of its height.
		float x = list.getWidth() / 2f, top = list.getHeight() * 0.2f, bottom = list.getHeight() * 0.8f;
		// At most 20 drags; each one scrolls by about 60% of the list's height.
		for (int drag = 0; drag < 20; drag++) {
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bottom, 0));
			for (int i = 1; i <= 10; i++)
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, bottom - (bottom - top) * i / 10, 0));
			// held still before lifting, so no fling follows
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, top, 0));
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1001, MotionEvent.ACTION_UP, x, top, 0));
			// idle lets the scroll settle and any page load that it set off begin.
			idle();
			// It stops once the last row is on screen; with 5 rows that is position 4. A page that
			// loads afterwards needs another call.
			if (list.getLastVisiblePosition() == list.getCount() - 1)
				return;
		}
		throw new AssertionError("the list did not scroll to its end");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Today plus the days, in the format. */
	private static String day(int days, String format) {
		// Calendar.add moves across month and year ends, so day(-1, ...) on the first of a month
		// gives the last day of the month before.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat(format).format(c.getTime());
	}

	/** Picks today plus the days in the button's date picker, then checks that it opens there again. */
	private static void pickDate(Activity a, int button, int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		a.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months count from 0, as DatePicker's do, so the values are passed on unchanged.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// After a pick the button shows the date as "EEE, MMM dd,yyyy".
		assertEquals(day(days, "EEE, MMM dd,yyyy"), text(a, button));
		a.findViewById(button).performClick();
		DatePicker again = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
		// Both sides use zero-based months, so the reopened picker must show exactly the date
		// picked.
		assertEquals(c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH),
				again.getYear() + "-" + again.getMonth() + "-" + again.getDayOfMonth());
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	/** Hands the finished activity's result back to the one that started it. */
	private static void handBack(Activity finished, Activity caller) {
		assertTrue(finished.isFinishing());
		Intent data = shadowOf(finished).getResultIntent();
		// The finished screen's own intent is the request its caller made, so receiveResult can
		// find the request code it was started with.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), data);
		idle();
	}

	@Test
	public void aRecreatedRecordScreenComesBackOnItsTab() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		ListView menu = (ListView) home.findViewById(R.id.listView);
		menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
		// The controller is kept so the same screen can be recreated later.
		ActivityController<RecordYourActivity> c = startNextController(home, RecordYourActivity.class);
		((TabHost) c.get().findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ListView before = list(c.get(), true);
		waitUntil("All's first page", () -> before.getCount() == 5);
		// as on a rotation: the screen comes back on All, with its tasks
		RecordYourActivity record = c.recreate().get();
		assertEquals(1, ((TabHost) record.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals(1, ((ViewPager) record.findViewById(R.id.viewpager)).getCurrentItem());
		ListView all = list(record, true);
		// The new instance's All list loads its first page of 5 again.
		waitUntil("All's first page again", () -> all.getCount() == 5);
	}

	@Test
	public void aPlannedTimeOfALonePointIsRefused() throws Exception {
		RecordYourActivity record = openRecord(EMPLOYEE, EMPLOYEE_PWD);
		record.findViewById(R.id.checktaskbutton).performClick();
		AddTaskActivity add = startNext(record, AddTaskActivity.class);
		// The project name is typed directly, without the picker.
		type(add, R.id.editprojectname, "Office IT upgrade");
		type(add, R.id.edittaskname, "Network audit");
		// the decimal field takes a lone point, which is no number
		type(add, R.id.editplannedtime, ".");
		add.findViewById(R.id.locationsavebutton).performClick();
		// "." gets the same alert as a planned time of "0", not the "Required" one.
		expectAlert("Planned Time should be greater than 0");
	}
}
