/*
 * Loads the photos of the rows attached to the OUT list, once when the first rows appear and again
 * each time scrolling stops. Both paths go through loadVisiblePhotos, which reads each child's tag
 * and passes the photo data and a cache key to ImageLoader. The static firsttime flag gates the
 * first load; it is shared by all instances and reset by the fragment.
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

/**
 * Loads the photos of the OUT list's rows on screen (rows of MyPeople_InOut_Adapter: the tag is a
 * MyPeople_InoutValues and the photo goes in R.id.imgview).
 */
public class MyPeople_Out_Listener implements OnScrollListener {
	/**
	 * Shared by all instances: the first onScroll with rows on screen loads them and sets it, and
	 * the fragment clears it after each page it adds.
	 */
	public static Boolean firsttime = false;
	/**
	 * Both come from the constructor. coid forms the first part of every cache key.
	 */
	private ImageLoader imageLoader;
	private String coid;

	public MyPeople_Out_Listener(ImageLoader imageloader, String company_id) {
		imageLoader = imageloader;
		coid = company_id;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// onScroll fires often, and during layout too. The flag lets only the first call that
		// finds attached rows do the load, such as the call right after a page appears.
		if (!firsttime && view.getChildCount() > 0) {
			loadVisiblePhotos(view);
			firsttime = true;
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// Photos reload when scrolling stops, for the rows attached at that moment.
		case OnScrollListener.SCROLL_STATE_IDLE:
			Log.i("", "here scrolling is finished");
			loadVisiblePhotos(view);
			break;

		// While the list moves nothing loads, so rows that only pass by don't fetch photos.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case OnScrollListener.SCROLL_STATE_FLING:
			Log.i("", "its scrolling....");
			break;

		default:
			break;
		}
	}

	private void loadVisiblePhotos(AbsListView view) {
		// Counts only attached children, which are roughly the rows on screen, not totalItemCount.
		int count = view.getChildCount();
		for (int i = 0; i < count; i++) {
			View convertView = view.getChildAt(i);
			// The cast needs the tag the adapter set on every row.
			MyPeople_InoutValues obj = (MyPeople_InoutValues) convertView.getTag();
			ImageView image = (ImageView) convertView.findViewById(R.id.imgview);
			// An empty photo string means no picture; the key is company_empno_name.
			if (!obj.getPhoto().equalsIgnoreCase("")) {
				// The key is coid, emp_no and name joined by "_"; for example "7", "1023" and
				// "Name" give "7_1023_Name".
				imageLoader.DisplayImageFromBinary(coid + "_" + obj.getEmp_no() + "_"
						+ obj.getEmp_full_name(), obj.getPhoto(), image);
			}
		}
	}
}
