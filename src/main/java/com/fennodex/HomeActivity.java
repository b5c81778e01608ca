/*
 * Runs the home screen of an attendance app. On start it reads the cached login profile from
 * shared preferences and builds a sliding menu panel beside the main panel. It then loads the
 * user's clocking history from a SOAP web service and sets the check-in and check-out buttons from
 * the last status. A check-in or check-out tap shows a wait dialog, gets one location fix through
 * requestLocation and passes it to callCheckButtonsMethod. In mode "1" that posts a clocking
 * directly; in mode "2" it first looks up nearby locations and may open a picker whose answer
 * comes back through onActivityResult. A successful clocking calls callCheckinMethod(true), which
 * reloads the history and closes whichever wait dialog the shared mode field selects.
 */
package com.fennodex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.fennodex.database.IAttendance;
import com.fennodex.database.IAttendanceDatabase;
import com.fennodex.utilities.ActivitySwipeDetector;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.FacebookSlideView;
import com.fennodex.utilities.GMTWithSleectedValues;
import com.fennodex.utilities.LocationGMTValues;
import com.fennodex.utilities.LocationValues;
import com.fennodex.utilities.ProfileValues;
import com.fennodex.utilities.ProfileWithLocationValues;
import com.fennodex.utilities.SingletoneClass;
import com.fennodex.utilities.SwipeInterface;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.GetWsClockingGMTDetails;
import com.fennodex.webservices.GetWsClockingInfoDetails;
import com.fennodex.webservices.GetWsGetLocationDetails;
import com.fennodex.webservices.GetWsNewClockingInfoDetails;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the click listener for the slide menu rows, the swipe receiver for both panels and the
 * connection callback for the Play services location client.
 */
