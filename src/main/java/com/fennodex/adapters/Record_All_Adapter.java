/*
 * Shows Record_TodayValues entries as list rows with a labelled project title, the task
 * description in parentheses, the client name, from and to dates and the planned time. The
 * constructor loads the inflater and font once. getView takes the record at each position from the
 * held list, fills a new or recycled row and tags the row with it. The shading runs opposite to
 * the MyPeople adapters: even positions are white here.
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

public class Record_All_Adapter extends BaseAdapter {
    
	private Activity activity;
    private ArrayList<Record_TodayValues> data;
    /**
     * Static: every construction replaces it, so all instances share the most recent one.
     */
    private static LayoutInflater inflater = null;

	public Typeface fontstyle;

    public Record_All_Adapter(Activity activity, ArrayList<Record_TodayValues> result) {
      
    	this.activity = activity;
        // Keeps the caller's list, not a copy; later changes appear once the list view is told the
        // data changed.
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
        // Uses the same row layout as Record_Today_Adapter, and both fill it the same way.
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
		
		
	
		
		// Values use the plain font and the label views use the bold style of the same font; label
		// text is never set here.
		client_textview.setTypeface(fontstyle);
		from_textview.setTypeface(fontstyle);
		to_textview.setTypeface(fontstyle);
		projectname_textview.setTypeface(fontstyle);
		taskname_textview.setTypeface(fontstyle);
		planned_textview.setTypeface(fontstyle);
		projectname_label.setTypeface(fontstyle,Typeface.BOLD);
		taskname_label.setTypeface(fontstyle,Typeface.BOLD);
		client_label.setTypeface(fontstyle,Typeface.BOLD);
		from_label.setTypeface(fontstyle,Typeface.BOLD);
		to_label.setTypeface(fontstyle,Typeface.BOLD);
		planned_label.setTypeface(fontstyle,Typeface.BOLD);
		
		Record_TodayValues pojo=data.get(position);
		
		
		
		projectname_textview.setText(pojo.getProject_title());
		// Task text is wrapped in parentheses: a description of Review shows as "(Review)".
		taskname_textview.setText("("+pojo.getTask_dscr()+")");
		client_textview.setText(pojo.getCo_name());
		from_textview.setText(pojo.getFrom_date());
		to_textview.setText(pojo.getTo_date());
		planned_textview.setText(pojo.getPlanned_time());
		
		// Position 0 is white and position 1 is light grey, then they alternate.
		if (position % 2 == 0) {
			view.setBackgroundColor(Color.WHITE);
		} 
		else
		{
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
			}
		view.setTag(pojo);
		
        return view;
    }
    
}
