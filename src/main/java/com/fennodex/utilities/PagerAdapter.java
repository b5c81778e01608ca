/*
 * Feeds a pager from a list the caller builds: the list order gives the page order and its size
 * the page count. savedOrNew fills that list so that pages restored by the fragment manager are
 * the same objects the list holds.
 */
package com.fennodex.utilities;

import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** Pages over a fixed list of fragments; getItem gives the list's own instances. */
public class PagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * The page's fragment that the fragment manager brought back with the activity's saved state,
	 * under the tag that this adapter gives it, else a new one. The pager shows a restored fragment
	 * rather than a new one, so the list must hold that one for the activity to load it.
	 */
	public static Fragment savedOrNew(FragmentActivity activity, int pagerId, int pos, Class<?> clss) {
		// This is the name FragmentPagerAdapter gives an attached page, built from the pager's
		// view id and getItemId, which for this class is the position. pagerId must be the
		// ViewPager's id, or nothing matches.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + pos);
		// Fragment.instantiate needs a public no-argument constructor in clss and throws if there
		// is none.
		return fragment != null ? fragment : Fragment.instantiate(activity, clss.getName());
	}
}
