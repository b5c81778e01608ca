/*
 * Renders check-in and check-out records as list rows. Each row shows a numbered name and code,
 * the title, either a place name or raw longitude and latitude, a last checked in or out label
 * with an arrow, the time, a placeholder photo and alternating shading. The constructor prepares
 * the inflater and font. getView looks up the record at each position in the held list and rebinds
 * every view of a new or recycled row, including visibility, so no state carries over between
 * records.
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

public class MyPeople_InOut_Adapter extends BaseAdapter {
    
	private Activity activity;
	private ArrayList<MyPeople_InoutValues> data;
	private static LayoutInflater inflater = null;
	
	public Typeface fontstyle;
     
    public MyPeople_InOut_Adapter(Activity activity, ArrayList<MyPeople_InoutValues> result) {
        
    	this.activity = activity;
        // Holds the caller's list by reference, so getCount and getItem read it live.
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
        // Position is returned as the ID, so the ID is not tied to the record.
        return position;
    }
   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null)
            view = inflater.inflate(R.layout.mypeople_inout_listiem_layout, null);
        
        ImageView imgview = (ImageView) view.findViewById(R.id.imgview);
        ImageView imgstatus = (ImageView) view.findViewById(R.id.imgstatus);
		
		TextView textempname = (TextView) view.findViewById(R.id.textempname);
		TextView textempcode = (TextView) view.findViewById(R.id.textempcode);
		TextView textempdesignation = (TextView) view.findViewById(R.id.textempdesignation);
		TextView textlongitude = (TextView) view.findViewById(R.id.textlongitude);
		TextView textlatitude = (TextView) view.findViewById(R.id.textlatitude);
		// These two views are separate from textlatitude and textlongitude; here they are only
		// shown or hidden and never given text.
		TextView textlat = (TextView) view.findViewById(R.id.text_lat);
		TextView textlon = (TextView) view.findViewById(R.id.text_lon);
		TextView textcheckinstatus = (TextView) view.findViewById(R.id.textcheckinstatus);
		TextView textcheckintime = (TextView) view.findViewById(R.id.textcheckintime);
		
		// Values get the plain font; the name, code, check-in status and time get the bold style.
		textempdesignation.setTypeface(fontstyle);
		textlongitude.setTypeface(fontstyle);
		textlatitude.setTypeface(fontstyle);
		
		textempname.setTypeface(fontstyle, Typeface.BOLD);
		textempcode.setTypeface(fontstyle, Typeface.BOLD);
		textcheckinstatus.setTypeface(fontstyle, Typeface.BOLD);
		textcheckintime.setTypeface(fontstyle, Typeface.BOLD);
		
		MyPeople_InoutValues pojo = data.get(position);
		
		textempname.setText((position+1)+"-"+pojo.getEmp_full_name());
		textempcode.setText("("+pojo.getEmp_no()+")");
		textempdesignation.setText(pojo.getTitle());
		
		// A non-empty place name replaces the coordinates. It goes in the longitude field, and the
		// latitude views and both coordinate labels are hidden. A null or empty name shows raw
		// longitude and latitude, with the views a recycled row may have hidden shown again.
		if(pojo.getLocation_name() != null && !pojo.getLocation_name().equalsIgnoreCase("")){
			textlat.setVisibility(View.GONE);
			textlon.setVisibility(View.GONE);
			textlatitude.setVisibility(View.GONE);
			textlongitude.setText(pojo.getLocation_name());
		}
		else{
			textlat.setVisibility(View.VISIBLE);
			textlon.setVisibility(View.VISIBLE);
			textlatitude.setVisibility(View.VISIBLE);
			textlongitude.setText(pojo.getLon());
			textlatitude.setText(pojo.getLat());
		}
		
		// Status must be non-null. "IN", "in" or "In" give the checked-in label and down arrow;
		// every other status gives the checked-out label and the other arrow.
		if(pojo.getStatus().equalsIgnoreCase("IN")){
			textcheckinstatus.setText("Last Checked In: ");
			imgstatus.setBackgroundResource(R.drawable.arrow_down);
		}
		else{
			textcheckinstatus.setText("Last Checked Out: ");
			imgstatus.setBackgroundResource(R.drawable.arrow);
		}
		
		textcheckintime.setText(pojo.getTime());
		
		// The placeholder is set for every row, whatever the record's photo.
		imgview.setImageResource(R.drawable.no_img);
		
		
		// Position 0, shown as "1-", gets light grey, position 1 gets white, and so on.
		if (position % 2 == 0)
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
		else
			view.setBackgroundColor(Color.WHITE);
		
		view.setTag(pojo);
		
        return view;
    }
    
}
