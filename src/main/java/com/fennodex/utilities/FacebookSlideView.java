/*
 * Lays panes side by side in one horizontal LinearLayout and positions them. initViews adds the
 * children hidden, waits for the first global layout to learn this view's size, asks SizeCallback
 * for each pane's size, re-adds the panes with those sizes and scrolls to the requested one. Both
 * touch methods return false, so the view moves only when code calls its scroll methods.
 */
package com.fennodex.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Holds panes side by side (the slide menu and the home screen). Each pane is sized through a
 * SizeCallback once this view's own size is known. It moves only by smoothScrollTo (the menu
 * button and the swipe detector), not by dragging.
 */
public class FacebookSlideView extends HorizontalScrollView {

	public interface SizeCallback {
		/** Called first, once this view is laid out. */
		void onGlobalLayout();

		/** Puts the width and height of pane idx into dims, given this view's w and h. */
		void getViewSize(int idx, int w, int h, int[] dims);
	}

	public FacebookSlideView(Context context) {
		super(context);
	}

	public FacebookSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FacebookSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Lays the children side by side and scrolls to child scrollToViewIdx once sized. */
	public void initViews(final View[] children, final int scrollToViewIdx,
			final SizeCallback sizeCallback) {
		// A single wrapper, because a HorizontalScrollView takes exactly one direct child.
		final LinearLayout parent = new LinearLayout(getContext());
		parent.setOrientation(LinearLayout.HORIZONTAL);
		// Clearing first lets initViews run again without stacking wrappers.
		removeAllViews();
		addView(parent);
		for (View child : children) {
			// Hidden until sized, so the panes don't show at their first size
			child.setVisibility(View.INVISIBLE);
			parent.addView(child);
		}
		getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so that the layouts caused by re-adding the panes don't run this
				// callback again.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				sizeCallback.onGlobalLayout();
				// The panes are re-added with the layout params from getViewSize, replacing their
				// first ones.
				parent.removeAllViews();
				int w = getMeasuredWidth();
				int h = getMeasuredHeight();
				int[] dims = new int[2];
				int scrollX = 0;
				for (int i = 0; i < children.length; i++) {
					sizeCallback.getViewSize(i, w, h, dims);
					children[i].setVisibility(View.VISIBLE);
					parent.addView(children[i], new ViewGroup.LayoutParams(dims[0], dims[1]));
					// Sums the widths of the panes before the target. Widths {w - 60, w} with
					// index 1 give x = w - 60, which puts pane 1's left edge at this view's left
					// edge.
					if (i < scrollToViewIdx)
						scrollX += dims[0];
				}
				final int x = scrollX;
				// After the layout that the new sizes start
				post(new Runnable() {
					@Override
					public void run() {
						scrollTo(x, 0);
					}
				});
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so the children receive every touch.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consumes nothing and never drags, so unhandled touches pass back up to the parent.
		return false;
	}
}
