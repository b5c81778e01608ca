/*
 * Binds a list of MyPeople_InoutValues to rows of the same layout the absent and all adapters
 * inflate. Each row shows "n-name", "(code)", the title, a placeholder picture and a background
 * that alternates by position. Construction must come before use, since it sets the inflater and
 * font that getView reads.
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

public class MyPeople_Anniversaries_Adapter extends BaseAdapter {
   
	private Activity activity;
    private ArrayList<MyPeople_InoutValues> data;
    /**
     * Static: each new instance overwrites it, so all instances of this class share the last one
     * set.
     */
    private static LayoutInflater inflater = null;

	public Typeface fontstyle;
    
    public MyPeople_Anniversaries_Adapter(Activity activity, ArrayList<MyPeople_InoutValues> result) {
       
    	this.activity = activity;
        this.data = result;
        
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		fontstyle = Typeface.createFromAsset(activity.getAssets(),"facebolf.otf");

    }

    @Override
    public int getCount() {
        // Reads the held list on each call, so the row count follows the list's current size; an
        // empty list gives no rows.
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
        // A non-null convertView is a recycled row and is rebound in place. The name, code, title,
        // image, background and tag below are all set again, so nothing from its old record
        // remains in those views.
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
		
		imgview.setImageResource(R.drawable.no_img);
		
		if (position % 2 == 0)
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
		else
			view.setBackgroundColor(Color.WHITE);
		
		// Stores the record on the row for code that reads it back through getTag.
		view.setTag(pojo);
		
        return view;
    }
    
}
