/*
 * Loads employee photos for the rows currently shown in a list. Each visible child must carry a
 * MyPeople_InoutValues tag and contain an imgview. Rows whose photo string is not empty are passed
 * to ImageLoader.DisplayImageFromBinary under the key companyId_empNo_fullName. Photos load once
 * on the first scroll callback that finds rows, then again each time scrolling stops; touch
 * scrolling and flinging only log.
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

public class MyPeople_Absent_Listener implements OnScrollListener {
	/**
	 * This flag is static, so every instance shares it. It is set once rows are on screen and
	 * their photos loaded; then onScroll skips loading for all of them.
	 */
	public static Boolean firsttime = false;
	private ImageLoader imageLoader;
	private String coid;

	public MyPeople_Absent_Listener(ImageLoader imageloader, String company_id) {
		imageLoader = imageloader;
		coid = company_id;

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Counts only the child views currently laid out, not the whole adapter; rows off screen
		// are handled when they appear and scrolling stops.
		int count = view.getChildCount();
		if (!firsttime && count > 0) {

			for (int i = 0; i < count; i++) {
				View convertView = view.getChildAt(i);
				MyPeople_InoutValues employee = (MyPeople_InoutValues) convertView
						.getTag();
				ImageView image = (ImageView) convertView.findViewById(R.id.imgview);

				// getPhoto must not return null here, since equalsIgnoreCase is called on it.
				if (!employee.getPhoto().equalsIgnoreCase("")) {
					imageLoader.DisplayImageFromBinary(coid + "_" + employee.getEmp_no() + "_" + employee.getEmp_full_name(), employee.getPhoto(), image);
				}
			}

			firsttime = true;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Each time scrolling stops, every visible row is reloaded, whatever the firsttime flag
		// says.
		case OnScrollListener.SCROLL_STATE_IDLE:
			Log.i("", "here scrolling is finished");
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				View convertView = view.getChildAt(i);
				MyPeople_InoutValues employee = (MyPeople_InoutValues) convertView
						.getTag();
				ImageView image = (ImageView) convertView.findViewById(R.id.imgview);

				if (!employee.getPhoto().equalsIgnoreCase("")) {
					imageLoader.DisplayImageFromBinary(coid + "_" + employee.getEmp_no() + "_" + employee.getEmp_full_name(), employee.getPhoto(), image);
				}
			}
			break;

		// No photos are requested while the list is moving.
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
