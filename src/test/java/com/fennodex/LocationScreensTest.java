/*
 * Drives the screens reached from Home's slide menu and its Out of office link, each after a real
 * login against the service replacement. A test acts through clicks and faked positions, then
 * waits on the dialogs, toasts or enabled buttons that change when a background call ends. It
 * checks what the service kept by logging in again or by reading Home's list through rows.
 * Failures are forced by pointing the service URL at a dead port or by dropping the network.
 */
package com.fennodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fennodex.utilities.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Prompt for location, Add Location and Out of office, each from Home after logging in. */
public class LocationScreensTest extends AppTestBase {
	/** Muscat: far from every seeded location; its nearest time zone is Dubai's (GMT_ID 5). */
	private static final double FAR_LAT = 23.5880, FAR_LNG = 58.3829;

	@Test
	public void promptForLocationSwitchesTheModeAndCheckInFollowsIt() throws Exception {
		HomeActivity home = login(EMPLOYEE, EMPLOYEE_PWD, false);
		PromptForLocationActivity prompt = openPrompt(home);
		ToggleButton toggle = (ToggleButton) prompt.findViewById(R.id.savepwdToggleButton);
		assertFalse("the employee is in mode 1", toggle.isChecked());

		toggle.performClick();
		// The toggle's click makes the mode call behind a wait dialog; the dialog closing marks
		// the end of the call.
		waitUntil("the mode call", () -> !ShadowDialog.getLatestDialog().isShowing());
		prompt.findViewById(R.id.doneimageview).performClick();
		assertTrue(prompt.isFinishing());

		// in mode 2, checking in near two places asks which one instead of clocking at once
		givePosition(NEAR_LAT, NEAR_LNG);
		home.findViewById(R.id.checkinbtn).performClick();
		waitUntil("the nearby places", () -> shadowOf(home).peekNextStartedActivity() != null);
		LocationViewActivity places = startNext(home, LocationViewActivity.class);
		assertEquals(2, ((ListView) places.findViewById(R.id.neaabyplaceslistView)).getAdapter().getCount());

		// the service kept the new mode: the next login gives it
		HomeActivity again = login(EMPLOYEE, EMPLOYEE_PWD, false);
		assertTrue(((ToggleButton) openPrompt(again).findViewById(R.id.savepwdToggleButton)).isChecked());
	}

