package com.fennodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

		login.performClick();
		expectAlert("User Name is Required");
	}
}
