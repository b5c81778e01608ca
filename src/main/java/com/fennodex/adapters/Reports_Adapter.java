/*
 * Binds a list of ReportValues records to rows of an in/out log list, one row per record. The
 * constructor prepares a font and an ImageLoader once, and every row built by getView shares them.
 * For each row, getView fills the date and total time, then for each of the in and out sides shows
 * either a place name or a longitude/latitude pair. It also loads that side's photo, or a location
 * drawable when the photo string is empty, and stores the record as the row's tag.
 */
package com.fennodex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.utilities.ImageLoader;
import com.fennodex.utilities.ReportValues;

import java.util.ArrayList;

public class Reports_Adapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<ReportValues> data;
	/**
	 * Static, so every adapter instance shares one inflater, and each new adapter's constructor
	 * replaces it with one from its own activity.
	 */
	private static LayoutInflater inflater=null;
	public Typeface fontstyle;
	public ImageLoader imageLoader; 
	
	public Reports_Adapter(Activity a, ArrayList<ReportValues> result) {
		activity = a;
		data=result;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loaded once per adapter and applied to the text views of every row in getView, rather
		// than being read from assets for each row.
		fontstyle = Typeface.createFromAsset(activity.getAssets(),"facebolf.otf");
		// Built from the application context, so this loader holds no reference to the activity
		// itself.
		imageLoader=new ImageLoader(activity.getApplicationContext());
		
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
		// Row ids are simply list positions, so an id only stays valid while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// A recycled row keeps the text and visibility left by the record it showed last. That is
		// why every branch below sets visibility explicitly in both directions instead of only
		// hiding views.
		if(convertView==null)
			vi = inflater.inflate(R.layout.reports_inoutloging_listitem_layout, null);
		
		RelativeLayout timeoutlayout = (RelativeLayout) vi.findViewById(R.id.timeoutlayout);
		TextView datetextview = (TextView) vi.findViewById(R.id.datetextview);
		TextView nettextview = (TextView) vi.findViewById(R.id.nettextview);
		
		ImageView imgview_out = (ImageView) vi.findViewById(R.id.imgoutview);
		ImageView imgview_in = (ImageView) vi.findViewById(R.id.imginview);
		
		TextView longtext_out = (TextView) vi.findViewById(R.id.longtext);
		TextView lattext_out = (TextView) vi.findViewById(R.id.lattext);
		TextView timeouttext_out = (TextView) vi.findViewById(R.id.timeouttext);
		
		TextView longtext_in = (TextView) vi.findViewById(R.id.inlongtext);
		TextView lattext_in = (TextView) vi.findViewById(R.id.inlattext);
		TextView timeouttext_in = (TextView) vi.findViewById(R.id.intimeouttext);
		
		TextView inlonglabel = (TextView)vi.findViewById(R.id.inlonglabel);
		TextView inlatlabel = (TextView)vi.findViewById(R.id.inlatlabel);
		
		TextView longlabel = (TextView)vi.findViewById(R.id.longlabel);
		TextView latlabel = (TextView)vi.findViewById(R.id.latlabel);

		datetextview.setTypeface(fontstyle);
		nettextview.setTypeface(fontstyle);
		longtext_out.setTypeface(fontstyle);
		lattext_out.setTypeface(fontstyle);
		timeouttext_out.setTypeface(fontstyle);
		
		longtext_in.setTypeface(fontstyle);
		lattext_in.setTypeface(fontstyle);
		timeouttext_in.setTypeface(fontstyle);
		
		// Same record that getItem returns for this position; it is also stored as the row's tag
		// at the end.
		ReportValues pojo = data.get(position);
		
		datetextview.setText(pojo.getDate());
		nettextview.setText(pojo.getTotal_time());
		
		// Hide the time-out section when there is no out location
		if (pojo.getLat_out() == null || (pojo.getLat_out()).equalsIgnoreCase("")){
			// The whole time-out block depends only on the out latitude. A record with an out name
			// but a null or empty lat_out still has its out section hidden.
			timeoutlayout.setVisibility(View.GONE);
		}else{
			timeoutlayout.setVisibility(View.VISIBLE);
		}
		
		// With a name such as "Office", the name goes into the longitude text view and the
		// latitude label, value and longitude label are hidden. Without a name, the raw lon_in and
		// lat_in strings are shown with their labels.
		if(pojo.getName_in()!=null && !(pojo.getName_in()).equalsIgnoreCase("")){
			
			longtext_in.setText(pojo.getName_in()+"");
			inlonglabel.setVisibility(View.GONE);
			inlatlabel.setVisibility(View.GONE);
			lattext_in.setVisibility(View.GONE);
			
			
		}else{
			inlonglabel.setVisibility(View.VISIBLE);
			inlatlabel.setVisibility(View.VISIBLE);
			lattext_in.setVisibility(View.VISIBLE);

			longtext_in.setText(pojo.getLon_in());
			lattext_in.setText(pojo.getLat_in());
		}
		// Same name-or-coordinates choice as for the in side, applied to the out views.
		if(pojo.getName_out()!=null && !(pojo.getName_out()).equalsIgnoreCase("")){
			longtext_out.setText(pojo.getName_out());
			longlabel.setVisibility(View.GONE);
			latlabel.setVisibility(View.GONE);
			lattext_out.setVisibility(View.GONE);
			
		}else{
			longlabel.setVisibility(View.VISIBLE);
			latlabel.setVisibility(View.VISIBLE);
			lattext_out.setVisibility(View.VISIBLE);

			longtext_out.setText(pojo.getLon_out());
			lattext_out.setText(pojo.getLat_out());
		}
		
		
		timeouttext_out.setText(pojo.getTime_out());
		timeouttext_in.setText(pojo.getTime_in());
		
		// An empty photo string shows the bundled location drawable. Any other value is passed to
		// ImageLoader.DisplayImage, which fills the given view.
		if(pojo.getPhoto_out().equalsIgnoreCase("")){
			imgview_out.setImageResource(R.drawable.location);
		}else{
			imageLoader.DisplayImage(pojo.getPhoto_out(), imgview_out);
		}
		if(pojo.getPhoto_in().equalsIgnoreCase("")){
			imgview_in.setImageResource(R.drawable.location);
		}else{
			imageLoader.DisplayImage(pojo.getPhoto_in(), imgview_in);
		}

		// Click handlers read the record back from the row view through this tag, not through the
		// position.
		vi.setTag(pojo);
		return vi;
	}

}
