/*
 * Lists ProjectNamesValues entries as single text rows that read project number, a dash and
 * project title, on alternating light grey and white backgrounds. It is built from any Context
 * rather than an Activity. getView binds the entry at each position into a new or recycled row and
 * tags the row with it.
 */
package com.fennodex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennodex.R;
import com.fennodex.utilities.ProjectNamesValues;

import java.util.ArrayList;

public class ProjectNameAdapter extends BaseAdapter {

	private Context con;

	private ArrayList<ProjectNamesValues> prjList;

	private static LayoutInflater inflater = null;

	public Typeface fontstyle;

	public ProjectNameAdapter(Context con, ArrayList<ProjectNamesValues> response) {

		prjList = response;
		this.con = con;

		inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		fontstyle = Typeface.createFromAsset(con.getAssets(), "facebolf.otf");

	}

	@Override
	public int getCount() {
		return prjList.size();
	}

	@Override
	public Object getItem(int position) {
		return prjList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// Tests view, which already holds convertView, so this behaves like the other adapters'
		// convertView check.
		if (view == null)
			view = inflater.inflate(R.layout.addtask_projectname_listitem_layout, null);

		TextView pTextView = (TextView) view.findViewById(R.id.projectnametextView);

		pTextView.setTypeface(fontstyle);

		ProjectNamesValues val = prjList.get(position);

		// Number 12 with title Audit shows as "12-Audit".
		pTextView.setText(val.getProject_no() + "-" + val.getProject_title());

		if (position % 2 == 0)
			view.setBackgroundColor(Color.parseColor("#F0F0F0"));
		else
			view.setBackgroundColor(Color.WHITE);

		view.setTag(val);

		return view;
	}

}
