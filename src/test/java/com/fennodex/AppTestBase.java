/*
 * Base for the app's Robolectric tests. Before each test it launches the HR service replacement as
 * a child JVM, waits until its port accepts connections and turns both location providers on;
 * after each test it kills that process. The static helpers then drive the app as a user would:
 * they fake a position or a lost network, pump the main looper until a condition holds, start the
 * activity an earlier one requested, log in through MainActivity to reach HomeActivity, and read
 * alerts and texts.
 */
package com.fennodex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs each test against a fresh HR service replacement (stubs/, started as its own process from
 * the shipped data file) on the address that res/values/strings.xml points at, with the device's
 * location providers on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** Users of stubs/hrws-data.txt. */
	protected static final String MANAGER = "manager", MANAGER_PWD = "manager1";
	protected static final String EMPLOYEE = "employee", EMPLOYEE_PWD = "employee1";
	protected static final String COMPANY = "fennodex";
	/** Between the Head Office and its Annex: both are nearby. */
	protected static final double NEAR_LAT = 25.2050, NEAR_LNG = 55.2711;

	/**
	 * The current test's child JVM; a new one is started before every test and destroyed after it.
	 */
	private Process service;

	@Before
	public void startService() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs hrws.HrWebService from target/classes with the same java binary as the tests; its
		// output goes to target/hrws-test.log for inspection when a test fails.
		service = new ProcessBuilder(java, "-cp", "target/classes", "hrws.HrWebService", "stubs/hrws-data.txt")
				.redirectErrorStream(true).redirectOutput(new File("target/hrws-test.log")).start();
		// the address that the app's setting gives
		int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.get_url)).getPort();
		// Polls the port every 50 ms for up to 20 s, opening a socket and closing it at once.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			try (Socket s = new Socket("localhost", port)) {
				break;
			} catch (IOException e) {
				// A dead process fails at once instead of waiting out the deadline.
				if (System.currentTimeMillis() > end || !service.isAlive())
					throw new IllegalStateException("the HR service replacement did not start", e);
				Thread.sleep(50);
			}
		}
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Both providers are on, so the app finds location enabled; tests switch one off where
		// they need that.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@After
	public void stopService() throws Exception {
		// waitFor blocks until the process has exited, so its port is free before the next test
		// starts a new one.
		service.destroy();
		service.waitFor();
	}

	/** The device's position, as its network provider reports it. */
	protected static void givePosition(double lat, double lng) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// A fix with an accuracy and both clocks set to now, as a real provider delivers it.
		l.setAccuracy(10);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
		// Delivers the update to listeners waiting on the main looper before returning.
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the app's calls run on background threads). */
	protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		// 600 rounds of idle plus a 20 ms sleep: roughly 12 s before the test fails.
		for (int i = 0; i < 600; i++) {
			idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	protected static String latestAlertMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Concatenating with "" turns the message CharSequence into a String, so callers can
		// compare it with equals; a dismissed dialog gives null.
		return d == null || !d.isShowing() ? null : "" + shadowOf(d).getMessage();
	}

	/** Waits for an alert with the message, and closes it. */
	protected static void expectAlert(String message) throws Exception {
		waitUntil("alert \"" + message + "\"", () -> message.equals(latestAlertMessage()));
		// Dismissing it lets a later expectAlert with the same message wait for a new dialog
		// rather than match this one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		idle();
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start, resume and visible.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		return c.get();
	}

	protected static <T extends Activity> T startNext(Activity from, Class<T> cls) {
		return startNextController(from, cls).get();
	}

	/** As startNext, keeping the controller, e.g. to recreate the activity as a rotation does. */
	protected static <T extends Activity> ActivityController<T> startNextController(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// taken only once; peekNextStartedActivity leaves it in place.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(cls.getSimpleName() + " was not started", next);
		if (!cls.getName().equals(next.getComponent().getClassName()))
			fail("started " + next.getComponent().getClassName() + ", not " + cls.getName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	/** The device loses its network. */
	protected static void noNetwork() {
		// Every network ConnectivityManager lists is marked disconnected.
		for (NetworkInfo info : ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
	}

	/** Starts the app at its launcher activity, as the device does. */
	protected static MainActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(MainActivity.class, launcher);
	}

	/**
	 * Only clicks Login; the caller waits for whatever the login starts.
	 */
	protected static void fillLogin(Activity main, String user, String pwd, String company, boolean remember) {
		((EditText) main.findViewById(R.id.usernameEditText)).setText(user);
		((EditText) main.findViewById(R.id.passwordEditText)).setText(pwd);
		((EditText) main.findViewById(R.id.cidEditText)).setText(company);
		((CheckBox) main.findViewById(R.id.remembermecheckbox)).setChecked(remember);
		((Button) main.findViewById(R.id.loginButton)).performClick();
	}

	/** Logs in from the app's start and returns the Home screen it opens. */
	protected HomeActivity login(String user, String pwd, boolean remember) throws Exception {
		final MainActivity main = launch();
		fillLogin(main, user, pwd, COMPANY, remember);
		// peek leaves the intent in place for startNext to take.
		waitUntil("Home to start", () -> shadowOf(main).peekNextStartedActivity() != null);
		final HomeActivity home = startNext(main, HomeActivity.class);
		final ListView list = (ListView) home.findViewById(R.id.statuslistview);
		// Any row counts, including the one shown when there are no clockings, so this waits only
		// for the list to be filled.
		waitUntil("today's clockings", () -> list.getAdapter().getCount() > 0);
		return home;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