@SuppressLint("SimpleDateFormat")
public class HomeActivity extends FragmentActivity implements AdapterView.OnItemClickListener, SwipeInterface,
  GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

 /**
  * The application object, cast to IAttendance in onCreate; it supplies the local database used to
  * cache GMT entries.
  */
 private IAttendance iAtt;
 private IAttendanceDatabase iAttDb;
 /**
  * Three preference files: credentials (PREFS), the login flag (LOGINPREFS) and the profile saved
  * at login (LOGVALUESPREF).
  */
 private SharedPreferences mPrefs, loginPrefs, logvaluesprefs;
 /**
  * login and pwd are read raw; password holds aesencrypt's output for pwd, and that value goes
  * into every SOAP header's Field2.
  */
 private String login, pwd, password;
 private Button menuslideButton;
 private String loginName = "", deprtmnt, title, branch,imageurl="";
 public static String PREFS = "MyPrefs";
 public static String LOGVALUESPREF = "LoginValues";
 public static String LOGINPREFS = "IAttendence";
 private ListView slidmenulistView;
 

 /**
  * Parallel to profileText: index i gives the icon for menu row i, so both arrays must keep the
  * same length and order as the position branches in onItemClick.
  */
 public Integer[] listImages = { R.drawable.menu_promptfor_location,
   R.drawable.menu_add_location, R.drawable.menu_send_location,
   R.drawable.menu_sendbusiness_card, R.drawable.menu_send_photo,
   R.drawable.menu_send_text, R.drawable.menu_logout  };

 /**
  * Row labels; the position numbers in onItemClick depend on this order, e.g. index 6 is the
  * logout branch.
  */
 public String[] profileText = { "Prompt for location", "Add Location",
   "Record your Activity", "Send Bussiness Card", "Send Picture/Text",
   "MyPeople","Logout"  };

 private ImageView  imgstatus, profileimage;
 /**
  * Static, so the button listener (a static nested class) and swipeLayout toggle the same
  * open/closed state.
  */
 private static boolean menuOut = false;
 private View menu, app;
 private FacebookSlideView scrollView;
 private TextView profileNameTextView;
 private Button reportButton;
 private MenuAdapter menuAdapter;
 /**
  * Logout in onItemClick acts only when this is true.
  */
 private Boolean isLogin=false;
 private RelativeLayout bottombarLayout,Remarkslayout,profilelayout;
 private Button checkinbtn, checkoutbtn,outofofficeButton;
 private TextView accountname, designation, department,
   country, checkintime, remarkstext,remarkstitle,checkinstatus;
 private ListView statuslistview;
 private TextView nodataTextview;
 private ArrayList<String> norecordList;
 private ArrayList<ProfileValues> statusList;
 private AlertDialog.Builder alertbuilder;
 private StatusAdaper adapter;
 private NoRecordsStatusAdaper norecordadapter;
 /**
  * Last status id from the history service; the code treats "0" as checked in and anything else as
  * checked out.
  */
 private String location_status_id;
 /**
  * Clocking mode from preferences, re-read at each button tap: "1" posts a clocking at once, "2"
  * resolves a named location first.
  */
 private String empno,emp_fullname,departmentno,branchno,mode;
 /**
  * progressDialogOff is the wait dialog for mode "1", progressDialogOn the one for mode "2", and
  * progressDialogGMT the one for menu rows 1, 3 and 4; later code cancels whichever dialog matches
  * the current mode.
  */
 private ProgressDialog progressDialogOn,progressDialogOff,progressDialogGMT;
 /**
  * String.format placeholders in order: login, password, app id, employee number. Each text value
  * passes through xmlText first.
  */
 private String wsclockinginfoEnvelop = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
   + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
   + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
   + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
   + "<soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\">"
   + "<UserID>iPadUser</UserID><Password>YOUR_SERVICE_PASSWORD</Password>"
   + "<Field1>%s</Field1><Field2>%s</Field2>"
   + "<Field3>YOUR_SERVICE_PASSWORD</Field3><AppID>%s</AppID>"
   + "</SoapCredentials></soap:Header><soap:Body>"
   + "<wsClockingInfo xmlns=\"http://HRWS/Clocking/\">"
   + "<CheckinParamobj><EmpNo>%s</EmpNo></CheckinParamobj></wsClockingInfo>"
   + "</soap:Body></soap:Envelope>";
 /**
  * Set by callCheckinMethod; tells the history task whether a wait dialog from a clocking is still
  * open and must be closed.
  */
 private Boolean progFlag=false;
 /**
  * Thirteen placeholders in order: login, password, app id, employee number, timestamp, longitude,
  * latitude, remarks, location id, mode, branch, department, device id. The caller's argument
  * order must follow this tag order, so longitude comes before latitude.
  */
 private String wsnewclockinginfoEnvelop = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
   + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
   + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
   + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
   + "<soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\">"
   + "<UserID>iPadUser</UserID><Password>YOUR_SERVICE_PASSWORD</Password>"
   + "<Field1>%s</Field1><Field2>%s</Field2>"
   + "<Field3>YOUR_SERVICE_PASSWORD</Field3><AppID>%s</AppID>"
   + "</SoapCredentials></soap:Header><soap:Body>"
   + "<wsInsertNewClocking xmlns=\"http://HRWS/Clocking/\">" +
   "<CheckinParamobj><EmpNo>%s</EmpNo><InOutDateTime>%s</InOutDateTime><Longitute>%s</Longitute>"
   + "<Latitude>%s</Latitude><Remarks>%s</Remarks>" +
   "<Location_ID>%s</Location_ID><Mode_ID>%s</Mode_ID>" +
   " <BranchNo>%s</BranchNo>" +
   "<DeptartmentNo>%s</DeptartmentNo>" +
   "<DeviceNo>%s</DeviceNo></CheckinParamobj></wsInsertNewClocking>"
   + "</soap:Body></soap:Envelope>";
 /**
  * Placeholders: login, password, longitude, latitude; AppID is sent empty here.
  */
 private String wsgetlocationEnvelop = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
   + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
   + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
   + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
   + "<soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\">"
   + "<UserID>iPadUser</UserID><Password>YOUR_SERVICE_PASSWORD</Password>"
   + "<Field1>%s</Field1><Field2>%s</Field2>"
   + "<Field3>YOUR_SERVICE_PASSWORD</Field3><AppID></AppID>"
   + "</SoapCredentials></soap:Header><soap:Body>"
   + "<wsGetLocation xmlns=\"http://HRWS/Clocking/\">"
   + "<CheckinParamobj><Longitute>%s</Longitute>" 
   + "<Latitude>%s</Latitude>" + "</CheckinParamobj></wsGetLocation>"
   + "</soap:Body></soap:Envelope>";
 private String deviceid;
 /**
  * Request code for the remarks editor. Code 1 is the location picker, and BUSINESSCARD and
  * PICTURE are 3 and 4, so every code is distinct in onActivityResult.
  */
 private int REMARKS = 2;
 /**
  * Placeholders: login, password, longitude, latitude.
  */
 private String wsclockinggmtinfoEnvelop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\"><UserID>iPadUser</UserID><Password>YOUR_SERVICE_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>YOUR_SERVICE_PASSWORD</Field3></SoapCredentials></soap:Header><soap:Body><wsGetGMTInfo xmlns=\"http://HRWS/Clocking/\"><CheckingParamobj><Longitute>%s</Longitute><Latitude>%s</Latitude></CheckingParamobj></wsGetGMTInfo></soap:Body></soap:Envelope>";
 /**
  * Location id returned by the picker and used in the next clocking.
  */
 private String locationid = "0";
 /**
  * True while the "no data" rows are shown; those rows carry no ProfileValues tag, so the
  * row-click handler must not read one.
  */
 private Boolean listClickFlag=false;
 // Location
 private LocationManager locationManager  = null;
 /**
  * Last result of isLocationServiceEnable.
  */
 boolean isNetworkEnabled=false;
 /**
  * Kept by the connection callbacks; initiateLocation and onStart connect only while it is false.
  */
 private Boolean isLocationConnected = false;
 private LocationClient locationclient;
 private LocationRequest locationrequest;
 /**
  * A listener parked by requestLocation while the client connects; onConnected registers it and
  * then clears it.
  */
 private LocationListener pendingListener;
 private final int PICTURE = 4;
 private final int BUSINESSCARD = 3;
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);

  // The application class must implement IAttendance, or this cast throws ClassCastException.
  iAtt = (IAttendance) getApplicationContext();
  iAttDb = iAtt.Getlocaldb();
  loginPrefs = getSharedPreferences(LOGINPREFS, MODE_PRIVATE);
  isLogin = loginPrefs.getBoolean("isLogin", false);

  // Credentials are read once here, so every later SOAP request uses these values and this
  // encrypted password.
  mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
  login = mPrefs.getString("login", null);
  pwd = mPrefs.getString("password", null);
  aesencrypt encryptObj = new aesencrypt();
  password = encryptObj.encrypt(pwd);

  // Each profile value defaults to "", so a missing key shows as blank text rather than "null".
  logvaluesprefs = getSharedPreferences(LOGVALUESPREF, MODE_PRIVATE);
  loginName = logvaluesprefs.getString("names", "");
  imageurl = logvaluesprefs.getString("imageurl", "");
  branch = logvaluesprefs.getString("branch", "");
  deprtmnt = logvaluesprefs.getString("department", "");
  title = logvaluesprefs.getString("title", "");
  empno = logvaluesprefs.getString("empno", "");
  emp_fullname = logvaluesprefs.getString("names", ""); 
  departmentno = logvaluesprefs.getString("departmentno", "");
  branchno = logvaluesprefs.getString("branchno", "");
  mode = logvaluesprefs.getString("mode", "");
  
  LayoutInflater inflater = LayoutInflater.from(this);

  // The slide view becomes the content view; the menu and main panels are inflated without a
  // parent and handed to it through initViews.
  scrollView = (FacebookSlideView) inflater.inflate(
    R.layout.screen_scroll_with_list_menu, null);
  setContentView(scrollView);

  menu = inflater.inflate(R.layout.slidemenu_listview_activity, null);
  app = inflater.inflate(R.layout.home_layout, null);

  slidmenulistView = (ListView) menu.findViewById(R.id.listView);
  
  profileNameTextView=(TextView) menu.findViewById(R.id.profileNameTextView);
  // Each view loads its typeface from the asset again; no shared instance is kept.
  profileNameTextView.setTypeface(Typeface.createFromAsset(getAssets(),
    "facebolf.otf"));
  profileNameTextView.setText(""+emp_fullname);
  
  menuAdapter = new MenuAdapter(this);
  slidmenulistView.setAdapter(menuAdapter);
  slidmenulistView.setFocusableInTouchMode(true);
  
  statuslistview = (ListView) app.findViewById(R.id.statuslistview);
  
 nodataTextview =(TextView) app.findViewById(R.id.nodataTextview) ;
 outofofficeButton =(Button) app.findViewById(R.id.outofofficetextview) ;
 
 nodataTextview.setTypeface(Typeface.createFromAsset(getAssets(),
   "facebolf.otf"));
 outofofficeButton.setTypeface(Typeface.createFromAsset(getAssets(),
   "facebolf.otf"));
 
  
  ViewGroup tabBar = (ViewGroup) app.findViewById(R.id.homeheader);
  menuslideButton = (Button) tabBar.findViewById(R.id.slidebtn);
  reportButton = (Button) tabBar.findViewById(R.id.reportsbtn);
  reportButton.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    Intent reportIntent = new Intent(HomeActivity.this,
      ReportActivity.class);
    startActivity(reportIntent);
    overridePendingTransition(R.anim.pushupactivity,
      R.anim.oldactivity);

   }
  });

  menuslideButton.setOnClickListener(new ClickListenerForScrolling(
    scrollView, menu));
  // Order matters: index 0 (menu) is the panel SizeCallbackForMenu narrows, and scrollToViewIdx 1
  // starts the screen on the main panel.
  View[] children = new View[] { menu, app };
  int scrollToViewIdx = 1;
  scrollView.initViews(children, scrollToViewIdx,
    new SizeCallbackForMenu(menuslideButton));
  slidmenulistView.setOnItemClickListener(this);

  bottombarLayout = (RelativeLayout)  app.findViewById(R.id.bottombar);
  ViewGroup remarksBar = (ViewGroup) app.findViewById(R.id.Remarkslayout);
  remarkstext = (TextView) remarksBar.findViewById(R.id.remarkstext);
  remarkstitle = (TextView) remarksBar.findViewById(R.id.remarkstitle);

  remarkstitle.setTypeface(Typeface.createFromAsset(getAssets(),
    "facebolf.otf"));
  remarkstext.setTypeface(Typeface.createFromAsset(getAssets(),
    "facebolf.otf"));
  remarkstext.setMovementMethod(ScrollingMovementMethod.getInstance());

  // Opens the remarks editor with the current text; the edited text returns under REMARKS and is
  // later sent with the next clocking.
  remarkstext.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {

    Intent remarksIntent = new Intent(HomeActivity.this,
      RemarksActivity.class);
    remarksIntent.putExtra("remarks", remarkstext.getText()
      .toString());
    startActivityForResult(remarksIntent, REMARKS);
    overridePendingTransition(R.anim.pushupactivity,
      R.anim.oldactivity);

   }
  });

  ViewGroup profileBar = (ViewGroup) app.findViewById(R.id.profilelayout);
  profileimage = (ImageView) profileBar.findViewById(R.id.profileimage);
  
  accountname = (TextView) profileBar.findViewById(R.id.accountname);
  designation = (TextView) profileBar.findViewById(R.id.designation);
  department = (TextView) profileBar.findViewById(R.id.department);
  country = (TextView) profileBar.findViewById(R.id.country);
  

  accountname.setTypeface(Typeface.createFromAsset(getAssets(),
    "facebolf.otf"));
  designation.setTypeface(Typeface.createFromAsset(getAssets(),
    "facebolf.otf"));
  department.setTypeface(Typeface.createFromAsset(getAssets(),
    "facebolf.otf"));
  country.setTypeface(Typeface.createFromAsset(getAssets(),
    "facebolf.otf"));
  

  ViewGroup checkinBar = (ViewGroup) app
    .findViewById(R.id.lastcheckinlayout);
  checkinstatus = (TextView) checkinBar.findViewById(R.id.checkinstatus);
  imgstatus = (ImageView) checkinBar.findViewById(R.id.imgstatus);
  checkintime = (TextView) checkinBar.findViewById(R.id.checkintime);

  checkinstatus.setTypeface(Typeface.DEFAULT_BOLD);
  checkinstatus.setTextColor(Color.BLUE);
  checkinstatus.setTypeface(Typeface.createFromAsset(getAssets(),
    "facebolf.otf"));
  checkintime.setTypeface(Typeface.createFromAsset(getAssets(),
    "facebolf.otf"));
  checkintime.setVisibility(View.VISIBLE);

  ViewGroup checkinbottonsBar = (ViewGroup) app
    .findViewById(R.id.checkinlayout);
  checkinbtn = (Button) checkinbottonsBar.findViewById(R.id.checkinbtn);
  checkoutbtn = (Button) checkinbottonsBar.findViewById(R.id.checkoutbtn);

  // Check-in flow: re-read mode, show the matching wait dialog, then get one fix and hand it to
  // callCheckButtonsMethod. Only modes "1" and "2" create a dialog.
  checkinbtn.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {
    mode = logvaluesprefs.getString("mode", "");
    if(mode.equalsIgnoreCase("1")){
      progressDialogOff = new ProgressDialog(HomeActivity.this);
      progressDialogOff.setMessage("Please wait..");
      progressDialogOff.setCancelable(false);
      progressDialogOff.show();
    }else if(mode.equalsIgnoreCase("2")){
     progressDialogOn = new ProgressDialog(HomeActivity.this);
     progressDialogOn.setMessage("Please wait..");
     progressDialogOn.setCancelable(false);
     progressDialogOn.show();
    }
    if(isLocationServiceEnable()){
     // The dialog is passed along so requestLocation can close it if no fix can be delivered.
     requestLocation(mode.equalsIgnoreCase("1") ? progressDialogOff : progressDialogOn, new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
       double lat = location.getLatitude();
       double lang = location.getLongitude();
       // The request has a zero interval, so fixes keep arriving; removing the listener on the
       // first one keeps a single tap to a single clocking.
       locationclient.removeLocationUpdates(this);
       callCheckButtonsMethod(lat, lang);
       
       System.out.println("checkinbtn requestLocationUpdates :longitude\t "+lat+"\t longitude\t"+lang); 
      }
     });
    }
    else{
     // With location off, the dialog that was just shown is closed before the settings prompt.
     if(mode.equalsIgnoreCase("1")){
       progressDialogOff.cancel();
     }else{
       progressDialogOn.cancel();
     }
     
     showSettingsAlert();
    }
   }
  });

  // Same flow as check-in and the same request is built; the two buttons differ only in which one
  // is enabled after the history loads.
  checkoutbtn.setOnClickListener(new View.OnClickListener() {

   @Override
   public void onClick(View v) {

    mode = logvaluesprefs.getString("mode", "");
    if(mode.equalsIgnoreCase("1")){
     progressDialogOff = new ProgressDialog(HomeActivity.this);
     progressDialogOff.setMessage("Please wait..");
     progressDialogOff.setCancelable(false);
     progressDialogOff.show();
    }else if(mode.equalsIgnoreCase("2")){
     progressDialogOn = new ProgressDialog(HomeActivity.this);
     progressDialogOn.setMessage("Please wait..");
     progressDialogOn.setCancelable(false);
     progressDialogOn.show();
    }
    
    if(isLocationServiceEnable()){
     requestLocation(mode.equalsIgnoreCase("1") ? progressDialogOff : progressDialogOn, new LocationListener() {
      @Override
      public void onLocationChanged(Location location) {
       double lat = location.getLatitude();
       double lang = location.getLongitude();
       locationclient.removeLocationUpdates(this);
       callCheckButtonsMethod(lat, lang);
       System.out.println("checkoutbtn requestLocationUpdates :longitude\t "+lat+"\t longitude\t"+lang);
      }
     });
    }
    else{
     if(mode.equalsIgnoreCase("1")){
       progressDialogOff.cancel();
     }else{
       progressDialogOn.cancel();
     }
     
     showSettingsAlert();
    }
   }
  });

  accountname.setText("" + loginName);
  designation.setText("" + title);
  department.setText("" + deprtmnt);
  country.setText("" + branch);
  
  // imageurl holds Base64 image bytes. They are decoded to a Bitmap and given rounded corners; an
  // empty value shows the no_img drawable instead.
  if(imageurl!= null && !imageurl.equalsIgnoreCase("")) {
   byte [] decodedString = Base64.decode(imageurl, Base64.DEFAULT);
   Bitmap imageobj = BitmapFactory.decodeByteArray(decodedString, 0,decodedString.length);
   profileimage.setImageBitmap(Constants.getRoundedCornerBitmap(imageobj));
  }else{
   profileimage.setImageDrawable(getResources().getDrawable(R.drawable.no_img));
  }
 
 
  
  // Opens the out-of-office screen; nothing comes back from it.
  outofofficeButton.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    
    Intent intent = new Intent(HomeActivity.this,OutOfOfficeActivity.class);
    startActivity(intent);
    overridePendingTransition(R.anim.pushupactivity,R.anim.oldactivity);
    
   }
  });

  // The list is filled by the history task; the no-record adapter gets its own list, which
  // setNodataAdapter fills.
  statusList = new ArrayList<ProfileValues>();
  adapter = new StatusAdaper(this, statusList);
  statuslistview.setAdapter(adapter);
  
  norecordList = new ArrayList<String>();
  norecordadapter = new NoRecordsStatusAdaper(this, norecordList);
  

  // Highlights the tapped row orange after clearing all visible rows. Outside the no-data state it
  // opens a map at the row's stored coordinates, taken from the ProfileValues tag set in getView.
  statuslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   @Override
   public void onItemClick(AdapterView<?> parent, View v, int position,
     long id) {
    for (int i = 0; i < parent.getChildCount(); i++) {
     parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
    }
    v.setBackgroundColor(Color.parseColor("#FFA500"));
    if (listClickFlag == false) {
     ProfileValues prfObj = (ProfileValues) v.getTag();
     Intent listIntent = new Intent(HomeActivity.this,
       StatusListItemMapActivity.class);
     listIntent.putExtra("lat", prfObj.getLat());
     listIntent.putExtra("lon", prfObj.getLon());
     startActivity(listIntent);
     overridePendingTransition(R.anim.pushupactivity,
       R.anim.oldactivity);
    }
   }
  });
  
  
  // Connects the location client ahead of time. Otherwise requestLocation has to connect on demand
  // and park the listener until onConnected.
  if(isLocationServiceEnable()){
   initiateLocation();
  }
  else
   showSettingsAlert();
  
  // One builder shared by showDialog(title, msg).
  alertbuilder = new AlertDialog.Builder(this);
  // false: no wait dialog is open on first load, so none is closed.
  callCheckinMethod(false);
  // The same detector is on both panels, so a horizontal swipe anywhere toggles the menu.
  ActivitySwipeDetector swip = new ActivitySwipeDetector(this,this);
  menu.setOnTouchListener(swip);
  app.setOnTouchListener(swip);
 }
 
 /**
  * Builds a high-accuracy request with zero interval and zero fastest interval, so fixes come as
  * fast as the provider can give them. It then creates the client and connects unless already
  * connected. If Play services is unavailable, locationclient stays as it was (null on first use),
  * and an error dialog or a toast with the result code is shown instead.
  */
 private void initiateLocation() {
  int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
  if (resp == ConnectionResult.SUCCESS) {
   locationrequest =LocationRequest.create();
   locationrequest.setInterval(0);
   locationrequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
   locationrequest.setFastestInterval(0);
   locationclient = new LocationClient(this, this, this);
   if (isLocationConnected == false){
    if(locationclient !=null)
     locationclient.connect();
   }
  }
  else {
   Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resp, this, 0);
   if (dialog != null) {
    // Wraps the Play services error dialog in a fragment so the fragment manager shows it.
    ErrorDialogFragment errorFragment = new ErrorDialogFragment();
    errorFragment.setDialog(dialog);
    errorFragment.show(getSupportFragmentManager(), "iAttendance");
   }
   else
    Toast.makeText(this, "Google Play Service Error " + resp,Toast.LENGTH_LONG).show();
  }
 }

 // Asks for fixes for the listener once the client has connected, creating the client when
 // location was off at the start; closes the wait dialog when no fix can come.
 private void requestLocation(ProgressDialog wait, LocationListener listener) {
  if(!isLocationServiceEnable()){
   wait.cancel();
   showSettingsAlert();
   return;
  }
  // initiateLocation leaves the client null when Play services is unavailable, so the second null
  // check closes the wait dialog.
  if(locationclient == null)
   initiateLocation();
  if(locationclient == null)
   wait.cancel();
  else if(locationclient.isConnected())
   locationclient.requestLocationUpdates(locationrequest, listener);
  else{
   // Only one listener can wait; a second request before the connection completes replaces the
   // first.
   pendingListener = listener;
   locationclient.connect();
  }
 }
 

 /**
  * onCreateDialog returns whatever setDialog stored, so setDialog must be called before show.
  */
 public static class ErrorDialogFragment extends DialogFragment {
  // Holds the error dialog to show
  private Dialog mDialog = null;

  public void setDialog(Dialog dialog) {
   mDialog = dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
   return mDialog;
  }
 }
 
 /**
  * Reconnects when the screen comes back if a disconnect or failed connection cleared
  * isLocationConnected. Nothing happens until a client exists.
  */
 @Override
 protected void onStart() {
  super.onStart();
  if (isLocationServiceEnable()){
   if (isLocationConnected == false){
    if(locationclient !=null)
     locationclient.connect();
   }
  }
  
 }
 
 /**
  * Toggles the menu from the slide button. Closed goes to scroll x 20, which shows the menu panel;
  * open goes to scroll x menuWidth, which shows the main panel. With a 400-pixel menu, one tap
  * scrolls to 20 and the next to 400.
  */
 static class ClickListenerForScrolling implements View.OnClickListener {

  FacebookSlideView scrollView;

  View menu;

  public ClickListenerForScrolling(FacebookSlideView scrollView, View menu) {
   this.scrollView = scrollView;

   this.menu = menu;
  }

  @Override
  public void onClick(View v) {
   int menuWidth = menu.getMeasuredWidth();

   // Makes sure the menu panel is visible before scrolling onto it.
   menu.setVisibility(View.VISIBLE);

   if (!menuOut) {
    int left = 20;
    scrollView.smoothScrollTo(left, 0);
   } else {
    int left = menuWidth;
    scrollView.smoothScrollTo(left, 0);
   }
   menuOut = !menuOut;
  }
 }

 
 /**
  * The same toggle for swipes; it flips the shared menuOut, so the button and swipes stay in step.
  */
 private void swipeLayout(){
  int menuWidth = menu.getMeasuredWidth();
  
  if (!menuOut) {
   int left = 20;
   scrollView.smoothScrollTo(left, 0);
  } else {
   int left = menuWidth;
   scrollView.smoothScrollTo(left, 0);
  }
  menuOut = !menuOut;
 }
 
 /**
  * Narrows the menu panel by the slide button's width so the button stays visible with the menu
  * open. With w=480 and a button 80 wide, the menu gets 400. If getViewSize runs before
  * onGlobalLayout has measured the button, btnWidth is still 0 and the menu is full width.
  */
 static class SizeCallbackForMenu implements FacebookSlideView.SizeCallback {
  int btnWidth;

  View btnSlide;

  public SizeCallbackForMenu(View btnSlide) {
   this.btnSlide = btnSlide;
  }

  @Override
  public void onGlobalLayout() {
   btnWidth = btnSlide.getMeasuredWidth();
  }

  @Override
  public void getViewSize(int idx, int w, int h, int[] dims) {
   dims[0] = w;
   dims[1] = h;
   if (idx == 0) {
    dims[0] = w - btnWidth;
   }
  }
 }
 
