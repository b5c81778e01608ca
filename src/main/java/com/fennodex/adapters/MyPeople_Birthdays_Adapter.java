/*
 * Shows MyPeople_InoutValues records in the check-in row layout: numbered name, code, title,
 * coordinates, a last checked in or out label with a direction arrow, and the time, on alternating
 * backgrounds. The constructor fixes the inflater and font. getView reads each record by position
 * from the held list and writes it into a new or recycled row.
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

public class MyPeople_Birthdays_Adapter extends BaseAdapter {
    
	private Activity activity;
    private ArrayList<MyPeople_InoutValues> data;
    private static LayoutInflater inflater = null;
    
	public Typeface fontstyle;
    
    public MyPeople_Birthdays_Adapter(Activity activity, ArrayList<MyPeople_InoutValues> result) {
       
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
        // This layout differs from the one the absent, all and anniversaries adapters inflate and
        // carries the status and coordinate views.
        if (convertView == null)
            view = inflater.inflate(R.layout.mypeople_inout_listiem_layout, null);
        
        ImageView imgview = (ImageView) view.findViewById(R.id.imgview);
        ImageView imgstatus = (ImageView) view.findViewById(R.id.imgstatus);
		
		TextView textempname = (TextView) view.findViewById(R.id.textempname);
		TextView textempcode = (TextView) view.findViewById(R.id.textempcode);
		TextView textempdesignation = (TextView) view.findViewById(R.id.textempdesignation);
		TextView textlongitude = (TextView) view.findViewById(R.id.textlongitude);
		TextView textlatitude = (TextView) view.findViewById(R.id.textlatitude);
		TextView textcheckinstatus = (TextView) view.findViewById(R.id.textcheckinstatus);
		TextView textcheckintime = (TextView) view.findViewById(R.id.textcheckintime);
		
		textempname.setTypeface(fontstyle, Typeface.BOLD);
		textempcode.setTypeface(fontstyle, Typeface.BOLD);
		textempdesignation.setTypeface(fontstyle);
		textlongitude.setTypeface(fontstyle);
		textlatitude.setTypeface(fontstyle);
		textcheckinstatus.setTypeface(fontstyle);
		textcheckintime.setTypeface(fontstyle);
		
		MyPeople_InoutValues pojo = data.get(position);
		
		textempname.setText((position+1)+"-"+pojo.getEmp_full_name());
		textempcode.setText("("+pojo.getEmp_no()+")");
		// The empty-string prefix turns a null title into the text "null" instead of passing null
		// to setText.
		textempdesignation.setText(""+pojo.getTitle());
		
		textlongitude.setText(pojo.getLon());
		textlatitude.setText(pojo.getLat());
		
		// Status must be non-null. "IN" in any letter case selects the checked-in label and down
		// arrow. Any other value, such as "OUT" or "", selects the checked-out label and the other
		// arrow.
		if(pojo.getStatus().equalsIgnoreCase("IN")){
			textcheckinstatus.setText("LastCheckedIn: ");
			imgstatus.setBackgroundResource(R.drawable.arrow_down);
		}
		else{
			textcheckinstatus.setText("LastCheckedOut: ");
			imgstatus.setBackgroundResource(R.drawable.arrow);
		}
		
		textcheckintime.setText(pojo.getTime());
		
		// Photo must be non-null. Only an empty string sets the placeholder; a non-empty value
		// leaves the image as the layout or the recycled row had it.
		if(pojo.getPhoto().equalsIgnoreCase(""))
			imgview.setImageResource(R.drawable.no_img);
		
		if (position % 2 == 0)
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
		else
			view.setBackgroundColor(Color.WHITE);
		
		view.setTag(pojo);
		
        return view;
    }
    
}
