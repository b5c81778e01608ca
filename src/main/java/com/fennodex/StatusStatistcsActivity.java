/*
 * Shows a fixed list of nine employee status counts, each row pairing a label with a number. The
 * numbers come from the MyPeople_EmpCountValues object held by SingletoneClass. MenuAdapter maps
 * each list position to one getter on that object. The back button only closes the screen with the
 * slide-down animation.
 */
package com.fennodex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennodex.utilities.MyPeople_EmpCountValues;
import com.fennodex.utilities.SingletoneClass;

public class StatusStatistcsActivity extends Activity {

	private MenuAdapter menuAdapter;
	private ListView listView;
	private Button locationbackbutton;
	/**
	 * Row labels in display order. getCount uses this array's length, and getView picks the getter
	 * by the same index, so the two must be changed together.
	 */
	private  String[] textArray = { "IN:", "Out:", "Total:",
			"Vacation:", "Sick:", "Travel:", "Absent:", "Training:",
			"Personal" };
	private TextView addloctext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statusstatistics_activity);
		listView = (ListView) findViewById(R.id.statuslist);

		locationbackbutton = (Button) findViewById(R.id.locationbackbutton);
		locationbackbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.oldactivityopen,
						R.anim.pushdownactivity);
			}
		});

		addloctext = (TextView) findViewById(R.id.addloc);
		addloctext.setTypeface(
				Typeface.createFromAsset(getAssets(), "facebolf.otf"),
				Typeface.BOLD);

		// Reads the counts once when the screen is created; later changes to the singleton are not
		// shown until the activity is recreated.
		MyPeople_EmpCountValues empPojo = SingletoneClass.getInstance()
				.getEmpPojo();
		
		menuAdapter = new MenuAdapter(StatusStatistcsActivity.this, empPojo);
		listView.setAdapter(menuAdapter);
		
	}

	/**
	 * Adapter whose rows follow textArray and whose values come from the ePojo given to the
	 * constructor. The Context argument is not kept.
	 */
	public class MenuAdapter extends BaseAdapter {

		private MyPeople_EmpCountValues ePojo;

		public MenuAdapter(Context con, MyPeople_EmpCountValues empPojo) {

			this.ePojo = empPojo;

		}

		@Override
		public int getCount() {
			return textArray.length;
		}

		@Override
		public Object getItem(int position) {
			return textArray[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Each call inflates a fresh row and loads the font from assets again, without reusing
			// convertView.
			View view = getLayoutInflater().inflate(
					R.layout.statusstatistics_listitem_layout, null);

			TextView textlabelTextView = (TextView) view
					.findViewById(R.id.textlabel);
			TextView textdataTextView = (TextView) view
					.findViewById(R.id.textdata);

			textlabelTextView.setTypeface(Typeface.createFromAsset(getAssets(),
					"facebolf.otf"));
			textdataTextView.setTypeface(Typeface.createFromAsset(getAssets(),
					"facebolf.otf"));

			textlabelTextView.setText("" + textArray[position]);

			// Positions 0 through 7 map to In, Out, Total, Vacation, Sick, Travel, Absent and
			// Training, in that order.
			if (position == 0) {

				textdataTextView.setText("" + ePojo.getIn());

			} else if (position == 1) {

				textdataTextView.setText("" + ePojo.getOut());

			} else if (position == 2) {

				textdataTextView.setText("" + ePojo.getTotal());

			} else if (position == 3) {

				textdataTextView.setText("" + ePojo.getVacation());

			} else if (position == 4) {

				textdataTextView.setText("" + ePojo.getSick());

			} else if (position == 5) {

				textdataTextView.setText("" + ePojo.getTravel());

			} else if (position == 6) {

				textdataTextView.setText("" + ePojo.getAbsent());

			} else if (position == 7) {

				textdataTextView.setText("" + ePojo.getTraining());

			} else {
				// Position 8, and any index past the last explicit branch, shows getPersonal.
				textdataTextView.setText("" + ePojo.getPersonal());
			}

			return view;
		}

	}


}
