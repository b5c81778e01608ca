/*
 * Lets the user send a comment, a picture from the gallery or camera, or both, together with the
 * location passed in the launching intent, as one SOAP request. onCreate wires the buttons and
 * reads the login from preferences and the coordinates from the intent extras. onActivityResult
 * turns the chosen picture into a downscaled bitmap and a Base64 PNG held in base64Image.
 * sendPicture checks the input and the network, fills the envelope template and runs
 * WsSendPicTextWebService off the main thread. The task's result closes the activity with
 * RESULT_OK and a "reponse" extra that carries the outcome back to the caller.
 */
package com.fennodex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennodex.utilities.Constants;
import com.fennodex.utilities.SingletoneClass;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.GetWsSendPictureTextDetails;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SendPictureActivity extends Activity {
	 public static String PREFS = "MyPrefs";	
	 public static String LOGINPREFS = "IAttendence";
	 public static String LOGVALUESPREF = "LoginValues";
	 
	 private AlertDialog.Builder alertbuilder;
	 private Button locationbackbutton,locationsavebutton;
	 private EditText commenttextfeild;
	 private String login,password,pwd;
	 private SharedPreferences logvaluesprefs;
	 private SharedPreferences mPrefs;
	 private String lon,lat;
	 private TextView addloctext;
	 
	  /**
	   * Envelope template with nine %s slots that String.format in sendPicture fills in this
	   * order: Field1 login, Field2 password, AppID, Longitute, Latitude, Photo, Text, Mode,
	   * Username. Any slot added here needs an argument at the same position there.
	   */
	  private String wsSendPicTextEnvelop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\"><UserID>iPadUser</UserID><Password>SERVICE_PASSWORD_PLACEHOLDER</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>SERVICE_PASSWORD_PLACEHOLDER</Field3><AppID>%s</AppID></SoapCredentials></soap:Header><soap:Body><wsSendEmail  xmlns=\"http://HRWS/Clocking/\"><MailParamobj><Longitute>%s</Longitute><Latitude>%s</Latitude><Photo>%s</Photo><Text>%s</Text><Email></Email><Mode>%s</Mode><Username>%s</Username></MailParamobj></wsSendEmail></soap:Body></soap:Envelope>";
	
	 private Dialog dialog; 
		private ImageView captureimage;
		
		/**
		 * Request codes that let onActivityResult tell a gallery pick from a camera capture.
		 */
		private int RESULT_LOAD_IMAGE = 1;
		private int CAMERA_PIC_IMAGE = 2;
		private Uri selectedImage;
		/**
		 * Base64 PNG of the last picture that was picked successfully. sendPicture resets it to ""
		 * when isimageset is false.
		 */
		private String base64Image="";
		/**
		 * Set once a picture result arrives or a retained bitmap is restored. validData accepts an
		 * empty comment only when this is true.
		 */
		private Boolean isimageset = false;	
		/**
		 * Sent as the Mode element; because the template uses %s, it is written as the text "110".
		 */
		private int mode = 110;
		private ArrayList<String> locationList = new ArrayList<String>();
		/** for location Service */
		private LocationManager locationManager = null;	
		boolean isNetworkEnabled = false;	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendtextpicture_activity);
		
		locationbackbutton = (Button)findViewById(R.id.locationbackbutton);
		locationsavebutton = (Button)findViewById(R.id.locationsavebutton);
		commenttextfeild = (EditText)findViewById(R.id.commenttextfeild);
		addloctext = (TextView)findViewById(R.id.addloc);
		addloctext.setTypeface(Typeface.createFromAsset(getAssets(), "facebolf.otf"),Typeface.BOLD );

		locationbackbutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();		
				overridePendingTransition(R.anim.oldactivityopen,R.anim.pushdownactivity);			
			}
		});
		
		locationsavebutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendPicture();				
			}
		});
		
		captureimage = (ImageView)findViewById(R.id.captureimage);
		captureimage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {			
				showSelectImageOptions();	
			}
		});
		
		alertbuilder = new AlertDialog.Builder(this);
		
		// A Bitmap handed back from the previous instance across a configuration change is shown
		// again and counts as a set image.
		Bitmap bm = (Bitmap) getLastNonConfigurationInstance();
		if(bm!=null) {
			isimageset = true;
			captureimage.setImageBitmap(bm);
		}	
		

		mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		login = mPrefs.getString("login",null);
		pwd = mPrefs.getString("password",null);
		aesencrypt encryptObj = new aesencrypt();
		// Field2 of the envelope carries aesencrypt's output for the stored password, not the
		// stored value.
		password = encryptObj.encrypt(pwd);
		logvaluesprefs = getSharedPreferences(LOGVALUESPREF, MODE_PRIVATE);
		  
		// The coordinates come from the "splatitude" and "splongitude" extras and are sent
		// unchanged apart from XML escaping.
		lat	= SendPictureActivity.this.getIntent().getExtras().getString("splatitude");
		lon = SendPictureActivity.this.getIntent().getExtras().getString("splongitude");
		 locationList.add(lon);
		 locationList.add(lat);
		 
		 System.out.println(" bussinescard  :longitude\t "+lat+"\t longitude\t"+lon);
		 
		 // Only prompts for settings when the network location provider is off; the screen stays
		 // usable either way.
		 if(!isLocationServiceEnable()) {								
				showSettingsAlert();				
			}
	}
	
	
	private void showSelectImageOptions() {
		dialog = new Dialog(this, R.style.DialogSlideAnim);
		dialog.setContentView(R.layout.dialogviewlayout);
		
		Button photoalbum = (Button)dialog.findViewById(R.id.photoalbum);
		Button camera = (Button)dialog.findViewById(R.id.camera);
		Button btncancel = (Button)dialog.findViewById(R.id.cancel);
		
		photoalbum.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Create intent to Open Image applications like Gallery, Google Photos 
			    Intent galleryIntent = new Intent(Intent.ACTION_PICK,
			    		MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    // Start the Intent
			    startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
			    
				
			}
		});
		
	
		camera.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Create intent to capture image and return
			    Intent captureIntent =
			        new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			 
			    // Start the Intent
			    startActivityForResult(captureIntent, CAMERA_PIC_IMAGE);
			
			}
		});
		
		btncancel.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				dialog.cancel();				
			}		
		});
		
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Gallery result: the content URI is resolved to a file path through the DATA column, then
		// decoded at reduced size, compressed to PNG and Base64-encoded for sending. Any exception
		// is only printed, so base64Image keeps its earlier value.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
			
	        try {
	        	isimageset = true;
	        	selectedImage = data.getData();
	        	
	            String[] filePathColumn = { MediaStore.Images.Media.DATA };
	         
	            // Get the cursor
	            Cursor cursor = getContentResolver().query(selectedImage,
	                    filePathColumn, null, null, null);
	            // Move to first row
	            cursor.moveToFirst();
	 
	            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	            String picturePath = cursor.getString(columnIndex);
	            cursor.close();	 
	           
	            File inputfile = new File(picturePath);     
	 
	        
				Bitmap bm = decodeFile(inputfile);	
				ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		        // PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT breaks
		        // the output into lines.
		        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);			       
		        byte[] byteArrayImage = baos.toByteArray();		         
		        base64Image = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
		        	
	            captureimage.setImageBitmap(bm);  
	            
	            
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }       
	       
		}
		
		// Camera result. The capture intent names no output file, so the camera hands back a small
		// bitmap in the "data" extra and no URI; a result that does carry a URI is read like a
		// gallery pick. Only this path also hands the bitmap to SingletoneClass.
		if (requestCode == CAMERA_PIC_IMAGE && resultCode ==Activity.RESULT_OK && data != null) {
			
			try {
	        	isimageset = true;
	        	selectedImage = data.getData();
	        	Bitmap bm;
	        	if (selectedImage == null) {
	        		bm = (Bitmap) data.getExtras().get("data");
	        	} else {
		            String[] filePathColumn = { MediaStore.Images.Media.DATA };
	         
		            // Get the cursor
		            Cursor cursor = getContentResolver().query(selectedImage,
		                    filePathColumn, null, null, null);
		            // Move to first row
		            cursor.moveToFirst();
	 
		            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		            String picturePath = cursor.getString(columnIndex);
		            cursor.close();	 
	           
		            File inputfile = new File(picturePath);     
	 
	        
					bm = decodeFile(inputfile);	
	        	}
				
				SingletoneClass sobj = SingletoneClass.getInstance();
				sobj.setBitmap(bm);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);			       
		        byte[] byteArrayImage = baos.toByteArray();		         
		        base64Image = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
		        	
	            captureimage.setImageBitmap(bm);  
	            
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }       
	       
			
		}
	}
	
	/**
	 * Decodes in two passes so the full-size image is never loaded. The first pass reads only the
	 * dimensions, the loop picks a power-of-two sample size, and the second pass decodes at that
	 * size.
	 */
	private Bitmap decodeFile(File file) {
		Bitmap b = null;
	    int IMAGE_MAX_SIZE = 70;

	    try {
	     
		    BitmapFactory.Options o = new BitmapFactory.Options();
		    // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
		    // returns no bitmap. That is why the file is opened a second time below.
		    o.inJustDecodeBounds = true;

	        FileInputStream in = new FileInputStream(file);
	        BitmapFactory.decodeStream(in, null, o);
	        in.close();

		    // Double the sample size while both halved sides stay at or above the limit
		    int scale = 1;
		    // Example: for a 1000x800 image, scale goes 1→2→4→8; at 8, 1000/8/2 = 62 is below 70,
		    // so the loop stops and the decode is about 125x100.
		    while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE && o.outHeight / scale / 2 >= IMAGE_MAX_SIZE) {
		        scale *= 2;
		    }

		    //Decode with inSampleSize
		    BitmapFactory.Options o2 = new BitmapFactory.Options();
		    // BitmapFactory keeps only every scale-th pixel in each direction, so memory drops by
		    // about scale squared.
		    o2.inSampleSize = scale;
		    in = new FileInputStream(file);
		    b = BitmapFactory.decodeStream(in, null, o2);
		    in.close();
		       
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	    // Null when either pass throws an IOException, for example when the file cannot be opened.
	    return b;
	}

	/**
	 * Does nothing unless validData passes. When the network is down, it only shows a toast and
	 * sends nothing.
	 */
	protected void sendPicture() {

		if (validData()) {
			Constants.hideKeyboard(this);
			if (Constants.isNetworkAvailable(this)) {

				if(!isimageset) {
					// Clears any stale Base64 data so that the Photo element goes out empty when
					// no picture is set.
					base64Image = "";
				}
				
				// The text fields are escaped through xmlText; base64Image and mode are inserted
				// as they are.
				String wsclockingenvolop = String.format(wsSendPicTextEnvelop,xmlText(login),xmlText(password),getResources().getString(R.string.app_id),xmlText(lon),xmlText(lat),base64Image,xmlText(commenttextfeild.getText().toString()),mode,xmlText(login));

				if (MainActivity.logflag) {
					Log.v("WsSendPicTextWebService soaprequest","sending request, mode " + mode);
				}		
				WsSendPicTextWebService service = new WsSendPicTextWebService();
				// Argument order matters: doInBackground reads params[0] as the envelope and
				// params[1] as the service URL.
				service.execute(wsclockingenvolop, Constants.getUrlString(this));

			} else {
				Toast.makeText(SendPictureActivity.this,"Network is not available",Toast.LENGTH_LONG).show();							
			}
		}
	}
	
	
	/**
	 * Escapes XML-special characters such as &, <, > and quotes, so "A&B" becomes "A&amp;B". A
	 * null value stays null, which String.format writes as the text "null".
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}
	
	/**
	 * The comment is trimmed before the check, so "   " with no picture counts as empty and
	 * triggers the alert. Either a comment or a picture is enough to pass.
	 */
	private boolean validData() {
		boolean isValid = false;
		String comment = commenttextfeild.getText().toString().trim();
		
		if(comment.length()==0 && !isimageset) {
			alertbuilder.setTitle("iAttendance");
			alertbuilder.setMessage("Enter Comment or Select the Image");	
			alertbuilder.setIcon(R.drawable.ic_launcher);		
			alertbuilder.setPositiveButton("Ok", null);
			alertbuilder.setCancelable(false);
			alertbuilder.show();
			commenttextfeild.requestFocus();		
		} else {
			isValid = true;
		}

		return isValid;
	}
	
	


	/**
	 * Checks only the network provider, not GPS, and also stores the answer in isNetworkEnabled.
	 */
	private Boolean isLocationServiceEnable(){
		locationManager =	(LocationManager) getSystemService(Context.LOCATION_SERVICE);

		isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);		
		return isNetworkEnabled;
	}
	
	/**
	 * Function to show settings alert dialog
	 * */
	public void showSettingsAlert() {
		System.out.println("1");		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SendPictureActivity.this);

		// Setting Dialog Title
		alertDialog.setTitle("Settings");

		// Setting Dialog Message
		alertDialog.setMessage("Enable Use wireless Networks, Do you want to go to settings menu?");

		// On pressing Settings button
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Opens the system location-source settings screen. The activity does not check
				// the provider again when the user returns.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
				dialog.cancel();

			}
		});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {


				dialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
	
	/**
	 * Sends the envelope on a background thread. A non-cancellable progress dialog blocks the
	 * screen until onPostExecute closes it.
	 */
	public class WsSendPicTextWebService extends AsyncTask<String, Void, ArrayList<String>> {
		
		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progressDialog = new ProgressDialog(SendPictureActivity.this);
			progressDialog.setMessage("Please wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
			
		}
		
		@Override
		protected ArrayList<String> doInBackground(String... params) {

			// The response list comes from GetWsSendPictureTextDetails, which is built with the
			// service URL and this activity as context.
			GetWsSendPictureTextDetails sendDetails = new GetWsSendPictureTextDetails(params[1],SendPictureActivity.this);
			return sendDetails.getWsSendPictureTextDetails(params[0]);
		}

		@Override
		protected void onPostExecute(ArrayList<String> response) {

			super.onPostExecute(response);		
			progressDialog.cancel();
			// Every outcome finishes with RESULT_OK, so callers must read the "reponse" extra. It
			// is "" for a null or empty list, "success" when the first element equals "1" ignoring
			// case, and "fail" for any other value, such as "0".
			if (response == null || response.size() <= 0) {				
			
				Intent listIntent = new Intent();
				listIntent.putExtra("reponse", "");	
				setResult(Activity.RESULT_OK, listIntent);
				finish();
				overridePendingTransition(R.anim.oldactivityopen,R.anim.pushdownactivity);
				
			} else {
				
				if(response.get(0).equalsIgnoreCase("1")) {
					
					Intent listIntent = new Intent();
					listIntent.putExtra("reponse", "success");	
					setResult(Activity.RESULT_OK, listIntent);
					finish();
					overridePendingTransition(R.anim.oldactivityopen,R.anim.pushdownactivity);
					
				} else {
									
					Intent listIntent = new Intent();
					listIntent.putExtra("reponse", "fail");	
					setResult(Activity.RESULT_OK, listIntent);
					finish();
					overridePendingTransition(R.anim.oldactivityopen,R.anim.pushdownactivity);
					
				}			
			}
		}
	}
}
