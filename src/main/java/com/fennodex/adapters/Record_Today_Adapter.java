/*
 * Binds Record_TodayValues entries to rows that show the project title, the task description in
 * parentheses, the client name, from and to dates and the planned time beside bold labels. The
 * constructor must run first, because it sets the inflater and font that getView uses. Each
 * getView call then reads the record at the given position, writes it into a recycled or new row
 * and stores it as the row's tag. Even positions are white and odd ones are light grey.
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
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.utilities.Record_TodayValues;

import java.util.ArrayList;

public class Record_Today_Adapter extends BaseAdapter {
    
	private Activity activity;
    private ArrayList<Record_TodayValues> data;
    /**
     * Shared by all instances of this class and reset by each constructor.
     */
    private static LayoutInflater inflater = null;

	public Typeface fontstyle;

    public Record_Today_Adapter(Activity activity, ArrayList<Record_TodayValues> result) {
      
    	this.activity = activity;
        this.data = result;
        
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		fontstyle = Typeface.createFromAsset(activity.getAssets(),"facebolf.otf");
		
    }

    @Override
    public int getCount() {
        // Follows the held list's size on each call; an empty list gives no rows.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position, so it changes when records move.
        return position;
    }
   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Uses the same row layout and binding as Record_All_Adapter.
        if (convertView == null)
            view = inflater.inflate(R.layout.record_todays_listiem_layout, null);
        

		
		TextView projectname_textview=(TextView)view.findViewById(R.id.projectname_textview);
		TextView projectname_label=(TextView)view.findViewById(R.id.projectname_label);
		TextView taskname_textview=(TextView)view.findViewById(R.id.taskname_textview);
		TextView taskname_label=(TextView)view.findViewById(R.id.taskname_label);
		TextView client_textview=(TextView)view.findViewById(R.id.client_textview);
		TextView client_label=(TextView)view.findViewById(R.id.client_label);
		TextView from_textview=(TextView)view.findViewById(R.id.from_textview);
		TextView from_label=(TextView)view.findViewById(R.id.from_label);
		TextView to_textview=(TextView)view.findViewById(R.id.to_textview);
		TextView to_label=(TextView)view.findViewById(R.id.to_label);
		TextView planned_textview=(TextView)view.findViewById(R.id.planned_textview);
		TextView planned_label=(TextView)view.findViewById(R.id.planned_label);
		
		
	
		
		client_textview.setTypeface(fontstyle);
		from_textview.setTypeface(fontstyle);
		to_textview.setTypeface(fontstyle);
		projectname_textview.setTypeface(fontstyle);
		taskname_textview.setTypeface(fontstyle);
		planned_textview.setTypeface(fontstyle);
		// Only the label views get bold, and their text is not set in this method.
		projectname_label.setTypeface(fontstyle,Typeface.BOLD);
		taskname_label.setTypeface(fontstyle,Typeface.BOLD);
		client_label.setTypeface(fontstyle,Typeface.BOLD);
		from_label.setTypeface(fontstyle,Typeface.BOLD);
		to_label.setTypeface(fontstyle,Typeface.BOLD);
		planned_label.setTypeface(fontstyle,Typeface.BOLD);
		
		Record_TodayValues pojo=data.get(position);
		
		
		
		projectname_textview.setText(pojo.getProject_title());
		// A description of Survey shows as "(Survey)"; the other values go in as returned.
		taskname_textview.setText("("+pojo.getTask_dscr()+")");
		client_textview.setText(pojo.getCo_name());
		from_textview.setText(pojo.getFrom_date());
		to_textview.setText(pojo.getTo_date());
		planned_textview.setText(pojo.getPlanned_time());
		
		if (position % 2 == 0) {
			view.setBackgroundColor(Color.WHITE);
		} 
		else{
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
			}
		// The record is kept on the row so a click handler can find it through getTag.
		view.setTag(pojo);
		
        return view;
    }
    
}