/**
 * Sends the fix on according to mode. Mode "1" clocks at once with location id "0" and the raw
 * coordinates. Mode "2" asks the server which known locations match, and WsGetocationWebService
 * continues from there. The parameter lang holds the longitude.
 */
protected void callCheckButtonsMethod(double lat,double lang) {
 mode = logvaluesprefs.getString("mode", "");
 if(mode.equalsIgnoreCase("1")){
  if(isLocationServiceEnable())
        callNewClockingMethod("0", ""+lat, ""+lang);
    else
        showSettingsAlert();
          
    }else if(mode.equalsIgnoreCase("2")){
     callWsGetLocation(lat, lang);
           
    }
}

 /**
  * Puts the buttons in the checked-out state. The history task calls it first and then overwrites
  * it from the real last status.
  */
 public void checkInOutAutomatically(){
  checkinstatus.setText("Last out at:");
  checkinbtn.setEnabled(true);
  checkinbtn.setBackgroundResource(R.drawable.checkin);
  checkoutbtn.setEnabled(false);
  checkoutbtn.setBackgroundResource(R.drawable.checkout_hover);
  imgstatus.setBackgroundResource(R.drawable.out_dot);
  
}
 
 /**
  * Posts one clocking. The timestamp is local device time as month/day/year with a 24-hour clock.
  * Credentials and employee number go through xmlText and the remarks through htmlEncode, while
  * coordinates, ids and the device id go in as they are. The result goes to
  * WsNewClockingInfoWebService. Without network it shows a toast and closes the wait dialog for
  * the current mode.
  */
 private void callNewClockingMethod(String location_id,String lat, String lng) {
  if (Constants.isNetworkAvailable(this)) {
      TelephonyManager tManager = (TelephonyManager) HomeActivity.this
           .getSystemService(Context.TELEPHONY_SERVICE);
      deviceid = tManager.getDeviceId();
   Calendar cal = Calendar.getInstance();
   SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
   String timestamp = df.format(cal.getTime());
    if(isLocationServiceEnable()){
     System.out.println("callNewClockingMethod : lat "+ lat+"\t lng "+lng);
     // lng is placed before lat because the envelope's Longitute tag comes before Latitude.
     String wsclockingenvolop = String.format(wsnewclockinginfoEnvelop, xmlText(login), xmlText(password),getResources().getString(R.string.app_id), xmlText(empno), 
       timestamp,lng,lat,TextUtils.htmlEncode(remarkstext.getText().toString()),location_id,mode,branchno,departmentno,deviceid);
     if (MainActivity.logflag)
      Log.v("WsNewClockingInfo soaprequest", wsclockingenvolop);
     WsNewClockingInfoWebService wncObj = new WsNewClockingInfoWebService();
     wncObj.execute(wsclockingenvolop, Constants.getUrlString(HomeActivity.this));
    }
    else
     showSettingsAlert();
    
  }
  else{
   Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
   if(mode.equalsIgnoreCase("1")){
     progressDialogOff.cancel();
   }else{
     progressDialogOn.cancel();
   }
  }
 }
 
 

 /**
  * Asks the server for known locations near the fix. The envelope takes longitude first, while the
  * task receives lat then lon as params 2 and 3 so it can reuse them. Only mode "2" reaches here,
  * so only progressDialogOn is closed on a network failure.
  */
 private void callWsGetLocation(double lat, double lang) {
  if (Constants.isNetworkAvailable(this)) {
      TelephonyManager tManager = (TelephonyManager) HomeActivity.this
           .getSystemService(Context.TELEPHONY_SERVICE);
      deviceid = tManager.getDeviceId();
    if(isLocationServiceEnable()){
         String wsclockingenvolop = String.format(wsgetlocationEnvelop,
           xmlText(login), xmlText(password), ""+ lang, ""+ lat);
         if (MainActivity.logflag)
           Log.v("Wsgetlocation soaprequest", wsclockingenvolop);
         new WsGetocationWebService().execute(wsclockingenvolop, Constants.getUrlString(HomeActivity.this),""+lat,""+lang);
        }
        else
         showSettingsAlert();
        
  }
  else{
   Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
   progressDialogOn.cancel();
  }
 }
 
 /**
  * Params: [0] envelope, [1] service URL, [2] latitude, [3] longitude. The coordinates are saved
  * in doInBackground and read in onPostExecute; AsyncTask makes them visible to the UI thread.
  */
 public class WsGetocationWebService extends AsyncTask<String, Void, ArrayList<LocationValues>> {

  private String lat,lon;

  @Override
  protected void onPreExecute() {
   super.onPreExecute();
  }

  @Override
  protected ArrayList<LocationValues> doInBackground(String... params) {
   
   lat =params[2];
   lon =params[3];
   return new GetWsGetLocationDetails(params[1], HomeActivity.this)
     .getWsGetLocationDetails(params[0]);
  }

  @Override
  protected void onPostExecute(ArrayList<LocationValues> response) {
   super.onPostExecute(response);

   // The branch uses the static recCount read from GetWsGetLocationDetails after the call. "0"
   // clocks with id "0" at the raw fix, and "1" clocks with the single match's id and its stored
   // coordinates. Any other value, null included, stores the list in the singleton and opens the
   // picker under request code 1, leaving the wait dialog open until onActivityResult.
   if (response != null) {
    System.out.println("GetWsGetLocationDetails.recCount "+GetWsGetLocationDetails.recCount);
    if (GetWsGetLocationDetails.recCount != null && GetWsGetLocationDetails.recCount
      .equalsIgnoreCase("0")) {
     checkInOutAutomatically();
     if(isLocationServiceEnable())
      callNewClockingMethod("0", ""+lat, ""+lon);
     else
      showSettingsAlert();
    
        }else if (GetWsGetLocationDetails.recCount != null && GetWsGetLocationDetails.recCount.equalsIgnoreCase("1")) {
          checkInOutAutomatically();
          if(response !=null) {
           LocationValues locVal = response.get(0);
     callNewClockingMethod(""+locVal.getLocationid(), locVal.getLat(), locVal.getLng());
    }else{
     if(isLocationServiceEnable())
      callNewClockingMethod("", ""+lat, ""+lon);
     else
      showSettingsAlert();
    
    }
   }else {
    SingletoneClass.getInstance().setLocationList(response);
       Intent locIntent = new Intent(HomeActivity.this, LocationViewActivity.class);
       locIntent.putExtra("lat", lat);
       locIntent.putExtra("lon", lon);
       startActivityForResult(locIntent, 1);
       overridePendingTransition(R.anim.pushupactivity,
         R.anim.oldactivity);
   }
  }else {
    // A null response closes the mode "2" dialog; the others stay open until a clocking finishes
    // or the picker returns.
    Toast.makeText(HomeActivity.this, "Check your Network Connection",
      Toast.LENGTH_LONG).show();
    progressDialogOn.cancel();
  }
 }
 }


 /**
  * Params: [0] envelope, [1] service URL. Any non-null result counts as success: remarks are
  * cleared and the history is reloaded with flag true, so that reload closes the dialog. A null
  * result closes it here.
  */
 public class  WsNewClockingInfoWebService extends AsyncTask<String, Void, ArrayList<String>>{


  @Override
  protected ArrayList<String> doInBackground(String... params) {
   
   return new GetWsNewClockingInfoDetails(params[1],HomeActivity.this).getWsNewClockingInfoDetails(params[0]);
  }


  @Override
  protected void onPostExecute(ArrayList<String> response) {
   super.onPostExecute(response);

   if(response !=null){
   remarkstext.setText("");
    callCheckinMethod(true);
   }else{
    if(mode.equalsIgnoreCase("1")){
      progressDialogOff.cancel();
  }else{
      progressDialogOn.cancel();
  }
   Toast.makeText(HomeActivity.this, "Check your Network Connection", Toast.LENGTH_LONG).show();

  }
  }
  
 }
  
  
 /**
  * Handles the remarks editor (REMARKS), the location picker (1), and the business card and
  * picture screens (3, 4). A picker OK supplies the chosen id and coordinates as strings and posts
  * the clocking; a picker cancel just closes the wait dialog for the current mode.
  */
 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  
  if (requestCode == REMARKS && resultCode==Activity.RESULT_OK && data!=null){
   String remarksText = data.getExtras().getString("remarksText");
   remarkstext.setText(""+remarksText);
        }else if(requestCode ==1 && resultCode ==Activity.RESULT_OK){
         locationid = data.getExtras().getString("locationid");
         String lat = data.getExtras().getString("lat");
         String lng = data.getExtras().getString("lng");
     callNewClockingMethod(locationid,lat,lng);    
  }else if(requestCode ==1 && resultCode ==Activity.RESULT_CANCELED){
   if(mode.equalsIgnoreCase("1")){
    progressDialogOff.cancel();
  }else{
    progressDialogOn.cancel();
  }
  }
  if (requestCode == BUSINESSCARD && resultCode==Activity.RESULT_OK && data!=null){
   // The key is "reponse", spelled the way these results are read here; "success" and "fail" pick
   // the message, and any other value is shown as a network error.
   String response = data.getExtras().getString("reponse");
   if(response.equalsIgnoreCase("success")){
    showDialog("Success","Email Sent");
   }else if(response.equalsIgnoreCase("fail")){
    showDialog("Error","Please try again");
   } else {
    showDialog("iAttendance","Network Error, Please try again");
   }
  }
  
  if (requestCode == PICTURE && resultCode==Activity.RESULT_OK && data!=null){
   String response = data.getExtras().getString("reponse");
   if(response.equalsIgnoreCase("success")){
   showDialog("Success","Picture/Text Saved");
   }else if(response.equalsIgnoreCase("fail")){
   showDialog("Error","Please try again");
   } else {
    showDialog("iAttendance","Network Error, Please try again");
   }
  }
  
 }
 
 /**
  * Reuses the single builder, so every call overwrites its title, message and button. The OK
  * handler only plays the closing transition.
  */
 private void showDialog(String title,String msg){
  alertbuilder.setTitle(title);
  alertbuilder.setMessage(msg);
  alertbuilder.setIcon(R.drawable.ic_launcher);
  alertbuilder.setPositiveButton("Ok",
    new DialogInterface.OnClickListener() {
     @Override
     public void onClick(DialogInterface dialog,
       int which) {
      overridePendingTransition(R.anim.oldactivityopen,
        R.anim.pushdownactivity);
     }
    });
  alertbuilder.setCancelable(false);
  alertbuilder.show();
 }
 
 /**
  * Requests the clocking history for the employee. The flag is saved in progFlag, so the async
  * result knows whether a wait dialog needs closing. Without network the dialog is closed here
  * instead, but only when flag is true.
  */
 private void callCheckinMethod(boolean flag) {
  progFlag=flag;
  if (Constants.isNetworkAvailable(this)) {
      TelephonyManager tManager = (TelephonyManager) HomeActivity.this
           .getSystemService(Context.TELEPHONY_SERVICE);
      deviceid = tManager.getDeviceId();
         String wsclockingenvolop = String.format(wsclockinginfoEnvelop,
           xmlText(login), xmlText(password),getResources().getString(R.string.app_id), xmlText(empno));
         if (MainActivity.logflag)
           Log.v("WsClockingInfo soaprequest", wsclockingenvolop);
         new WsClockingInfoWebService().execute(wsclockingenvolop, Constants.getUrlString(HomeActivity.this));
        
  }
  else{
   Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
   // a progress dialog is only showing when called after a clocking
   if(progFlag){
    if(mode.equalsIgnoreCase("1")){
        progressDialogOff.cancel();
    }else{
        progressDialogOn.cancel();
    }
   }
  }
 }

 /**
  * Applies the history. A non-null result resets the buttons to checked out and copies the entries
  * into statusList. If there are entries, the last status sets the buttons and the time line reads
  * "date at time", and a new adapter is attached. An empty list or a null result shows the no-data
  * rows with check-in enabled. The last step closes the dialog when progFlag is set.
  */
 public class WsClockingInfoWebService extends
   AsyncTask<String, Void, ProfileWithLocationValues> {

  @Override
  protected void onPreExecute() {
   super.onPreExecute();
  }

  @Override
  protected ProfileWithLocationValues doInBackground(String... params) {
   
   return new GetWsClockingInfoDetails(params[1], HomeActivity.this)
     .getWsClockingInfoDetails(params[0]);
  }

  @Override
  protected void onPostExecute(ProfileWithLocationValues response) {
   super.onPostExecute(response);

   if (response != null) {  
    checkInOutAutomatically();
    nodataTextview.setVisibility(View.INVISIBLE);
    checkintime.setVisibility(View.VISIBLE);
    ArrayList<ProfileValues> profileObj=response.getGetprofileList();
    statusList.clear();
    if (profileObj.size() > 0) {
     for (ProfileValues profileValues : profileObj) {
      System.out.println("profileValues "+profileValues.getLat()+"lan \t"+profileValues.getLon());
      statusList.add(profileValues);
     }
    
     // "0" gives the checked-in state: check-in disabled, check-out enabled, in dot.
     location_status_id = response.getLaststatusid();
     if (location_status_id.equalsIgnoreCase("0")) {
       checkinstatus.setText("Last in at:");
       checkinbtn.setEnabled(false);
          checkinbtn.setBackgroundResource(R.drawable.checkin_hover);
          checkoutbtn.setEnabled(true);
          checkoutbtn.setBackgroundResource(R.drawable.checkout);
          imgstatus.setBackgroundResource(R.drawable.in_dot);
        } else {
         checkinstatus.setText("Last out at:");
         checkinbtn.setEnabled(true);
            checkinbtn.setBackgroundResource(R.drawable.checkin);
            checkoutbtn.setEnabled(false);
            checkoutbtn.setBackgroundResource(R.drawable.checkout_hover);
            imgstatus.setBackgroundResource(R.drawable.out_dot);
        }
      checkintime.setText(response.getLastdate() + " at "
           + response.getLasttime());
     adapter = new StatusAdaper(HomeActivity.this, statusList);
     statuslistview.setAdapter(adapter);
     listClickFlag=false;
           
    }else{
     enableCheckInButton();
     setNodataAdapter();
    }    
   }  else{
    setNodataAdapter();
    enableCheckInButton();
          }
   if(progFlag){
       if(mode.equalsIgnoreCase("1")){
           progressDialogOff.cancel();
       }else{
           progressDialogOn.cancel();
       } 
   }
  }
 }

 /**
  * Binds one history entry per row and recycles convertView. Every bind starts a new DownloadImage
  * for the location picture, and the entry is stored as the row's tag for the click handler.
  */
 public class StatusAdaper extends BaseAdapter {
  private Activity activity;
  private ArrayList<ProfileValues> data;
  private LayoutInflater inflater = null;

  public StatusAdaper(Activity a, ArrayList<ProfileValues> b) {
   activity = a;
   data = b;
   inflater = (LayoutInflater) activity
     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  }

  @Override
  public int getCount() {
   return data.size();
  }

  @Override
  public Object getItem(int position) {
   return data.get(position);
  }

  @Override
  public long getItemId(int position) {
   return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

   View view = convertView;
   if (convertView == null)
    view = inflater.inflate(R.layout.statuslistitem_layout, null);

   ImageView imgview = (ImageView) view.findViewById(R.id.imgblueicon);
   TextView statustextview = (TextView) view
     .findViewById(R.id.statustext);
   TextView datetextview = (TextView) view.findViewById(R.id.datetext);
   TextView timetextview = (TextView) view.findViewById(R.id.timetext);
   TextView heretextview = (TextView) view.findViewById(R.id.heretext);
   TextView locationtextview = (TextView) view
     .findViewById(R.id.locationtext);

   statustextview.setTypeface(Typeface.DEFAULT_BOLD);
   statustextview.setTypeface(Typeface.createFromAsset(
     activity.getAssets(), "facebolf.otf"),Typeface.BOLD);
   datetextview.setTypeface(Typeface.createFromAsset(
     activity.getAssets(), "facebolf.otf"));
   timetextview.setTypeface(Typeface.createFromAsset(
     activity.getAssets(), "facebolf.otf"));
   heretextview.setTypeface(Typeface.createFromAsset(
     activity.getAssets(), "facebolf.otf"),Typeface.BOLD);
   locationtextview.setTypeface(Typeface.createFromAsset(
     activity.getAssets(), "facebolf.otf"),Typeface.BOLD);
   
   ProfileValues prfObj = data.get(position);  
   
   statustextview.setText("" + prfObj.getStatusname());
   datetextview.setText("at " + prfObj.getDate());   
   timetextview.setText("(" + prfObj.getTime() + ")");
   locationtextview.setText("" + prfObj.getLocationname());   
   System.out.println("prfObj.getLocationname() "+prfObj.getLocationname());
   
   heretextview.setText("(" + prfObj.getCounter() + " are here)");
   // Status id "0" is drawn green and anything else red, matching the in/out reading of the last
   // status.
   if (prfObj.getStatusid().equalsIgnoreCase("0")) {
    statustextview.setTextColor(Color.GREEN);
   } else {
    statustextview.setTextColor(Color.RED);
   }
 

   datetextview.setTextColor(Color.BLACK);
   
   heretextview.setTextColor(Color.BLUE);
   
   DownloadImage dwnldImg = new DownloadImage();
   dwnldImg.statusImage = imgview;
   dwnldImg.execute(prfObj.getLocationpic());

   view.setTag(prfObj);
   return view;

  }
 }
 
 /**
  * Params: [0] envelope, [1] service URL, [2] latitude, [3] longitude; the local database is
  * passed to the details class. When getCached() is "0", the stored GMT table is cleared and
  * refilled from the response; otherwise the rows already stored are kept. Either way
  * AddLocationActivity opens with the selected id and the coordinates. The GMT dialog is cancelled
  * whether or not the response was null.
  */
 public class  WsClockingGMTInfoWebService extends AsyncTask<String, Void, GMTWithSleectedValues>{

  private String lat,lon;

  @Override
  protected void onPreExecute() {
   super.onPreExecute();
  }

  @Override
  protected GMTWithSleectedValues doInBackground(String... params) {
   
   lat =params[2];
   lon =params[3];
   return new GetWsClockingGMTDetails(params[1],HomeActivity.this,iAttDb).getWsClockingGMTDetails(params[0]);
  }


  @Override
  protected void onPostExecute(GMTWithSleectedValues response) {
   super.onPostExecute(response);

   if(response!=null){
    ArrayList<LocationGMTValues> gmtListObj =response.getLocgmtObj();
      if(response.getCached().equalsIgnoreCase("0")){
       iAttDb.DeleteGmtValues();
       if(gmtListObj.size() > 0) {
        for (LocationGMTValues locationGMTValues : gmtListObj) {
         iAttDb.INSERTGMT(locationGMTValues.getGmt_id(), locationGMTValues.getGmt_name());
        }
       }
         
      }
      
      Intent listintent = new Intent(HomeActivity.this, AddLocationActivity.class);
      listintent.putExtra("SELECTED_ID", response.getSelectedid());
      listintent.putExtra("lat", lat);
      listintent.putExtra("lon", lon);
      startActivity(listintent);
      overridePendingTransition(R.anim.pushupactivity,R.anim.oldactivity);
   }else {
    Toast.makeText(HomeActivity.this, "Check your Network Connection", Toast.LENGTH_LONG).show(); 
   } 
   progressDialogGMT.cancel();
  }
 }
 
 
 
 /**
  * Loads a bitmap from the URL in params[0]. A malformed URL or an I/O error is printed and yields
  * null, and a null result leaves the image as it was. statusImage must be set before execute.
  */
 public class DownloadImage extends AsyncTask<String, Void, Bitmap> {
  public ImageView statusImage;
  @Override
  protected Bitmap doInBackground(String... params) {
   Bitmap bitmap = null;
   try {
    URL url = new URL(params[0]);
    InputStream in = url.openConnection().getInputStream();
    bitmap = BitmapFactory.decodeStream(in);
    in.close();
   } catch (MalformedURLException e) {
    e.printStackTrace();
   } catch (IOException e) {
    e.printStackTrace();
   }
   return bitmap;

  }

  @Override
  protected void onPostExecute(Bitmap result) {
   super.onPostExecute(result);
   if (result != null) {
    statusImage.setImageBitmap(result);
   }

  }
 }

 /**
  * Shows two "No Data for Today" rows and sets listClickFlag, so row taps skip the map, whose data
  * the rows do not carry. The last-clocking time is hidden.
  */
 public void setNodataAdapter(){
  norecordList.clear();
  norecordList.add("No Data for Today");
  norecordList.add("No Data for Today");
  statuslistview.setAdapter(norecordadapter);
  listClickFlag=true;
  checkintime.setVisibility(View.INVISIBLE);
 }
 
 /**
  * Rows showing plain strings in the no-record layout, built like StatusAdaper rows.
  */
 public class NoRecordsStatusAdaper extends BaseAdapter {
  private Activity activity;
  private ArrayList<String> data;
  private LayoutInflater inflater = null;

  public NoRecordsStatusAdaper(Activity a, ArrayList<String> b) {
   activity = a;
   data = b;
   inflater = (LayoutInflater) activity
     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

  }

  @Override
  public int getCount() { 
   return data.size();
  }

  @Override
  public Object getItem(int position) {
   return data.get(position);
  }

  @Override
  public long getItemId(int position) {
   return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
   
   View view = convertView;
   if (convertView == null)
    view = inflater.inflate(R.layout.norecordstatus_listitem_layout, null);


   TextView statustextview = (TextView) view
     .findViewById(R.id.norecordtextview);
   statustextview.setTypeface(Typeface.createFromAsset(
     activity.getAssets(), "facebolf.otf"));
   statustextview.setText("" + data.get(position));
  
   return view;

  }
 }
 
 
 
 /**
  * Builds menu rows from the parallel arrays, inflating a new view each time instead of reusing
  * the recycled one.
  */
 public class MenuAdapter extends BaseAdapter {

  public MenuAdapter(Context context) {
   
  }

  @Override
  public int getCount() {
   return profileText.length;
  }

  @Override
  public Object getItem(int position) {
   return profileText[position];
  }

  @Override
  public long getItemId(int position) {
   return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
   view = getLayoutInflater().inflate(R.layout.slidemenu_list_layout, null);
   ImageView pImageView = (ImageView) view
     .findViewById(R.id.menuimageView);
   TextView pTextView = (TextView) view
     .findViewById(R.id.menutextView);

   pTextView.setTypeface(Typeface.createFromAsset(getAssets(),
     "facebolf.otf"));

   pImageView.setImageResource(listImages[position]);
   pTextView.setText("" + profileText[position]);
   return view;

  }
 }
 
 /**
  * Positions follow profileText. Rows 1, 3 and 4 first get one fix under progressDialogGMT; each
  * listener removes itself and closes the dialog before going on. Row 1 then calls callGMTMethod
  * without a dialog, while rows 3 and 4 open screens whose results come back as BUSINESSCARD and
  * PICTURE.
  */
 @Override
 public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
  for (int i = 0; i < parent.getChildCount(); i++) {
   parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
  }
  v.setBackgroundColor(Color.parseColor("#FFA500"));
  if(position ==0){
   Intent listintent = new Intent(this, PromptForLocationActivity.class);
   startActivity(listintent);
   overridePendingTransition(R.anim.pushupactivity,R.anim.oldactivity);
  }else if(position ==1){
   progressDialogGMT = new ProgressDialog(this);
   progressDialogGMT.setMessage("Please wait..");
   progressDialogGMT.setCancelable(false);
   progressDialogGMT.show();

   requestLocation(progressDialogGMT, new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
     double lat = location.getLatitude();
     double lang = location.getLongitude();
     locationclient.removeLocationUpdates(this);
     progressDialogGMT.cancel();
     callGMTMethod(lat, lang);
    }
   });
   
  }else if(position ==2){

    Intent recordintent = new Intent(this, RecordYourActivity.class);
    // The record screen receives the employee number from the saved profile.
    recordintent.putExtra("empno", empno);
    startActivity(recordintent);
    overridePendingTransition(R.anim.pushupactivity,R.anim.oldactivity);
    
  }else if(position ==3){
   progressDialogGMT = new ProgressDialog(this);
   progressDialogGMT.setMessage("Please wait..");
   progressDialogGMT.setCancelable(false);
   progressDialogGMT.show();
   
   requestLocation(progressDialogGMT, new LocationListener() {
    @Override
    public void onLocationChanged(Location sblocation) {
     double sblatitude = sblocation.getLatitude();
     double sblongitude = sblocation.getLongitude();
     locationclient.removeLocationUpdates(this);
     progressDialogGMT.cancel();
     Intent sbintent =new Intent(HomeActivity.this,SendBusinessCardActivity.class);
     sbintent.putExtra("latitude", ""+sblatitude);
     sbintent.putExtra("longitude",""+sblongitude);
     startActivityForResult(sbintent, BUSINESSCARD);
     overridePendingTransition(R.anim.pushupactivity,R.anim.oldactivity);
    }
   });
   
   
  }else if(position ==4){
   progressDialogGMT = new ProgressDialog(this);
   progressDialogGMT.setMessage("Please wait..");
   progressDialogGMT.setCancelable(false);
   progressDialogGMT.show();
   
   requestLocation(progressDialogGMT, new LocationListener() {
    @Override
    public void onLocationChanged(Location splocation) {
     double splatitude = splocation.getLatitude();
     double splongitude = splocation.getLongitude();
     locationclient.removeLocationUpdates(this);
     progressDialogGMT.cancel();
     Intent spintent =new Intent(HomeActivity.this,SendPictureActivity.class);
     spintent.putExtra("splatitude", ""+splatitude);
     spintent.putExtra("splongitude",""+splongitude);
     startActivityForResult(spintent, PICTURE);
     overridePendingTransition(R.anim.pushupactivity,R.anim.oldactivity);
    }
   });
   
   
  }else if(position ==5){
   Intent listintent = new Intent(this, MyPeopleActivity.class);
   startActivity(listintent);
   overridePendingTransition(R.anim.pushupactivity,R.anim.oldactivity);
  }else if(position ==6){
   // Logout clears the saved profile and login flag, then closes this screen.
   if(isLogin){
    removeLoginValues();
       finish();
       overridePendingTransition(R.anim.oldactivityopen,R.anim.pushdownactivity);
   }  
  }
  
 }
 
 /**
  * Uses its own local builder, so the shared alertbuilder used by showDialog(title, msg) is left
  * as it was.
  */
 protected void showDialog() {
  AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
  alertbuilder.setTitle("iAttendance");
  alertbuilder.setMessage("Coming Soon ");
  alertbuilder.setIcon(R.drawable.ic_launcher);
  alertbuilder.setPositiveButton("Ok",
    new DialogInterface.OnClickListener() {
     @Override
     public void onClick(DialogInterface dialog,
       int which) {
      dialog.dismiss();
     }
    });
  alertbuilder.setCancelable(false);
  alertbuilder.show();

 }
 
 /**
  * The same checked-out button state as checkInOutAutomatically, used when there is no history.
  */
 public void enableCheckInButton(){
   checkinstatus.setText("Last out at:");
     checkinbtn.setEnabled(true);
        checkinbtn.setBackgroundResource(R.drawable.checkin);
        checkoutbtn.setEnabled(false);
        checkoutbtn.setBackgroundResource(R.drawable.checkout_hover);
        imgstatus.setBackgroundResource(R.drawable.out_dot);
 }
 
 /**
  * Returning true consumes the back key and onBackPressed is empty, so back never leaves this
  * screen; logout in the menu is the exit.
  */
 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  if(keyCode ==KeyEvent.KEYCODE_BACK){
   return true;
  }else
  return super.onKeyDown(keyCode, event);
 }
  
 @Override
 public void onBackPressed(){
  
 }
 
 
 /**
  * Removes the profile keys and sets isLogin to false. commit writes both changes synchronously,
  * before onItemClick calls finish.
  */
 private void removeLoginValues() {
  SharedPreferences.Editor e = logvaluesprefs.edit();
  e.remove("names");
  e.remove("imageurl");
  e.remove("title");
  e.remove("department");
  e.remove("branch");
  e.remove("departmentno");
  e.remove("branchno");
  e.remove("mode");
  e.commit();
  
  accountname.setText("");
  designation.setText("");
  department.setText("");
  country.setText("");
  
  SharedPreferences.Editor loge = loginPrefs.edit();
  loge.putBoolean("isLogin",false);
  loge.commit();
 }
 
 /**
  * Fetches GMT data for the fix. The envelope takes longitude first, while the task gets lat then
  * lon as params 2 and 3. The check uses the string forms, so a fix of exactly 0.0, 0.0 is the
  * only one that skips the request.
  */
 private void callGMTMethod(double latitude, double longitude) {
  if (Constants.isNetworkAvailable(this)) {
      TelephonyManager tManager = (TelephonyManager) HomeActivity.this
           .getSystemService(Context.TELEPHONY_SERVICE);
      deviceid = tManager.getDeviceId();
    if(isLocationServiceEnable()){
     String lat = "" + latitude;
     String lon = "" + longitude;
     // 0.0/0.0 means no location fix was obtained
     if(!(lat.equalsIgnoreCase("0.0") & lon.equalsIgnoreCase("0.0"))){
      String wsclockingenvolop = String.format(wsclockinggmtinfoEnvelop,
        xmlText(login), xmlText(password), lon, lat);
      if (MainActivity.logflag)
       Log.v("WsClockingGMTInfo soaprequest", wsclockingenvolop);
      WsClockingGMTInfoWebService wcobj = new WsClockingGMTInfoWebService();
      wcobj.execute(wsclockingenvolop, Constants.getUrlString(HomeActivity.this), lat, lon);
     }else{
      AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(HomeActivity.this);
      alertDialog1.setTitle("Problem in getting Location details");
      alertDialog1.setMessage("please restart your Phone to enable Location Services");
      alertDialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
       @Override
       public void onClick(DialogInterface dialog, int which) {
        try {
         Runtime.getRuntime().exec("su");
         Runtime.getRuntime().exec("reboot");
        } catch (IOException e) {
         e.printStackTrace();
        }
        dialog.cancel();
       }
      });
      alertDialog1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
       @Override
       public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
       }
      });
      alertDialog1.show();
     }
    }
    else
     showSettingsAlert();
    
  }
  else
   Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
 }
 
 
 
 /**
  * Hands any parked listener to the now-connected client and clears it, so it is registered only
  * once.
  */
 @Override
 public void onConnected(Bundle connectionHint) {
  isLocationConnected = true;
  if(pendingListener != null){
   locationclient.requestLocationUpdates(locationrequest, pendingListener);
   pendingListener = null;
  }
 }

 /**
  * Clearing the flag lets onStart and initiateLocation connect again.
  */
 @Override
 public void onDisconnected() {
  isLocationConnected = false;
 }

 @Override
 public void onConnectionFailed(ConnectionResult result) {
  isLocationConnected = false;
 }
 
 /**
  * Refreshes the cached provider flag; the returned value is not used.
  */
 @Override
 protected void onResume() {
  super.onResume();
  isLocationServiceEnable();
 }
 
 /**
  * Escapes markup characters for the SOAP body, e.g. "a<b&c" becomes "a&lt;b&amp;c". Null stays
  * null, which String.format prints as "null".
  */
 private static String xmlText(String value) {
  return value == null ? null : TextUtils.htmlEncode(value);
 }
 
 /**
  * Only the network provider is checked, so a device with just GPS enabled is reported as off.
  */
 private Boolean isLocationServiceEnable(){
  locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
  isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  return isNetworkEnabled;
 }
 
 /**
  * Offers to open the system location source settings; Cancel just closes the prompt.
  */
 public void showSettingsAlert(){
     System.out.println("1");
     AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this);
     
     // Setting Dialog Title
     alertDialog.setTitle("Settings");
     
     // Setting Dialog Message
     alertDialog.setMessage("Enable Use wireless Networks, Do you want to go to settings menu?");
     
     // On pressing Settings button
     alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
     @Override
     public void onClick(DialogInterface dialog,int which) {
         Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
         startActivity(intent);
         dialog.cancel();
     }
     });
     
     //On pressing cancel button
     alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
     @Override
     public void onClick(DialogInterface dialog, int which) {
     dialog.cancel();
     }
     });
     
     // Showing Alert Message
     alertDialog.show();
 }

/**
 * Both horizontal directions call the same toggle, so either swipe opens a closed menu or closes
 * an open one.
 */
@Override
public void left2right(View v) {
 swipeLayout();
}

@Override
public void right2left(View v) {
 swipeLayout();
}

/**
 * Vertical swipes are ignored.
 */
@Override
public void top2bottom(View v) {
 
}

@Override
public void bottom2top(View v) {
 
}


}
