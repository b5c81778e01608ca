/*
 * Fills list rows from MyPeople_InoutValues records with a numbered name, a parenthesised code,
 * the title, a placeholder photo and alternating shading. The constructor loads the inflater and
 * font asset once. getView then binds the record at the requested position into a reused or newly
 * inflated row.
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

public class MyPeople_All_Adapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<MyPeople_InoutValues> data;
    private static LayoutInflater inflater = null;

	public Typeface fontstyle;
    
    public MyPeople_All_Adapter(Activity activity, ArrayList<MyPeople_InoutValues> result) {
       
    	this.activity = activity;
        // Keeps the caller's list, not a copy, so edits to it show after the adapter is notified
        // of the change.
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
        // The position serves as the item ID, so an ID follows the row slot rather than the
        // record.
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

		textempdesignation.setTypeface(fontstyle);
		textempname.setTypeface(fontstyle, Typeface.BOLD);
		textempcode.setTypeface(fontstyle, Typeface.BOLD);
		
		MyPeople_InoutValues pojo = data.get(position);
		
		textempname.setText((position+1)+"-"+pojo.getEmp_full_name());
		textempcode.setText("("+pojo.getEmp_no()+")");
		textempdesignation.setText(pojo.getTitle());
		
		// Every row gets the placeholder image, which also replaces whatever a recycled row
		// showed.
		imgview.setImageResource(R.drawable.no_img);
		
		// Even positions, numbered 1, 3, 5 in the row text, get light grey and odd positions get
		// white.
		if (position % 2 == 0)
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
		else
			view.setBackgroundColor(Color.WHITE);
		
		view.setTag(pojo);
		
        return view;
    }
    
}
