/*
 * Static helpers shared across the screens. The service URL lives in its own preference file:
 * setWebServiceUrlString writes it, getUrlString reads it for each request, and showUrlSettings
 * displays it. The remaining helpers check connectivity, show or hide the soft keyboard, and round
 * a bitmap's corners.
 */
package com.fennodex.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/** Helpers shared by the screens: the stored service URL, network state, keyboard, photo. */
public class Constants {

	/**
	 * The getter and the setter both use this file and key, so the two must stay matched.
	 */
	private static final String URLPREFS = "IAttendanceUrl";
	private static final String URLKEY = "url";

	/** The clocking service URL that getURL handed out, "" when none is stored. */
	public static String getUrlString(Context context) {
		return context.getSharedPreferences(URLPREFS, Context.MODE_PRIVATE).getString(URLKEY, "");
	}

	public static void setWebServiceUrlString(String url, Context context) {
		SharedPreferences.Editor edit = context.getSharedPreferences(URLPREFS, Context.MODE_PRIVATE).edit();
		edit.putString(URLKEY, url);
		// commit writes synchronously on the calling thread before returning.
		edit.commit();
	}

	/** True when any network is connected. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Any network in the CONNECTED state counts, and one still connecting does not.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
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

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// With no focused view, the decor view's window token still lets the keyboard be hidden.
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static void openKeyboard(Activity activity) {
		// The window mode shows it while the screen is being created, showSoftInput once it has focus
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** A copy of the bitmap with rounded corners; null stays null. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// ARGB_8888 keeps an alpha channel, so the clipped corners can stay transparent.
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, w, h);
		// A sixth of the shorter side, so a 120 x 90 px bitmap gets a 15 px radius.
		float radius = Math.min(w, h) / 6f;
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// The round rect is drawn first. SRC_IN then keeps the bitmap's pixels only where that
		// shape was drawn, which leaves the corners empty.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** Shows the stored service URL. */
	public static void showUrlSettings(Activity activity) {
		String url = getUrlString(activity);
		new AlertDialog.Builder(activity).setTitle("Service URL")
				.setMessage(url.equals("") ? "No service URL is stored yet" : url)
				.setPositiveButton("Ok", null).show();
	}
}
