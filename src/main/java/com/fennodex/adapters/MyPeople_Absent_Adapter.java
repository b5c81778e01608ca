/*
 * Supplies list rows for a list of MyPeople_InoutValues records. Each row shows a numbered name,
 * the code in parentheses, the title and the record's type text, with a placeholder photo and an
 * alternating background. The constructor sets up the inflater and font once. The list view then
 * calls getCount, getItem and getView, and getView indexes straight into the held list.
 */
package com.fennodex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.utilities.MyPeople_InoutValues;

import java.util.ArrayList;

public class MyPeople_Absent_Adapter extends BaseAdapter {

	
	private Activity activity;
	private ArrayList<MyPeople_InoutValues> data;
	/**
	 * Static, so every constructor call replaces it and all instances of this class use the latest
	 * one.
	 */
	private static LayoutInflater inflater = null;

	public Typeface fontstyle;

	public MyPeople_Absent_Adapter(Activity activity, ArrayList<MyPeople_InoutValues> result) {

		this.activity = activity;
		this.data = result;
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		fontstyle = Typeface.createFromAsset(activity.getAssets(),"facebolf.otf");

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
			view = inflater.inflate(R.layout.mypeople_all_listitem_layout, null);

		ImageView imgview = (ImageView) view.findViewById(R.id.imgview);
		
		TextView textempname = (TextView) view.findViewById(R.id.textempname);
		TextView textempcode = (TextView) view.findViewById(R.id.textempcode);
		TextView textempdesignation = (TextView) view.findViewById(R.id.textempdesignation);
		TextView textTypelabel = (TextView) view.findViewById(R.id.textTypelabel);
		TextView textAbsent= (TextView) view.findViewById(R.id.textAbsent);
		
		// Set visible on every bind, whether the row was just inflated or recycled.
		textAbsent.setVisibility(View.VISIBLE);
		textTypelabel.setVisibility(View.VISIBLE);
		
		textempdesignation.setTypeface(fontstyle);
		textempname.setTypeface(fontstyle, Typeface.BOLD);
		textempcode.setTypeface(fontstyle, Typeface.BOLD);
		textTypelabel.setTypeface(fontstyle, Typeface.BOLD);
		textAbsent.setTypeface(fontstyle, Typeface.BOLD);
		
		MyPeople_InoutValues pojo = data.get(position);
		
		// Numbering starts at 1, following the pattern "(position+1)-name": position 0 with name
		// Name shows "1-Name".
		textempname.setText((position+1)+"-"+pojo.getEmp_full_name());
		textempcode.setText("("+pojo.getEmp_no()+")");
		textempdesignation.setText(pojo.getTitle());
		
		textAbsent.setText(pojo.getType());
		
		imgview.setImageResource(R.drawable.no_img);
		
		// Even positions get light grey #F0F0F0 and odd ones get white, so the rows numbered 1, 3
		// and 5 are grey.
		if (position % 2 == 0)
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
		else
			view.setBackgroundColor(Color.WHITE);
		
		// The tag carries the row's record so a click handler can read it back from the view.
		view.setTag(pojo);
		
		return view;
	}

}
