/*
 * Boots the app in Robolectric and records its first screen. The package manager's launch intent
 * names the activity class, which is built and driven through setup, and the main looper is
 * drained. The decor view is then drawn into a bitmap, saved as PNG, and its visible texts are
 * printed.
 */
package com.fennodex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric (README: mvn -q test -Dtest=AppLauncher): creates the
 * application, starts the manifest's launcher activity, writes a picture of the screen to
 * target/screen-main.png and prints the texts it shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is read from the manifest at run time, so any launcher activity works without
		// being named here.
		Class<?> cls = Class.forName(launcher.getComponent().getClassName());
		android.app.Activity activity = Robolectric.buildActivity(cls.asSubclass(android.app.Activity.class), launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView().getRootView();
		// createBitmap rejects a zero width or height, so the view must already be laid out by
		// setup and the idle above.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen-main.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Started " + cls.getSimpleName() + "; screen written to target/screen-main.png");
		printTexts(root);
	}

	private static void printTexts(View v) {
		// isShown is false when this view or any ancestor is not visible, so hidden branches are
		// skipped whole.
		if (!v.isShown())
			return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// TextView subclasses such as EditText and Button land here too; an empty one prints
			// its hint in parentheses instead.
			System.out.println("  " + t.getClass().getSimpleName() + ": " + (t.getText().length() > 0 ? t.getText() : "(" + t.getHint() + ")"));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
		}
	}
}
