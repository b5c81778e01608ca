/*
 * Shows an employee's records on two pages, "Today" and "All", as TabHost tabs and as a ViewPager,
 * and keeps the two in step. A tab change moves the pager and a page swipe changes the tab. Both
 * then call Displayvisiblefragment, which asks each page's fragment to load its list only the
 * first time it is shown. That is tracked by static flags, which are reset whenever the tabs or
 * the pager are rebuilt. The tabs hold only blank views; the fragments in the pager carry the
 * content. The add-task button opens AddTaskActivity for a result, and a "success" result reloads
 * and shows the Today page.
 */
package com.fennodex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.fennodex.fragments.Record_All_Fragment;
import com.fennodex.fragments.Record_Today_Fragment;
import com.fennodex.utilities.PagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

@SuppressLint("SimpleDateFormat")
public class RecordYourActivity extends FragmentActivity implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
	/**
	 * Static, so shared by every instance; true once that page's list has been requested, reset
	 * when the tabs or the pager are rebuilt.
	 */
	public static Boolean page1dwnld = false, page2dwnld = false;
	
	/**
	 * Keyed by the tab tags "Today" and "All".
	 */
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	private PagerAdapter mPagerAdapter;
	private TabHost mTabHost;
	private ViewPager mViewPager;
	private TabWidget mTabWidget;
	private Bundle savedInstanceStateObj, globalargs;

	/**
	 * Indexed by tab position; changetTextColor reads one entry per tab child, so each array needs
	 * as many entries as there are tabs.
	 */
	Integer[] inactiveTabArray = { R.drawable.tab_today, R.drawable.tab_all };
	Integer[] activeTabArray = { R.drawable.tab_today_h,R.drawable.tab_all_o };
	int width, height;

	private Button addtaskbutton;
	LocalActivityManager mLocalActivityManager;
	
	private Button donebutton;
	private String login, pwd, empno;
	private SharedPreferences mPrefs, logvaluesprefs;
	public static String LOGINPREFS = "IAttendence";
	public static String LOGVALUESPREF = "LoginValues";
	public static String PREFS = "MyPrefs";
	private AlertDialog.Builder alertbuilder;

	HorizontalScrollView horizontalScrollView1;
	/**
	 * Request code matched in onActivityResult.
	 */
	private int ADDTASK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry extras with "empno"; the value is passed to both tabs'
		// intents.
		empno = getIntent().getExtras().getString("empno");
		
		// Width is measured before the tabs are built because initialiseTabHost sizes each tab
		// from it.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		setContentView(R.layout.reports_charts_activity);
		// TabHost.setup is given this manager, so its create, resume and pause must be forwarded
		// here and in onResume and onPause.
		mLocalActivityManager = new LocalActivityManager(RecordYourActivity.this, false); 
		mLocalActivityManager.dispatchCreate(savedInstanceState); 
		
		donebutton = (Button) findViewById(R.id.donebutton);
		donebutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.oldactivityopen,
						R.anim.pushdownactivity);
			}
		});
		addtaskbutton = (Button) findViewById(R.id.checktaskbutton);
		addtaskbutton.setBackgroundResource(R.drawable.addtask_background);
		
		addtaskbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent recordintent=new Intent(RecordYourActivity.this, AddTaskActivity.class);
				startActivityForResult(recordintent, ADDTASK);
				overridePendingTransition(R.anim.pushupactivity,R.anim.oldactivity);
			}
		});
		horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		mViewPager = (ViewPager) super.findViewById(R.id.viewpager);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		globalargs = savedInstanceState;
		savedInstanceStateObj = savedInstanceState;
		// Tabs are built before the pager, and the tab listener is registered only at the end of
		// initialiseTabHost, so onTabChanged cannot run before the pager has its adapter.
		initialiseTabHost(savedInstanceState);
		intialiseViewPager();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the tab tag written in onSaveInstanceState. It runs after onStart, once the
		// pager has its adapter and the pages their views, which the tab change loads.
		mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); // set the tab as per the saved state
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result whose "result" extra is "success" refreshes the list; other results
		// change nothing.
		if (requestCode == ADDTASK) {
			if (resultCode == RESULT_OK) {
				if(data!=null){
					String result=data.getExtras().getString("result");
					if(result.equalsIgnoreCase("success")){
						Record_Today_Fragment.resetdata();
						Record_Today_Fragment.reloadingtheListview();
						
						// setCurrentTab fires onTabChanged only if the tab actually changes, so
						// the colour and load calls are repeated here for the case where Today is
						// already selected.
						mTabHost.setCurrentTab(0);
						changetTextColor(0);
						Displayvisiblefragment(0);
						
					}
				}//not equals null
			}
		}
	}
	
	
	/**
	 * Rebuilds the tabs and pager from the bundle kept from onCreate, then reselects the saved tab
	 * if there was one.
	 */
	public void initializingTabs(){
		initialiseTabHost(savedInstanceStateObj);
		intialiseViewPager();
		if (savedInstanceStateObj != null) {
	        mTabHost.setCurrentTabByTag(savedInstanceStateObj.getString("tab")); //set the tab as per the saved state
	    }
	}
	

	protected void onSaveInstanceState(Bundle outState) {
		// Stores the tag ("Today" or "All") read back in onRestoreInstanceState and
		// initializingTabs.
		outState.putString("tab", mTabHost.getCurrentTabTag()); // save the tab
																// selected
		super.onSaveInstanceState(outState);
	}

	private void intialiseViewPager() {
		// Fresh fragments need their lists loaded again, so the load flags are cleared.
		page1dwnld = false;
		page2dwnld = false;
		List<Fragment> fragments = new Vector<Fragment>();
		// List order sets the page positions, 0 for Today and 1 for All, matching the tab order
		// and the casts in Displayvisiblefragment.
		fragments.add(PagerAdapter.savedOrNew(this, R.id.viewpager, 0, Record_Today_Fragment.class));
		fragments.add(PagerAdapter.savedOrNew(this, R.id.viewpager, 1, Record_All_Fragment.class));
		mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),fragments);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		// The limit of 3 exceeds the two pages, so both stay alive once created.
		mViewPager.setOffscreenPageLimit(3);
	}

	/** Initialise TabHost */
	private void initialiseTabHost(Bundle args) {
		page1dwnld = false;
		page2dwnld = false;
		TabInfo tabInfo = null;
		
		TabHost.TabSpec spec = mTabHost.newTabSpec("Today");
		View todayIndicator = LayoutInflater
				.from(RecordYourActivity.this).inflate(R.layout.customtab_textview_layout,
						mTabWidget, false);
		ImageView img = (ImageView) todayIndicator.findViewById(R.id.txtimageView);
		img.setBackgroundResource(R.drawable.in_background);
		spec.setIndicator(todayIndicator);
		Intent in=new Intent(this, Record_Today_Fragment.class);
		in.putExtra("empno", empno);
		spec.setContent(in);

		TabHost.TabSpec spec0 = mTabHost.newTabSpec("All");

		View allIndicator = LayoutInflater.from(RecordYourActivity.this).inflate(
				R.layout.customtab_textview_layout, mTabWidget, false);
		ImageView img0 = (ImageView) allIndicator.findViewById(R.id.txtimageView);
		
		img0.setBackgroundResource(R.drawable.all_background);
		spec0.setIndicator(allIndicator);
		Intent in0=new Intent(this, Record_All_Fragment.class);
		in0.putExtra("empno", empno);
		spec0.setContent(in0);

		// The tab host must be set up with the activity manager before any addTab call.
		mTabHost.setup(this.mLocalActivityManager);
		
		tabInfo = new TabInfo("Today", Record_Today_Fragment.class, args);
		AddTab(this, this.mTabHost, spec, tabInfo);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);
		
		tabInfo = new TabInfo("All", Record_All_Fragment.class, args);
		AddTab(this, this.mTabHost, spec0, tabInfo);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);
		
		// each tab takes a third of the screen width
		mTabHost.getTabWidget().getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.MATCH_PARENT));
		mTabHost.getTabWidget().getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.MATCH_PARENT));
		// The listener is not registered yet, so selecting tab 0 fires no callback;
		// changetTextColor is called directly to show the active image.
		mTabHost.setCurrentTab(0);
		changetTextColor(0);
		this.mTabHost.setOnTabChangedListener(this);
	}

	private static void AddTab(RecordYourActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec,
			TabInfo tabInfo) {
		// Attach a Tab view factory to the spec
		tabSpec.setContent(activity.new TabFactory(activity));
		tabHost.addTab(tabSpec);
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		// position is the leftmost visible page, and its tab is centred in the scroll view: with a
		// 720 px tab left edge, a 1080 px scroll width and a 360 px tab, scrollPos = 720 − (1080 −
		// 360) / 2 = 360.
		View tabView = mTabHost.getTabWidget().getChildAt(position);
		if (tabView != null) {

			final int width = horizontalScrollView1.getWidth();
			final int scrollPos = (tabView.getLeft() - (width - tabView
					.getWidth()) / 2);

			horizontalScrollView1.scrollTo(scrollPos, 0);
		} else {
			// With no tab at that index, the strip follows the swipe by its pixel offset instead.
			horizontalScrollView1.scrollBy(positionOffsetPixels, 0);
		}

	}

	@Override
	public void onPageSelected(int position) {
		// If the tab changes, onTabChanged also fires and calls the load and colour steps again;
		// the load flags keep that repeat from loading twice.
		mTabHost.setCurrentTab(position);
		Displayvisiblefragment(position);
		changetTextColor(position);
	}

	@Override
	public void onTabChanged(String tag) {
		int pos = mTabHost.getCurrentTab();
		mViewPager.setCurrentItem(pos);
		Displayvisiblefragment(pos);
		changetTextColor(pos);
	}

	/**
	 * Creates the blank, zero-minimum-size view each tab shows.
	 */
	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public TabFactory(Context context) {
			mContext = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}

	}

	/**
	 * Holds a tab's tag, page class and the bundle the tabs were built with; entries go into
	 * mapTabInfo.
	 */
	private class TabInfo {
		private String tag;
		private Class<?> clss;
		private Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clss = clazz;
			this.args = args;
		}

	}

	// shows the active image on the selected tab and the inactive image on the others

	private void changetTextColor(int pos) {
		// Each tab child gets its active or inactive image from the arrays at the same index.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			if(pos==i){
				ImageView img = (ImageView) mTabHost.getTabWidget().getChildAt(pos).findViewById(R.id.txtimageView);
				img.setBackgroundResource(activeTabArray[i]);
			}else{
				ImageView img = (ImageView) mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.txtimageView);
				img.setBackgroundResource(inactiveTabArray[i]);
			}
		}

	}
	@Override 
	protected void onResume() { 
		super.onResume(); 
		mLocalActivityManager.dispatchResume(); 
	} 
	@Override 
	protected void onPause() { 
		super.onPause(); 
		mLocalActivityManager.dispatchPause(isFinishing()); 
	}

	/**
	 * Asks a page's fragment to load its list only the first time that page is shown after a
	 * rebuild; positions other than 0 and 1 do nothing.
	 */
	public void Displayvisiblefragment(int pos) {
		switch (pos) {

		case 0:
			if (page1dwnld == false) {
				page1dwnld = true;
				// The cast relies on position 0 holding the Record_Today_Fragment added in
				// intialiseViewPager.
				Record_Today_Fragment todayFragment = (Record_Today_Fragment) mPagerAdapter.getItem(pos);
				todayFragment.getList();
			}
			break;
		case 1:
			if (page2dwnld == false) {
				page2dwnld = true;
				// Position 1 holds the Record_All_Fragment added second in intialiseViewPager.
				Record_All_Fragment allFragment = (Record_All_Fragment) mPagerAdapter.getItem(pos);
				allFragment.getList();
			}
			break;
		

		}
	}
}