	@Test
	public void aFailedModeCallPutsTheToggleBack() throws Exception {
		PromptForLocationActivity prompt = openPrompt(login(MANAGER, MANAGER_PWD, false));
		ToggleButton toggle = (ToggleButton) prompt.findViewById(R.id.savepwdToggleButton);
		assertTrue("the manager is in mode 2", toggle.isChecked());

		// Nothing listens on port 1, so the mode call fails.
		Constants.setWebServiceUrlString("http://localhost:1/services/clocking.asmx", prompt);
		toggle.performClick();
		// The failure shows as a toast, and the toggle must be back to checked, the mode it had
		// before the click.
		waitUntil("the failure", () -> "Check your Network Connection".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(toggle.isChecked());
	}

	@Test
	public void addLocationSavesANamedPlaceThatCheckInThenOffers() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		givePosition(FAR_LAT, FAR_LNG);
		menu(home, 1);
		waitUntil("Add Location", () -> shadowOf(home).peekNextStartedActivity() != null);
		// The intent is peeked before startNext takes it, so a second Add Location can be built
		// from it below.
		Intent opened = shadowOf(home).peekNextStartedActivity();
		AddLocationActivity add = startNext(home, AddLocationActivity.class);

		// the time zones the service gave, the one nearest the position selected
		Spinner zones = (Spinner) add.findViewById(R.id.gmtspinner);
		assertEquals(8, zones.getCount());
		assertEquals("(GMT+04:00) Dubai", zones.getSelectedItem());

		add.findViewById(R.id.locationsavebutton).performClick();
		// An empty name is refused with an alert before any call, and the screen stays open.
		expectAlert("Please enter the location name");
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.editlocationname)).setText("Muscat Site");
		((EditText) add.findViewById(R.id.editshortname)).setText("MCT");
		add.findViewById(R.id.locationsavebutton).performClick();
		waitUntil("the save", () -> "Location Saved".equals(latestAlertMessage()));
		// Pressing OK on the Location Saved alert is what finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(add.isFinishing());

		// A fresh Add Location built from the same intent tests the back button on its own.
		Activity another = start(AddLocationActivity.class, opened);
		another.findViewById(R.id.locationbackbutton).performClick();
		assertTrue("back closes", another.isFinishing());

		// the manager (mode 2) checking in there clocks at the new place
		home.findViewById(R.id.checkinbtn).performClick();
		// The place was stored at the position still being faked, so check-in finds it nearby and
		// clocks there.
		waitUntil("the clocking at the new place", () -> rows(home).contains("In @ Muscat Site"));
	}

	@Test
	public void outOfOfficeStartsAndStopsAnActivity() throws Exception {
		HomeActivity home = login(EMPLOYEE, EMPLOYEE_PWD, false);
		givePosition(NEAR_LAT, NEAR_LNG);
		home.findViewById(R.id.outofofficetextview).performClick();
		OutOfOfficeActivity ooo = startNext(home, OutOfOfficeActivity.class);
		View start = ooo.findViewById(R.id.startbtn), stop = ooo.findViewById(R.id.stopbtn);
		// Controls that must be disabled while an activity runs and enabled again after it stops.
		int[] lockedWhileOut = { R.id.drivingbutton, R.id.travellingbutton, R.id.buyingbutton, R.id.teabutton,
				R.id.startbtn, R.id.doneimageview };

		start.performClick();
		// Start without a chosen activity raises an alert and leaves Stop disabled.
		expectAlert("Please select activity");
		assertFalse(stop.isEnabled());

		ooo.findViewById(R.id.travellingbutton).performClick();
		assertEquals("You are traveling", text(ooo, R.id.selectedactivitytextview));
		start.performClick();
		// Start calls the service in the background; Stop becomes enabled once it has answered.
		waitUntil("the start", stop::isEnabled);
		// The label adds the start time in 12-hour form, for example "since 9:05 AM".
		assertTrue(text(ooo, R.id.selectedactivitytextview),
				text(ooo, R.id.selectedactivitytextview).matches("You are traveling since \\d{1,2}:\\d\\d [AP]M"));
		for (int id : lockedWhileOut)
			assertFalse(ooo.findViewById(id).isEnabled());

		stop.performClick();
		waitUntil("the stop", start::isEnabled);
		assertFalse(stop.isEnabled());
		// Stopping clears the label as well as enabling every locked control again.
		assertEquals("", text(ooo, R.id.selectedactivitytextview));
		for (int id : lockedWhileOut)
			assertTrue(ooo.findViewById(id).isEnabled());

		// the service kept both with their type: Home's list shows them after the next login
		List<String> rows = rows(login(EMPLOYEE, EMPLOYEE_PWD, false));
		// Newest first: the stop is row 0 and the start row 1, both typed Traveling.
		assertTrue(rows.toString(), rows.get(0).startsWith("Traveling - Out") && rows.get(1).startsWith("Traveling - In"));
	}

	@Test
	public void aStartWithoutTheNetworkClosesTheWaitDialog() throws Exception {
		// The helper has already chosen Travelling, so Start passes the activity check and reaches
		// the network.
		OutOfOfficeActivity ooo = outOfOffice().get();
		noNetwork();
		ooo.findViewById(R.id.startbtn).performClick();
		waitUntil("the wait dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
		// Stop stays disabled: the failed start left no activity running.
		assertFalse(ooo.findViewById(R.id.stopbtn).isEnabled());
	}

	@Test
	public void aStartedActivityOutlivesRotationAndAStopWithoutTheNetworkClosesTheWaitDialog() throws Exception {
		ActivityController<OutOfOfficeActivity> c = outOfOffice();
		c.get().findViewById(R.id.startbtn).performClick();
		waitUntil("the start", c.get().findViewById(R.id.stopbtn)::isEnabled);
		// recreate destroys and rebuilds the activity as a rotation does; the running activity's
		// state must survive it.
		OutOfOfficeActivity ooo = c.recreate().get();
		assertTrue(ooo.findViewById(R.id.stopbtn).isEnabled());
		assertFalse(ooo.findViewById(R.id.startbtn).isEnabled());

		noNetwork();
		ooo.findViewById(R.id.stopbtn).performClick();
		waitUntil("the wait dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
		// After the failed stop the activity still counts as running, so Start stays disabled.
		assertFalse(ooo.findViewById(R.id.startbtn).isEnabled());
	}

	@Test
	public void locationScreenLetsGoOfItsUpdatesWhenClosed() {
		// Built without an intent and without a login; getLocationValues registers for location
		// updates.
		ActivityController<LocationActivity> c = Robolectric.buildActivity(LocationActivity.class).setup();
		idle();
		c.get().getLocationValues();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		c.pause().stop().destroy();
		// Taking the screen through pause, stop and destroy must leave no listener on the
		// LocationManager.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	/** Out of office with an activity picked, opened from Home after the employee logs in. */
	private ActivityController<OutOfOfficeActivity> outOfOffice() throws Exception {
		HomeActivity home = login(EMPLOYEE, EMPLOYEE_PWD, false);
		givePosition(NEAR_LAT, NEAR_LNG);
		home.findViewById(R.id.outofofficetextview).performClick();
		ActivityController<OutOfOfficeActivity> c = startNextController(home, OutOfOfficeActivity.class);
		// Chooses Travelling, so a following Start reaches the service.
		c.get().findViewById(R.id.travellingbutton).performClick();
		return c;
	}

	/** Taps an item of Home's slide menu. */
	private static void menu(HomeActivity home, int item) {
		ListView menu = (ListView) home.findViewById(R.id.listView);
		// The row view is built fresh, and the item doubles as the id.
		menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
		idle();
	}

	private static PromptForLocationActivity openPrompt(HomeActivity home) {
		// Item 0 of the slide menu is Prompt for location.
		menu(home, 0);
		return startNext(home, PromptForLocationActivity.class);
	}

	/** Home's clockings list, a "status @ place" a row. */
	private static List<String> rows(HomeActivity home) {
		ListView list = (ListView) home.findViewById(R.id.statuslistview);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView status = row.findViewById(R.id.statustext), place = row.findViewById(R.id.locationtext);
			// Rows lacking either view are skipped, so a row of another layout adds nothing.
			if (status != null && place != null)
				rows.add(status.getText() + " @ " + place.getText());
		}
		return rows;
	}
}
