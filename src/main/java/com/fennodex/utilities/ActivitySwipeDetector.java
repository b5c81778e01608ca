/*
 * Turns a down and up pair of touch events into one of four swipe calls on SwipeInterface.
 * ACTION_DOWN stores the start point. ACTION_UP compares the travel along each axis, takes the
 * larger one, and reports a swipe only when that travel exceeds minDistance.
 */
package com.fennodex.utilities;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/** Touch listener that reports swipes longer than 100 dp to a SwipeInterface. */
public class ActivitySwipeDetector implements View.OnTouchListener {

	private SwipeInterface swipe;
	private float minDistance;
	private float downX, downY;

	public ActivitySwipeDetector(Activity activity, SwipeInterface swipe) {
		this.swipe = swipe;
		// 100 dp in pixels, so at density 2.0 a swipe must travel more than 200 px.
		minDistance = 100 * activity.getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Taken, so that the ACTION_UP of this gesture comes here too
			return true;
		case MotionEvent.ACTION_UP:
			float deltaX = event.getX() - downX;
			float deltaY = event.getY() - downY;
			// The larger axis wins and a tie counts as horizontal. At density 2, dx = -250 and dy
			// = 40 give right2left.
			if (Math.abs(deltaX) >= Math.abs(deltaY)) {
				if (Math.abs(deltaX) > minDistance) {
					if (deltaX > 0)
						swipe.left2right(v);
					else
						swipe.right2left(v);
					return true;
				}
			} else if (Math.abs(deltaY) > minDistance) {
				if (deltaY > 0)
					swipe.top2bottom(v);
				else
					swipe.bottom2top(v);
				return true;
			}
			// Too short: returning false lets the view's own touch handling see the up event.
			return false;
		}
		return false;
	}
}
