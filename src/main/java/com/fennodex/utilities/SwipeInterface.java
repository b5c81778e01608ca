/*
 * Declares one callback per swipe direction, each receiving a View.
 */
package com.fennodex.utilities;

import android.view.View;

/** Receives the swipes ActivitySwipeDetector recognises. */
public interface SwipeInterface {

	void left2right(View v);

	void right2left(View v);

	void top2bottom(View v);

	void bottom2top(View v);
}
