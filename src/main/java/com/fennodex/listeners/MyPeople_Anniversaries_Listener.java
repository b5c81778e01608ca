/*
 * Requests photos for the visible rows of an anniversaries list. Every visible child is expected
 * to hold a MyPeople_InoutValues tag and an imgview. A row with a non-empty photo string is passed
 * to ImageLoader.DisplayImageFromBinary under the key companyId_empNo_fullName. Photos are loaded
 * once by the first onScroll that sees rows, and again whenever scrolling settles to idle.
 */
package com.fennodex.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;

import com.fennodex.R;
import com.fennodex.utilities.ImageLoader;
import com.fennodex.utilities.MyPeople_InoutValues;

public class MyPeople_Anniversaries_Listener implements OnScrollListener {
	/**
	 * This flag is static and shared by all instances. After the first onScroll with rows on
	 * screen sets it, later onScroll calls load nothing.
	 */
	public static Boolean firsttime = false;
	private ImageLoader imageLoader;
	private String coid;

	public MyPeople_Anniversaries_Listener(ImageLoader imageloader,
			String company_id) {
		imageLoader = imageloader;
		coid = company_id;

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// getChildCount covers only the rows on screen; with none laid out, the flag stays false
		// and a later callback retries.
		int count = view.getChildCount();
		if (!firsttime && count > 0) {

			for (int i = 0; i < count; i++) {
				View convertView = view.getChildAt(i);
				MyPeople_InoutValues obj = (MyPeople_InoutValues) convertView
						.getTag();
				ImageView image = (ImageView) convertView.findViewById(R.id.imgview);

				// Rows with an empty photo string keep whatever their image view already shows;
				// getPhoto must not be null.
				if (!obj.getPhoto().equalsIgnoreCase("")) {
					imageLoader.DisplayImageFromBinary(coid + "_"
							+ obj.getEmp_no() + "_" + obj.getEmp_full_name(),
							obj.getPhoto(), image);
				}
			}

			firsttime = true;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// On idle, every visible row is loaded again regardless of firsttime, so rows scrolled
		// into view get their photos.
		case OnScrollListener.SCROLL_STATE_IDLE:
			Log.i("", "here scrolling is finished");
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				View convertView = view.getChildAt(i);
				MyPeople_InoutValues obj = (MyPeople_InoutValues) convertView
						.getTag();
				ImageView image = (ImageView) convertView.findViewById(R.id.imgview);

				if (!obj.getPhoto().equalsIgnoreCase("")) {
					imageLoader.DisplayImageFromBinary(coid + "_"
							+ obj.getEmp_no() + "_" + obj.getEmp_full_name(),
							obj.getPhoto(), image);
				}
			}
			break;

		// Touch and fling states only log; no image work happens during motion.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Log.i("", "its scrolling....");

			break;

		case OnScrollListener.SCROLL_STATE_FLING:
			Log.i("", "its scrolling....");

			break;

		default:
			break;
		}

	}
}
