/*
 * Shows weekly, monthly and yearly report charts as three pages of a ViewPager, with a TabHost
 * strip above acting as the page selector. onCreate measures the screen, then builds the tabs and
 * afterwards the pager. Tab changes and page swipes each move the other control, recolour the tab
 * images and call Displayvisiblefragment, which asks a page's fragment to display its report the
 * first time that page is shown. Three static flags record which pages have loaded and are cleared
 * whenever tabs and pager are built. A LocalActivityManager is handed to the TabHost and receives
 * the activity's create, resume and pause events.
 */
package com.fennodex;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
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

import com.fennodex.fragments.Reports_Monthly_Fragment;
import com.fennodex.fragments.Reports_Weekly_Fragment;
import com.fennodex.fragments.Reports_Yearly_Fragment;
import com.fennodex.utilities.PagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ReportChartsActivity extends FragmentActivity implements TabHost.OnTabChangeListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Screen size in pixels, read in onCreate before initialiseTabHost uses width to give each tab
	 * a third of it.
	 */
	int width, height;

	private TabHost mTabHost;
	private TabWidget mTabWidget;
	LocalActivityManager mLocalActivityManager;
	private ViewPager mViewPager;
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	private PagerAdapter mPagerAdapter;
	private Bundle globalargs;
	/**
	 * Static, so shared by every instance of this activity; each flag is set when its page first
	 * loads its report and is reset by both initialiser methods.
	 */
	public static Boolean page1dwnld = false;
	public static Boolean page2dwnld = false;
	public static Boolean page3dwnld = false;

	HorizontalScrollView horizontalScrollView1;

	/**
	 * Both drawable arrays are indexed by tab position in changetTextColor, so they need one entry
	 * for each of the three tabs.
	 */
	Integer inactiveTabArray[] = { R.drawable.tab_weekly, R.drawable.tab_monthly, R.drawable.tab_yearly };

	Integer activeTabArray[] = { R.drawable.tab_weekly_o, R.drawable.tab_monthly_o, R.drawable.tab_yearly_o };

	Button donebutton, addtaskbutton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		width = dm.widthPixels;
		height = dm.heightPixels;

		setContentView(R.layout.reports_charts_activity);

		// initialiseTabHost sets up the TabHost with this manager, so it must exist before that
		// call; onResume and onPause forward lifecycle events to it.
		mLocalActivityManager = new LocalActivityManager(this, false);
		mLocalActivityManager.dispatchCreate(savedInstanceState);

		donebutton = (Button) findViewById(R.id.donebutton);
		donebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.oldactivityopen, R.anim.pushdownactivity);
			}
		});

		addtaskbutton = (Button) findViewById(R.id.checktaskbutton);
		addtaskbutton.setVisibility(View.INVISIBLE);

		// Initialise ViewPager and TabHost
		horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		this.mViewPager = (ViewPager) super.findViewById(R.id.viewpager);
		// Tab Initialization
		this.mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);

		globalargs = savedInstanceState;

		// Intialise Tab Host
		this.initialiseTabHost(savedInstanceState);
		// Intialise ViewPager
		this.intialiseViewPager();

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This restores the tab tag saved in onSaveInstanceState. It runs after onStart, once the
		// pager has its adapter and the pages their views, which the tab change loads.
		mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); // set the tab
																			// as per the
																			// saved state
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The tag is read back in onRestoreInstanceState.
		outState.putString("tab", mTabHost.getCurrentTabTag()); // save the tab selected
		super.onSaveInstanceState(outState);
	}

	/**
	 * Initialise ViewPager
	 */
	private void intialiseViewPager() {
		// Clearing the flags here makes the first selection of each page load its report again for
		// this new set of fragments.
		page1dwnld = false;
		page2dwnld = false;
		page3dwnld = false;
		List<Fragment> fragments = new Vector<Fragment>();
		// The list order fixes page indices 0, 1 and 2, which Displayvisiblefragment relies on
		// when it casts getItem(pos) to the weekly, monthly or yearly fragment.
		fragments.add(PagerAdapter.savedOrNew(this, R.id.viewpager, 0, Reports_Weekly_Fragment.class));
		fragments.add(PagerAdapter.savedOrNew(this, R.id.viewpager, 1, Reports_Monthly_Fragment.class));
		fragments.add(PagerAdapter.savedOrNew(this, R.id.viewpager, 2, Reports_Yearly_Fragment.class));

		this.mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager(), fragments);
		this.mViewPager.setAdapter(this.mPagerAdapter);
		this.mViewPager.setOnPageChangeListener(this);
		// A limit above the page count keeps all three fragments alive, so a loaded report is not
		// discarded when its page goes off screen.
		mViewPager.setOffscreenPageLimit(4);
	}

	/**
	 * Initialise the Tab Host
	 */
	private void initialiseTabHost(Bundle args) {
		page1dwnld = false;
		page2dwnld = false;
		page3dwnld = false;
		TabHost.TabSpec tabSpec = this.mTabHost.newTabSpec("Weekly");

		View view = LayoutInflater.from(this).inflate(R.layout.customtab_textview_layout, mTabWidget,
				false);
		ImageView txtimageView = (ImageView) view.findViewById(R.id.txtimageView);

		txtimageView.setBackgroundResource(R.drawable.weekly_background);

		tabSpec.setIndicator(view);
		Intent in = new Intent(this, Reports_Weekly_Fragment.class);
		// AddTab later sets a TabFactory on this same spec, which replaces this Intent content, so
		// the tab body is a blank view and the charts live in the pager.
		tabSpec.setContent(in);
		ReportChartsActivity.TabInfo tabinfo_obj_W = new ReportChartsActivity.TabInfo("Weekly",
				Reports_Weekly_Fragment.class, args);

		TabHost.TabSpec tabSpec0 = this.mTabHost.newTabSpec("Monthly");

		View view0 = LayoutInflater.from(this).inflate(R.layout.customtab_textview_layout, mTabWidget,
				false);
		ImageView mtxtimageView = (ImageView) view0.findViewById(R.id.txtimageView);

		mtxtimageView.setBackgroundResource(R.drawable.monthly_background);
		tabSpec0.setIndicator(view0);
		Intent in0 = new Intent(this, Reports_Monthly_Fragment.class);
		tabSpec0.setContent(in0);
		ReportChartsActivity.TabInfo tabinfo_obj_M = new ReportChartsActivity.TabInfo("Monthly",
				Reports_Monthly_Fragment.class, args);

		TabHost.TabSpec tabSpec1 = this.mTabHost.newTabSpec("Yearly");

		View view1 = LayoutInflater.from(this).inflate(R.layout.customtab_textview_layout, mTabWidget,
				false);
		ImageView ytxtimageView = (ImageView) view1.findViewById(R.id.txtimageView);

		ytxtimageView.setBackgroundResource(R.drawable.monthly_background);
		tabSpec1.setIndicator(view1);
		Intent in1 = new Intent(this, Reports_Yearly_Fragment.class);
		tabSpec1.setContent(in1);
		ReportChartsActivity.TabInfo tabinfo_obj_Y = new ReportChartsActivity.TabInfo("Yearly",
				Reports_Yearly_Fragment.class, args);

		// TabHost needs setup before any addTab call; passing the manager lets the host run
		// activity content.
		this.mTabHost.setup(mLocalActivityManager);

		AddTab(this, this.mTabHost, tabSpec, tabinfo_obj_W); // W for weekly

		this.mapTabInfo.put(tabinfo_obj_W.tag, tabinfo_obj_W); // W for weekly

		AddTab(this, this.mTabHost, tabSpec0, tabinfo_obj_M); // M for monthly
		this.mapTabInfo.put(tabinfo_obj_M.tag, tabinfo_obj_M); // M for monthly

		AddTab(this, this.mTabHost, tabSpec1, tabinfo_obj_Y); // Y for Yearly
		this.mapTabInfo.put(tabinfo_obj_Y.tag, tabinfo_obj_Y); // Y for Yearly

		// Each tab gets a third of the screen width, e.g. 1080 px gives 360 px tabs; the widget's
		// children are indexed in the order the tabs were added.
		this.mTabHost.getTabWidget().getChildAt(0)
				.setLayoutParams(new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.MATCH_PARENT));
		this.mTabHost.getTabWidget().getChildAt(1)
				.setLayoutParams(new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.MATCH_PARENT));
		this.mTabHost.getTabWidget().getChildAt(2)
				.setLayoutParams(new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.MATCH_PARENT));

		mTabHost.setCurrentTab(0);
		changetTextColor(0);
		// The listener is attached last, so neither the tab additions nor setCurrentTab(0) reach
		// onTabChanged, which would use mViewPager and mPagerAdapter before intialiseViewPager has
		// set them up.
		this.mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Add Tab content to the Tabhost
	 * 
	 * @param activity
	 * @param tabHost
	 * @param tabSpec
	 * @param tabInfo
	 */
	private static void AddTab(ReportChartsActivity activity, TabHost tabHost, TabHost.TabSpec tabSpec,
			TabInfo tabInfo) {
		// Attach a Tab view factory to the spec
		tabSpec.setContent(activity.new TabFactory(activity));
		tabHost.addTab(tabSpec);
	}

	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public TabFactory(Context context) {
			mContext = context;
		}

		/**
		 * Returns a blank view for every tag, so the tabs act only as selectors.
		 */
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}

	}

	public void onPageScrollStateChanged(int val) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// Centres the tab for this page in the scroll view: with a 720 px scroll view and a 240 px
		// tab whose left edge is 480, scrolldiff is 240 and the view scrolls to 240.
		View tabView = mTabHost.getTabWidget().getChildAt(position);
		if (tabView != null) {
			int scrollViewWidth = horizontalScrollView1.getWidth();
			int scrolldiff = (scrollViewWidth - tabView.getWidth()) / 2;
			int scrollPos = tabView.getLeft() - scrolldiff;
			horizontalScrollView1.scrollTo(scrollPos, 0);

		} else {
			// With no tab at that position, the strip is moved by the page's pixel offset instead.
			horizontalScrollView1.scrollBy(positionOffsetPixels, 0);
		}
	}

	public void onPageSelected(int position) {
		// Selecting the tab calls onTabChanged when the tab actually changes, which sets the pager
		// to the same position; the page flags keep the report from loading twice.
		mTabHost.setCurrentTab(position);
		Displayvisiblefragment(position);
		changetTextColor(position);
	}

	public void onTabChanged(String tag) {
		int pos = this.mTabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(pos);
		Displayvisiblefragment(pos);
		changetTextColor(pos);
	}

	/**
	 * class stores the tab configurations
	 * 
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

	private void changetTextColor(int pos) {
		// Sets the active drawable on the chosen tab's image and the inactive one on every other
		// tab, indexing both arrays by child position.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			if (pos == i) {
				ImageView img = (ImageView) mTabHost.getTabWidget().getChildAt(pos)
						.findViewById(R.id.txtimageView);
				img.setBackgroundResource(activeTabArray[i]);
			} else {
				ImageView img = (ImageView) mTabHost.getTabWidget().getChildAt(i)
						.findViewById(R.id.txtimageView);
				img.setBackgroundResource(inactiveTabArray[i]);
			}
		}
	}

	protected void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether its embedded activities are ending along with this
		// one.
		mLocalActivityManager.dispatchPause(isFinishing());
	}

	/**
	 * Loads a page's report at most once per set of flags: pos 1 with page2dwnld false sets the
	 * flag and calls displayMonthlydata, while a later call with 1 does nothing. Positions other
	 * than 0 to 2 are ignored.
	 */
	public void Displayvisiblefragment(int pos) {
		switch (pos) {
		case 0:
			if (!page1dwnld) {
				// The flag is set before the display call, so a nested call for the same page
				// skips the load.
				page1dwnld = true;
				Reports_Weekly_Fragment weeklyFragment = (Reports_Weekly_Fragment) mPagerAdapter
						.getItem(pos);
				weeklyFragment.displayWeeklyReport();
			}
			break;
		case 1:
			if (!page2dwnld) {
				page2dwnld = true;
				Reports_Monthly_Fragment monthlyFragment = (Reports_Monthly_Fragment) mPagerAdapter
						.getItem(pos);
				monthlyFragment.displayMonthlydata();
			}
			break;
		case 2:
			if (!page3dwnld) {
				page3dwnld = true;
				Reports_Yearly_Fragment yearlyFragment = (Reports_Yearly_Fragment) mPagerAdapter
						.getItem(pos);
				yearlyFragment.displayYearlydata();
			}
			break;

		}
	}
}
