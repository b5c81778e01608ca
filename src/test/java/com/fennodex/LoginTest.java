/*
 * Robolectric tests of the login screen, built on the inherited AppTestBase helpers. Each test
 * launches MainActivity, fills in or clicks its form, and then checks either the alert that was
 * shown or the HomeActivity that was started. The second test depends on state kept between
 * launches: a remembered login must reappear in the form of a fresh MainActivity, and a later
 * login without Remember me must clear it.
 */
package com.fennodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	@Test
	public void startsAtTheLoginScreenAndRequiresAUserName() throws Exception {
		MainActivity main = launch();
		assertTrue(main.findViewById(R.id.usernameEditText) instanceof EditText);
		assertTrue(main.findViewById(R.id.passwordEditText) instanceof EditText);
		assertTrue(main.findViewById(R.id.cidEditText) instanceof EditText);
		assertTrue(main.findViewById(R.id.remembermecheckbox) instanceof CheckBox);
		Button login = (Button) main.findViewById(R.id.loginButton);
		assertEquals(View.VISIBLE, login.getVisibility());

		// With every field empty, the user name alert is the one that appears, so that check comes
		// before the password and company checks.
		login.performClick();
		expectAlert("User Name is Required");
	}

	@Test
	public void logsInToHomeAndRefillsTheFormOnlyWhenRemembered() throws Exception {
		HomeActivity home = login(EMPLOYEE, EMPLOYEE_PWD, true);
		assertEquals("Omar Nasser", text(home, R.id.accountname));

		MainActivity next = launch();
		// The fields are joined with bars in the order user, password, company, checkbox, so a
		// remembered login reads as all three values followed by true.
		assertEquals(EMPLOYEE + "|" + EMPLOYEE_PWD + "|" + COMPANY + "|true", form(next));
		// the refilled form logs in as it is, now without Remember me
		((CheckBox) next.findViewById(R.id.remembermecheckbox)).setChecked(false);
		((Button) next.findViewById(R.id.loginButton)).performClick();
		// The login answers asynchronously, so the test polls for the started Home; peeking leaves
		// the intent in place for startNext to take.
		waitUntil("Home to start", () -> shadowOf(next).peekNextStartedActivity() != null);
		assertEquals("Omar Nasser", text(startNext(next, HomeActivity.class), R.id.accountname));

		// The login just made without Remember me cleared the saved fields, so a new launch shows
		// an empty form with the box unchecked.
		assertEquals("|||false", form(launch()));
	}

	@Test
	public void refusesAMissingFieldAnUnknownCompanyAndAWrongPassword() throws Exception {
		MainActivity main = launch();
		fillLogin(main, MANAGER, "", COMPANY, false);
		expectAlert("Password is Required");
		fillLogin(main, MANAGER, MANAGER_PWD, "", false);
		expectAlert("Company Id is Required");
		fillLogin(main, MANAGER, MANAGER_PWD, "nocompany", false);
		expectAlert("Failure, Wrong Company Name");
		fillLogin(main, MANAGER, "wrong", COMPANY, false);
		expectAlert("Invalid Username/Password");
		// None of the four refusals started another screen or closed the login screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	private static String form(MainActivity main) {
		return text(main, R.id.usernameEditText) + "|" + text(main, R.id.passwordEditText) + "|"
				+ text(main, R.id.cidEditText) + "|" + ((CheckBox) main.findViewById(R.id.remembermecheckbox)).isChecked();
	}
}
