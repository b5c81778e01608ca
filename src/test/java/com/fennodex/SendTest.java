/*
 * Robolectric tests of the two screens that Home's slide menu opens for a result: sending a
 * picture with a comment, and emailing the business card. Each test logs in as the manager and
 * calls fromMenu, which clicks a menu row, keeps the intent Home started in the shared field sent,
 * and builds the screen from that intent. backToHome later hands the screen's result back to Home
 * under that same intent, so fromMenu must run before each backToHome. Album is a content provider
 * whose one row points at a PNG on disk, so that an album pick has a real file to load. Each test
 * ends by checking the alert Home shows for the result.
 */
package com.fennodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fennodex.utilities.Constants;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

public class SendTest extends AppTestBase {
	/**
	 * Row positions in Home's menu list; fromMenu passes each one as both the clicked position and
	 * the row id.
	 */
	private static final int PICTURE = 4, BUSINESS_CARD = 3;

	/** The device's photo album: one picture, a PNG file on disk. */
	public static class Album extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every argument is ignored: any query gets the same one-column cursor, keyed by
			// MediaStore.Images.Media.DATA, the column the screen reads a picked image's file path
			// from.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// The relative path is resolved against the test run's working directory, so the
			// screen gets an absolute path it can open.
			c.addRow(new Object[] { new File("stubs/pictures/hq.png").getAbsolutePath() });
			return c;
		}

		/**
		 * The rest only satisfies ContentProvider's abstract members: insert gives null, and
		 * delete and update report zero rows changed.
		 */
		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return "image/png"; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * The intent Home started for the latest menu click. fromMenu sets it; the extras checks and
	 * backToHome read it. A second fromMenu call in the same test replaces it, so backToHome
	 * always answers the newest request.
	 */
	private Intent sent;

	/** Opens the slide menu's item with the device's position; the item starts its screen for a result. */
	private <T extends Activity> T fromMenu(HomeActivity home, int item, Class<T> cls) throws Exception {
		// The position is given before the click so that the started intent carries the latitude
		// and longitude extras the tests check.
		givePosition(NEAR_LAT, NEAR_LNG);
		ListView menu = (ListView) home.findViewById(R.id.listView);
		// getView with a null convertView builds the row itself, so the click does not depend on
		// the row being laid out on screen.
		menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
		// peek leaves the started intent queued; getNextStartedActivityForResult on the next line
		// takes it off.
		waitUntil(cls.getSimpleName(), () -> shadowOf(home).peekNextStartedActivityForResult() != null);
		sent = shadowOf(home).getNextStartedActivityForResult().intent;
		// The intent is checked to name the expected screen before that screen is built from it.
		assertEquals(cls.getName(), sent.getComponent().getClassName());
		return start(cls, sent);
	}

	/** Waits for the screen to close and hands its result to Home. */
	private void backToHome(HomeActivity home, Activity screen) throws Exception {
		// The result code and result intent are only final once the screen has finished.
		waitUntil("the screen to close", screen::isFinishing);
		// receiveResult finds Home's request code by matching this intent against the ones Home
		// started for a result, so it must be the intent Home actually sent.
		shadowOf(home).receiveResult(sent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private static IntentForResult pickFromAlbum(SendPictureActivity screen) {
		screen.findViewById(R.id.captureimage).performClick();
		// Tapping the picture opens a choice dialog; its album button starts the pick, whose
		// request is returned so the caller can deliver a result to it.
		ShadowDialog.getLatestDialog().findViewById(R.id.photoalbum).performClick();
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	@Test
	public void sendsAPictureFromTheAlbumWithAComment() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		SendPictureActivity screen = fromMenu(home, PICTURE, SendPictureActivity.class);
		// Home passes the position to the picture screen as strings under "splatitude" and
		// "splongitude" (the business card uses other keys).
		assertEquals("" + NEAR_LAT, sent.getStringExtra("splatitude"));
		assertEquals("" + NEAR_LNG, sent.getStringExtra("splongitude"));

		ImageView picture = (ImageView) screen.findViewById(R.id.captureimage);
		// The drawable shown before the pick, kept to prove that the pick replaces it.
		Drawable before = picture.getDrawable();
		IntentForResult pick = pickFromAlbum(screen);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		Robolectric.setupContentProvider(Album.class, "test.album");
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.album/1")));
		assertNotSame(before, picture.getDrawable());
		// A width above zero shows that the PNG at Album's path was decoded into a bitmap.
		assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0);

		((EditText) screen.findViewById(R.id.commenttextfeild)).setText("Lobby handover done");
		screen.findViewById(R.id.locationsavebutton).performClick();
		backToHome(home, screen);
		expectAlert("Picture/Text Saved");
	}

	@Test
	public void refusesAnEmptyMessageAndReportsARefusedPicture() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		SendPictureActivity screen = fromMenu(home, PICTURE, SendPictureActivity.class);
		// Cancel closes the choice; the camera is the other way to a picture
		screen.findViewById(R.id.captureimage).performClick();
		// Cancel is checked on this dialog instance; the next tap opens a new one.
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.cancel).performClick();
		assertFalse(choice.isShowing());
		screen.findViewById(R.id.captureimage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		// The camera request is started, but no result is delivered, so the screen still holds no
		// image for the save below.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());

		// With no comment and no image, Save is refused and the screen stays open.
		screen.findViewById(R.id.locationsavebutton).performClick();
		expectAlert("Enter Comment or Select the Image");
		assertFalse(screen.isFinishing());

		// a picture the album can't hand over (no such picture): nothing goes with it, and the service refuses
		IntentForResult pick = pickFromAlbum(screen);
		// The URI uses the media store's authority, but no provider is registered for it in this
		// run, so nothing can be read from it.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/404")));
		// This Save closes the screen although the comment is still empty, so the returned URI
		// counts as a chosen picture even though nothing could be read from it.
		screen.findViewById(R.id.locationsavebutton).performClick();
		backToHome(home, screen);
		expectAlert("Please try again");
	}

	@Test
	public void sendsTheBusinessCard() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		SendBusinessCardActivity screen = fromMenu(home, BUSINESS_CARD, SendBusinessCardActivity.class);
		// The business card screen gets the position under "latitude" and "longitude", not the
		// picture screen's keys.
		assertEquals("" + NEAR_LAT, sent.getStringExtra("latitude"));
		assertEquals("" + NEAR_LNG, sent.getStringExtra("longitude"));
		((EditText) screen.findViewById(R.id.addresstext)).setText("client@example.com");
		screen.findViewById(R.id.locationsavebutton).performClick();
		backToHome(home, screen);
		expectAlert("Email Sent");
	}

	@Test
	public void refusesAnEmptyAddressAndReportsRefusalAndNetworkError() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		SendBusinessCardActivity screen = fromMenu(home, BUSINESS_CARD, SendBusinessCardActivity.class);
		EditText address = (EditText) screen.findViewById(R.id.addresstext);
		// An address of blanks is refused just like an empty one, and the screen stays open.
		address.setText("  ");
		screen.findViewById(R.id.locationsavebutton).performClick();
		expectAlert("Enter Email Address");
		assertFalse(screen.isFinishing());

		// the service can't be reached
		Context app = screen.getApplicationContext();
		// The service URL is saved so it can be restored once the failing call is done.
		String url = Constants.getUrlString(app);
		// Port 1 on this machine is an address the call cannot reach, so the send ends in the
		// network-error alert instead of reaching the service.
		Constants.setWebServiceUrlString("http://localhost:1/services/clocking.asmx", app);
		address.setText("client@example.com");
		screen.findViewById(R.id.locationsavebutton).performClick();
		backToHome(home, screen);
		expectAlert("Network Error, Please try again");

		// the service no longer accepts the session's password
		Constants.setWebServiceUrlString(url, app);
		// commit writes the changed password synchronously, so the next screen's request already
		// carries it and the service rejects it.
		app.getSharedPreferences("MyPrefs", 0).edit().putString("password", "changed").commit();
		// A fresh screen and a fresh request; this call replaces sent, so the backToHome below
		// answers the new one.
		screen = fromMenu(home, BUSINESS_CARD, SendBusinessCardActivity.class);
		((EditText) screen.findViewById(R.id.addresstext)).setText("client@example.com");
		screen.findViewById(R.id.locationsavebutton).performClick();
		backToHome(home, screen);
		expectAlert("Please try again");
	}

	@Test
	public void sendsThePhotoThatTheCameraHandsBack() throws Exception {
		HomeActivity home = login(MANAGER, MANAGER_PWD, false);
		SendPictureActivity screen = fromMenu(home, PICTURE, SendPictureActivity.class);
		screen.findViewById(R.id.captureimage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
		// with no output file named, the camera hands back a small picture and no address
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// The camera returns its small picture under the "data" extra, which is where the screen
		// looks for it.
		shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// assertSame proves the screen shows the very Bitmap the camera handed back.
		assertSame(photo, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.captureimage)).getDrawable()).getBitmap());
		// the photo alone goes, with no comment
		screen.findViewById(R.id.locationsavebutton).performClick();
		backToHome(home, screen);
		expectAlert("Picture/Text Saved");
	}
}
