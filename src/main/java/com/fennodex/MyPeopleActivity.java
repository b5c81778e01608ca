/*
 * Sends a SOAP request for the employee counts of the signed-in user and, once a non-null answer
 * arrives, builds six image tabs that move together with a ViewPager of six fragments. onCreate
 * finds the views and starts the request. EmpCountWebService runs the request off the main thread,
 * and its onPostExecute calls initializingTabs. Tab changes and page swipes drive each other, swap
 * the tab images and keep the selected tab centred. The first time a page is shown, its fragment
 * is asked for its list, and static flags, reset whenever the tabs are built, prevent a second
 * request.
 */
package com.fennodex;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.fennodex.fragments.MyPeople_Absent_Fragment;
import com.fennodex.fragments.MyPeople_All_Fragment;
import com.fennodex.fragments.MyPeople_Anniversaries_Fragment;
import com.fennodex.fragments.MyPeople_Birthdays_Fragment;
import com.fennodex.fragments.MyPeople_In_Fragment;
import com.fennodex.fragments.MyPeople_Out_Fragment;
import com.fennodex.utilities.Constants;
import com.fennodex.utilities.MyPeople_EmpCountValues;
import com.fennodex.utilities.PagerAdapter;
import com.fennodex.utilities.SingletoneClass;
import com.fennodex.utilities.aesencrypt;
import com.fennodex.webservices.MyPeople_EmpCountDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MyPeopleActivity extends FragmentActivity implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener{

	/**
	 * Screen size in pixels, set in onCreate; width sizes each tab in initialiseTabHost.
	 */
	int width;
	int height;
	// Attendence preferences
	public static String PREFS = "MyPrefs";
	public static String LOGINPREFS = "IAttendence";
	// login values preferences
	public static String LOGVALUESPREF = "LoginValues";

	// Fragment tabs downloded and not downloded
	public static Boolean page0dwnld=false,page1dwnld=false,page2dwnld=false,page3dwnld=false,page4dwnld=false,page5dwnld=false;
	/**
	 * This is the Adapter being used to display the page's contents.
	 */
	private PagerAdapter mPagerAdapter;
	// TabHost Object
	private TabHost mTabHost;
	// ViewPager Object
	private ViewPager mViewPager;
	// TabWidget Object
	private TabWidget mTabWidget;
	//initialising hashmap
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	private Bundle globalargs;
	// Button declaration
	private Button donebutton, checktaskbutton;
	
	// Array for inactive images
	Integer inactiveTabArray[] = {R.drawable.in,R.drawable.out,R.drawable.tab_absent,R.drawable.tab_birthdays,R.drawable.tab_anniversaries,R.drawable.tab_all};
	// Array for active images
	Integer activeTabArray[] = {R.drawable.in_hover,R.drawable.out_hover,R.drawable.tab_absent_o,R.drawable.tab_birthdays_o,R.drawable.tab_anniversaries_o,R.drawable.tab_all_o};
	/**
	 * Holds the tab strip; onPageScrolled scrolls it so the tab of the current page stays in view.
	 */
	HorizontalScrollView horizontalScrollView1;
	
	// shared preferences objects used to store the values
	private SharedPreferences mPrefs, logvaluesprefs;
	// login string
	private String login,empno;
	/**
	 * SOAP 1.1 template with six %s slots, filled in getEmpCountList by String.format in this
	 * order: login, encrypted password, app id, employee number, mode and language.
	 */
	private String status_Envolop = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Header><SoapCredentials xmlns=\"http://HRWS/Clocking/\"><UserID>iPadUser</UserID><Password>YOUR_SERVICE_PASSWORD</Password><Field1>%s</Field1><Field2>%s</Field2><Field3>YOUR_SERVICE_PASSWORD</Field3><AppID>%s</AppID></SoapCredentials></soap:Header><soap:Body><wsEmployeesUnderMe xmlns=\"http://HRWS/Clocking/\"><CheckinParamobj><EmpNo>%s</EmpNo><Mode_ID>%s</Mode_ID><Lang>%s</Lang></CheckinParamobj></wsEmployeesUnderMe></soap:Body></soap:Envelope>";
	/**
	 * Sent as the Mode_ID of the request; %s formats it as its decimal text.
	 */
	private int status_mode = 117;
	// password string
	private String pwd;
	// alert builder object
	private AlertDialog.Builder alertbuilder;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		final DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		
		setContentView(R.layout.reports_charts_activity);
		
		// Created before the request starts, so it exists when initialiseTabHost passes it to
		// TabHost.setup; dispatchCreate hands it the saved state.
		mLocalActivityManager = new LocalActivityManager(this, false);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		
		
		donebutton = (Button) findViewById(R.id.donebutton);
		
		// overridePendingTransition is called right after finish so that the closing uses these
		// two animations.
		donebutton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);
			}
		});
		
		checktaskbutton = (Button) findViewById(R.id.checktaskbutton);
		// INVISIBLE rather than GONE, so the button still takes its place in the layout.
		checktaskbutton.setVisibility(View.INVISIBLE);
		
		horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		mViewPager = (ViewPager) super.findViewById(R.id.viewpager);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget)findViewById(android.R.id.tabs);

		globalargs = savedInstanceState;
		// tabs are built once the employee counts have been downloaded
		getEmpCountList();
		// Assigning this after starting the request still works because onPostExecute is posted to
		// the main thread and cannot run until onCreate has returned.
		savedInstanceStateObj=savedInstanceState;
		
	}
	
	/**
	 * The TabHost is built before the pager because the tab-change listener used by the restore
	 * step moves the pager and needs its adapter.
	 */
	public void initializingTabs()
	{
		initialiseTabHost(savedInstanceStateObj);
		intialiseViewPager();
		// restored once the pager that the tab change moves has its adapter
		if (savedInstanceStateObj != null) {
			// The tab selection listener is already set, so this moves the pager through
			// onTabChanged as well.
			mTabHost.setCurrentTabByTag(savedInstanceStateObj.getString("tab")); 
		}
	}
	private Bundle savedInstanceStateObj;
	
	protected void onSaveInstanceState(Bundle outState) {
		// The tag saved here is read back as "tab" in initializingTabs.
		outState.putString("tab", mTabHost.getCurrentTabTag()); // save the tab
																// selected
		super.onSaveInstanceState(outState);
	}
	


	/**
	 * Initialise ViewPager
	 */
	private void intialiseViewPager() {
		
		//global boolean values maintained for the tabs downloaded and not downloaded.
		page0dwnld=false;
		page1dwnld=false;
		page2dwnld=false;
		page3dwnld=false;
		page4dwnld=false;
		page5dwnld=false;
		// The list order must match the tab order, the image arrays and the casts in
		// Displayvisiblefragment, since all of them are indexed by the same position 0 to 5.
		List<Fragment> fragments = new Vector<Fragment>();
		//In fragment
		fragments.add(PagerAdapter.savedOrNew(this, R.id.viewpager, 0, MyPeople_In_Fragment.class));
		//Out fragment
		fragments.add(PagerAdapter.savedOrNew(this, R.id.viewpager, 1, MyPeople_Out_Fragment.class));
		//Absent fragment
		fragments.add(PagerAdapter.savedOrNew(this, R.id.viewpager, 2, MyPeople_Absent_Fragment.class));
		//Birthdays fragment
		fragments.add(PagerAdapter.savedOrNew(this, R.id.viewpager, 3, MyPeople_Birthdays_Fragment.class));
		//Anniversaries fragment
		fragments.add(PagerAdapter.savedOrNew(this, R.id.viewpager, 4, MyPeople_Anniversaries_Fragment.class));
		//All fragment
		fragments.add(PagerAdapter.savedOrNew(this, R.id.viewpager, 5, MyPeople_All_Fragment.class));
		
		
		this.mPagerAdapter = new PagerAdapter(
				super.getSupportFragmentManager(), fragments);
		this.mViewPager.setAdapter(this.mPagerAdapter);
		this.mViewPager.setOnPageChangeListener(this); 
		// A limit of 6 with six pages keeps every fragment alive, so a list loaded once stays
		// loaded and the download flags stay true.
		this.mViewPager.setOffscreenPageLimit(6);
	}

	LocalActivityManager mLocalActivityManager;

	/*
	 * Builds the six tabs with their custom image indicators and registers
	 * them with the TabHost.
	 */
	private void initialiseTabHost(Bundle args) {
		
		//global boolean values maintained for the tabs downloaded and not downloaded.
		page0dwnld=false;
		page1dwnld=false;
		page2dwnld=false;
		page3dwnld=false;
		page4dwnld=false;
		page5dwnld=false;
		
		
		// In TabSpec
		TabHost.TabSpec in = mTabHost.newTabSpec("In");
		// Each tab gets its own inflated indicator with an image; changetTextColor later replaces
		// these backgrounds by position.
		View tabindicator1 = LayoutInflater.from(this).inflate(R.layout.customtab_textview_layout, mTabWidget, false);
		ImageView txt1 = (ImageView) tabindicator1.findViewById(R.id.txtimageView);
		txt1.setBackgroundResource(R.drawable.in_background);
		in.setIndicator(tabindicator1);
		Intent inin = new Intent(this, com.fennodex.fragments.MyPeople_In_Fragment.class);
		// AddTab replaces this Intent content with a TabFactory view, so the tab area shows an
		// empty view and the page content comes from the ViewPager.
		in.setContent(inin);
		
		// out TabSpec
		TabHost.TabSpec out =  mTabHost.newTabSpec("Out");
		View tabindicator2 = LayoutInflater.from(this).inflate(R.layout.customtab_textview_layout, mTabWidget, false);
		ImageView txt2 = (ImageView) tabindicator2.findViewById(R.id.txtimageView);
		txt2.setBackgroundResource(R.drawable.in_background);
		out.setIndicator(tabindicator2);
		Intent inOut = new Intent(this, com.fennodex.fragments.MyPeople_Out_Fragment.class);
		out.setContent(inOut);

		// absent TabSpec
		TabHost.TabSpec absent =  mTabHost.newTabSpec("Absent");
		View tabindicator3 = LayoutInflater.from(this).inflate(R.layout.customtab_textview_layout, mTabWidget, false);
		ImageView txt3 = (ImageView) tabindicator3.findViewById(R.id.txtimageView);
		txt3.setBackgroundResource(R.drawable.absent_background);
		absent.setIndicator(tabindicator3);
		Intent absentActivity = new Intent(this, com.fennodex.fragments.MyPeople_Absent_Fragment.class);
		absent.setContent(absentActivity);

		// Birthdays TabSpec
		TabHost.TabSpec birthdays =  mTabHost.newTabSpec("Birthdays");
		View tabindicator4 = LayoutInflater.from(this).inflate(R.layout.customtab_textview_layout, mTabWidget, false);
		ImageView txt4 = (ImageView) tabindicator4.findViewById(R.id.txtimageView);
		txt4.setBackgroundResource(R.drawable.birthdays_background);
		birthdays.setIndicator(tabindicator4);
		Intent birthdaysActivity = new Intent(this, com.fennodex.fragments.MyPeople_Birthdays_Fragment.class);
		birthdays.setContent(birthdaysActivity);

		// Anniversaries TabSpec
		TabHost.TabSpec anniversaries =  mTabHost.newTabSpec("Anniversaries");
		View tabindicator5 = LayoutInflater.from(this).inflate(R.layout.customtab_textview_layout, mTabWidget, false);
		ImageView txt5 = (ImageView) tabindicator5.findViewById(R.id.txtimageView);
		txt5.setBackgroundResource(R.drawable.anniversaries_background);
		anniversaries.setIndicator(tabindicator5);
		Intent anniversaryActivity = new Intent(this, com.fennodex.fragments.MyPeople_Anniversaries_Fragment.class);
		anniversaries.setContent(anniversaryActivity);

		// All TabSpec
		TabHost.TabSpec all =  mTabHost.newTabSpec("All");
		View tabindicator6 = LayoutInflater.from(this).inflate(R.layout.customtab_textview_layout, mTabWidget, false);
		ImageView txt6 = (ImageView) tabindicator6.findViewById(R.id.txtimageView);
		txt6.setBackgroundResource(R.drawable.all_background);
		all.setIndicator(tabindicator6);
		Intent allaccitivity = new Intent(this, com.fennodex.fragments.MyPeople_All_Fragment.class);
		all.setContent(allaccitivity);


		
		// setup must run before any addTab call; this version takes the LocalActivityManager that
		// the lifecycle methods keep informed.
		mTabHost.setup(mLocalActivityManager);
		TabInfo tabInfo1 = new TabInfo("In", MyPeople_In_Fragment.class, args);
		MyPeopleActivity.AddTab(this,this.mTabHost,in,tabInfo1);
		// The map is keyed by tag, so a repeated tag would replace the earlier entry.
		this.mapTabInfo.put(tabInfo1.tag, tabInfo1);
		TabInfo tabInfo2 = new TabInfo("Out", MyPeople_Out_Fragment.class, args);
		MyPeopleActivity.AddTab(this,this.mTabHost,out,tabInfo2);
		this.mapTabInfo.put(tabInfo2.tag, tabInfo2);
		TabInfo tabInfo3 = new TabInfo("Absent", MyPeople_Absent_Fragment.class, args);
		MyPeopleActivity.AddTab(this,this.mTabHost,absent,tabInfo3);
		this.mapTabInfo.put(tabInfo3.tag, tabInfo3); 
		TabInfo tabInfo4 = new TabInfo("Birthdays", MyPeople_Birthdays_Fragment.class, args);
		MyPeopleActivity.AddTab(this,this.mTabHost,birthdays,tabInfo4);
		this.mapTabInfo.put(tabInfo4.tag, tabInfo4);
		TabInfo tabInfo5 = new TabInfo("Anniversaries", MyPeople_Anniversaries_Fragment.class, args);
		MyPeopleActivity.AddTab(this,this.mTabHost,anniversaries,tabInfo5);
		this.mapTabInfo.put(tabInfo5.tag, tabInfo5);
		TabInfo tabInfo6 = new TabInfo("All", MyPeople_All_Fragment.class, args);
		MyPeopleActivity.AddTab(this,this.mTabHost,all,tabInfo6);
		this.mapTabInfo.put(tabInfo6.tag, tabInfo6);

		
		// setting the custom tab height and width
		for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++)
		{
		  // Three tabs fill the screen width: on a 1080 px screen each tab is 360 px, so the six
		  // tabs make a 2160 px strip that scrolls.
		  mTabHost.getTabWidget().getChildAt(i).setLayoutParams(new LinearLayout.LayoutParams(width/3, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		
		mTabHost.setCurrentTab(0);
		changetTextColor(0);
		// Registered last, so selecting tab 0 above does not fire onTabChanged and does not load a
		// page.
		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Add Tab content to the Tabhost
	 * 
	 * @param activity
	 * @param tabHost
	 * @param tabSpec
	 * @param tabInfo
	 */
	private static void AddTab(MyPeopleActivity activity, TabHost tabHost,
			TabHost.TabSpec tabSpec, TabInfo tabInfo) {
		
		// Called from a static method, so the inner TabFactory needs the explicit outer instance;
		// its setContent call replaces any content set on the spec before.
		tabSpec.setContent(activity.new TabFactory(activity));
		tabHost.addTab(tabSpec);
	}

	

	/**
	 * Manages the Tab changes, synchronizing it with Pages
	 */
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Keeps the tab of the scrolled page centred in the scroll view
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the left page of the swipe, so the strip follows that page until the swipe
		// passes the middle.
		View tabView = this.mTabHost.getTabWidget().getChildAt(position);
		if (tabView != null) {
			int scrollViewWidth = this.horizontalScrollView1.getWidth();
			int tabLeft = tabView.getLeft();
			int tabWidth = tabView.getWidth();
			// Centres the tab: with a 1080 px view, a 360 px tab and the tab's left edge at 720,
			// this gives 720 - (1080 - 360) / 2 = 360, putting the tab at 360 to 720 on screen.
			int positionX = tabLeft - (scrollViewWidth - tabWidth) / 2;
			this.horizontalScrollView1.scrollTo(positionX, 0);
			return;
		}
		// Reached only when no tab exists at that position, such as before the tabs are built.
		this.horizontalScrollView1.scrollBy(positionOffsetPixels, 0);
	}

	/**
	 * Manages the Tab changes, synchronizing it with Pages
	 */
	public void onPageSelected(int position) {
		// Fires onTabChanged when the tab differs; setting the pager to its current item again
		// raises no second page selection, so the two listeners do not loop.
		this.mTabHost.setCurrentTab(position);
		Displayvisiblefragment(position);
		changetTextColor(position);
	}

	/**
	 * Manages the Page changes, synchronizing it with Tabs
	 */
	public void onTabChanged(String tabId) {
		int pos = this.mTabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(pos);
		// Both this and onPageSelected call Displayvisiblefragment for one change; the download
		// flag lets only the first call load the list.
		Displayvisiblefragment(pos);
		changetTextColor(pos);
	}
	
	/**
	 * Switches the tab images so that the current tab shows its active image
	 * @param pos
	 */
	private void changetTextColor(int pos)
	{
		// setting the active image to the current tab
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			// Both image arrays have six entries in tab order, so this loop assumes exactly six
			// tabs.
			if (pos == i) {
				ImageView img = (ImageView) mTabHost.getTabWidget().getChildAt(pos).findViewById(R.id.txtimageView);
				img.setBackgroundResource(activeTabArray[i]);
			} else {
				ImageView img = (ImageView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.txtimageView);
				img.setBackgroundResource(inactiveTabArray[i]);
			}
		}
	}

	/**
	 * Dispatches the resume to the LocalActivityManager.
	 */
	protected void onResume() {
		super.onResume();
		// The LocalActivityManager given to TabHost.setup must see the activity's resume and
		// pause.
		mLocalActivityManager.dispatchResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the pause is the final one.
		mLocalActivityManager.dispatchPause(isFinishing());

	}

	/**
	 * Maintain a generic class for Tab Information Data
	 * 
	 */
	private class TabInfo {
		/**
		 * The tag is the key under which this entry is kept in mapTabInfo; the class and bundle
		 * are only stored.
		 */
		private String tag;
		@SuppressWarnings("unused")
		private Class<?> clss;
		@SuppressWarnings("unused")
		private Bundle args;
		@SuppressWarnings("unused")
		private Fragment fragment;

		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clss = clazz;
			this.args = args;
		}

	}

	/**
	 * To create the contents inside the Tab host
	 */
	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		/**
		 * @param context
		 */
		public TabFactory(Context context) {
			mContext = context;
		}
		/**
		 * Creates an empty placeholder view as the content of a tab.
		 * 
		 * @see
		 * android.widget.TabHost.TabContentFactory#createTabContent(java.lang
		 * .String)
		 */
		public View createTabContent(String tag) {
			// Each tab needs only an empty view, because the visible content is the ViewPager
			// page.
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}

	}

	/*
	 * Loads the list of the fragment at the given position the first time
	 * that page is shown.
	 */
	public void Displayvisiblefragment(int pos) {
		// Positions outside 0 to 5 do nothing.
		switch (pos) {
		case 0:
			// The flag is set before getList runs, so each page asks for its list once per build
			// of the tabs.
			if(page0dwnld==false){
				page0dwnld=true;
			 // The cast holds only while the adapter keeps the In fragment at position 0; the same
			 // applies to each case below.
			 MyPeople_In_Fragment in = (MyPeople_In_Fragment) this.mPagerAdapter
					.getItem(pos);
					in.getList();
				}
			break;
		case 1:
			if(page1dwnld==false){
				page1dwnld=true;
			 MyPeople_Out_Fragment out = (MyPeople_Out_Fragment) this.mPagerAdapter
					.getItem(pos);
					out.getList();
				}
			break;
		case 2:
			if(page2dwnld==false){
				page2dwnld=true;
			 MyPeople_Absent_Fragment absent = (MyPeople_Absent_Fragment) this.mPagerAdapter
					.getItem(pos);
					absent.getList();
				}
			break;
		case 3:
			if(page3dwnld==false){
				page3dwnld=true;
			 MyPeople_Birthdays_Fragment birthdays = (MyPeople_Birthdays_Fragment) this.mPagerAdapter
					.getItem(pos);
					birthdays.getList();
				}
			break;
		case 4:
			if(page4dwnld==false){
				page4dwnld=true;
			 MyPeople_Anniversaries_Fragment anniversary = (MyPeople_Anniversaries_Fragment) this.mPagerAdapter
					.getItem(pos);
					anniversary.getList();
				}
			break;
		case 5:
			if(page5dwnld==false){
				page5dwnld=true;
			 MyPeople_All_Fragment all = (MyPeople_All_Fragment) this.mPagerAdapter
					.getItem(pos);
					all.getList();
				}
			break;
		}
	}
	
	/**
	 * Requests the employee counts from the web service; the tabs are
	 * initialised when the response arrives.
	 */
	public  void getEmpCountList(){
		
		// Setting up preferences
		mPrefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		// Both values default to null, and String.format writes a null argument as the text
		// "null".
		login = mPrefs.getString("login", null);
		pwd = mPrefs.getString("password", null);
		
		
		logvaluesprefs = getSharedPreferences(LOGVALUESPREF, MODE_PRIVATE);
		logvaluesprefs.getString("names", "");
		// Defaults to an empty employee number when none is stored.
		empno = logvaluesprefs.getString("empno", "");
		
		
		// Created here and shown from onPostExecute when the answer is null.
		alertbuilder = new AlertDialog.Builder(this);
		// check for the network availability
		if (Constants.isNetworkAvailable(this)) {
			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			@SuppressWarnings("unused")
			String deviceid = tManager.getDeviceId();

			aesencrypt encryptObj = new aesencrypt();
			// Only the encrypted password goes into the envelope.
			String password = encryptObj.encrypt(pwd);
			

			// The arguments must stay in the order of the template's %s slots.
			String wsclockingenvolop = String.format(status_Envolop, login,
					password, getResources().getString(R.string.app_id), empno, status_mode, getResources().getString(R.string.lang) );
			if (MainActivity.logflag) {
				// the envelope carries credentials, so only non-secret values are logged
				Log.v("WsMyPeopleEmpCount soaprequest", "EmpNo=" + empno + " Mode_ID=" + status_mode);
			}
			EmpCountWebService service = new EmpCountWebService();
			// Passed as params[0] and params[1] of doInBackground: envelope first, then service
			// URL.
			service.execute(wsclockingenvolop,Constants.getUrlString(MyPeopleActivity.this));

		} else {

			// No request is made, so the tabs are not built on this screen.
			Toast.makeText(MyPeopleActivity.this, "Network is not available",
					Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * An inner class, so it can reach the activity's alert builder and initializingTabs.
	 */
	public class EmpCountWebService extends
	AsyncTask<String, Void, MyPeople_EmpCountValues> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		
	}

	@Override
	protected MyPeople_EmpCountValues doInBackground(String... params) {

		// Runs on a background thread; the web service call takes the URL and the activity as its
		// context.
		MyPeople_EmpCountDetails obj = new MyPeople_EmpCountDetails(params[1], MyPeopleActivity.this);
		return obj.getDetails(params[0]);
	}

	@Override
	protected void onPostExecute(MyPeople_EmpCountValues response) {

		super.onPostExecute(response);
		// The user may have closed the screen before the answer came; a closed screen shows no
		// dialog and builds no tabs.
		if(isFinishing()){
			return;
		}
		// A null answer leaves the screen without tabs; the dialog is the only result.
		if(response == null){
			// Null Values
			alertbuilder.setTitle("iAttendance");
			alertbuilder.setMessage("Network Error, Please try again");
			alertbuilder.setIcon(R.drawable.ic_launcher);
			alertbuilder.setPositiveButton("Ok",null);
			alertbuilder.setCancelable(false);
			alertbuilder.show();
			
		}else{
			// The answer is stored in SingletoneClass only when getSick is not empty; both
			// branches build the tabs.
			if(!response.getSick().equalsIgnoreCase("")){
				SingletoneClass.getInstance().setEmpPojo(response);
				initializingTabs();
			}else
			{
				initializingTabs();
			}
			
			
		}
		
	}
}
}
