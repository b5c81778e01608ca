/*
 * openChart wraps the report in a ChartView, which copies each entry's date and six values into
 * arrays when built, so later changes to the list are not shown. onDraw lays out a title, the plot
 * and a two-row legend, with the Y title upright on the left. Bar heights scale against the
 * largest value, and every size is dp times the screen density.
 */
package com.fennodex.utilities;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Draws the hours report as a bar chart: one group per date, six series, title and legend. */
public class ReportCharts {

	/**
	 * Index s names the series, picks COLORS[s] and is column s of each data row as the
	 * constructor fills it, so the three must stay in the same order.
	 */
	private static final String[] SERIES = { "Present", "Sick", "Vacation", "Client", "Personal", "Absent" };
	// The colours the chart XML gives each series
	private static final int[] COLORS = { 0xFF2E9AFE, 0xFFDF7401, 0xFF21610B, 0xFF0040FF, 0xFFFFFF00,
			0xFFDF0101 };

	public View openChart(Context context, ArrayList<ReportsWeeklyValues> values, String yTitle,
			String title) {
		return new ChartView(context, values, yTitle, title);
	}

	/**
	 * Blank, non-numeric or null text counts as 0: " 7.5 " gives 7.5, while "" and null both land
	 * in the catch.
	 */
	private static float number(String s) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	private static class ChartView extends View {
		private final String[] dates;
		private final float[][] data; // [date][series]
		private final String yTitle, title;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float density;

		ChartView(Context context, ArrayList<ReportsWeeklyValues> values, String yTitle, String title) {
			super(context);
			this.yTitle = yTitle;
			this.title = title;
			// Turns dp into pixels, e.g. 12 dp text at density 2 is 24 px.
			density = context.getResources().getDisplayMetrics().density;
			dates = new String[values.size()];
			data = new float[values.size()][];
			for (int i = 0; i < values.size(); i++) {
				ReportsWeeklyValues v = values.get(i);
				dates[i] = v.getDate();
				data[i] = new float[] { number(v.getPresent()), number(v.getSick()), number(v.getVacation()),
						number(v.getClient()), number(v.getPersonal()), number(v.getAbsent()) };
			}
			setBackgroundColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float d = density, text = 12 * d;
			int w = getWidth(), h = getHeight();
			paint.setTextSize(text);
			paint.setColor(Color.BLACK);
			// Title
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(16 * d);
			canvas.drawText(title, w / 2f, 20 * d, paint);
			paint.setTextSize(text);
			// Y axis title, turned upright along the left edge
			canvas.save();
			// Turns the canvas a quarter turn back around the text's anchor, so the title runs
			// bottom to top, centred on the left edge.
			canvas.rotate(-90, 14 * d, h / 2f);
			canvas.drawText(yTitle, 14 * d, h / 2f, paint);
			canvas.restore();
			// Legend, two rows of three along the bottom
			float legendTop = h - 2 * (text + 6 * d);
			float cell = (w - 20 * d) / 3f;
			paint.setTextAlign(Paint.Align.LEFT);
			for (int s = 0; s < SERIES.length; s++) {
				// s % 3 picks the column and s / 3 the row, so s = 4 sits in the middle of the
				// second row.
				float x = 10 * d + (s % 3) * cell, y = legendTop + (s / 3) * (text + 6 * d);
				paint.setColor(COLORS[s]);
				canvas.drawRect(x, y, x + text, y + text, paint);
				paint.setColor(Color.BLACK);
				canvas.drawText(SERIES[s], x + text + 4 * d, y + text - 2 * d, paint);
			}
			// Plot area and axes
			float left = 50 * d, right = w - 10 * d, top = 36 * d, bottom = legendTop - text - 12 * d;
			if (right <= left || bottom <= top)
				return;
			float max = 0;
			for (float[] row : data)
				for (float v : row)
					max = Math.max(max, v);
			// All zeros, or no dates at all, give max 1, so bars have zero height and nothing is
			// divided by zero.
			if (max <= 0)
				max = 1;
			canvas.drawLine(left, top, left, bottom, paint);
			canvas.drawLine(left, bottom, right, bottom, paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(String.valueOf(max), left - 4 * d, top + text / 2, paint);
			canvas.drawText("0", left - 4 * d, bottom, paint);
			// One group of six bars per date, its label below
			paint.setTextAlign(Paint.Align.CENTER);
			// Math.max avoids dividing by zero when there are no dates; the loop then draws no
			// groups.
			float group = (right - left) / Math.max(1, dates.length);
			// 80% of each group goes to its six bars, with 10% on each side: a 120 px group gives
			// 16 px bars starting 12 px in.
			float bar = group * 0.8f / SERIES.length;
			for (int i = 0; i < dates.length; i++) {
				float x = left + i * group + group * 0.1f;
				for (int s = 0; s < SERIES.length; s++) {
					paint.setColor(COLORS[s]);
					// Bar height is the value's share of max: with top 72 and bottom 680, a value
					// of 4 against max 8 rises to 376, halfway.
					canvas.drawRect(x + s * bar, bottom - (bottom - top) * data[i][s] / max, x + (s + 1) * bar,
							bottom, paint);
				}
				paint.setColor(Color.BLACK);
				canvas.drawText(String.valueOf(dates[i]), left + i * group + group / 2, bottom + text + 2 * d, paint);
			}
		}
	}
}
