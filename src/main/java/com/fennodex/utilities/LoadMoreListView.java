/*
 * init installs the view's own scroll listener through super. The overridden setOnScrollListener
 * only stores a caller's listener for it to forward to, so no caller can displace it. Both
 * callbacks pass through checkLoadMore, which fires onLoadMore once and then stays shut until
 * onLoadMoreComplete. A caller must call onLoadMoreComplete after every load, failed or empty ones
 * included, or no further page is asked for.
 */
package com.fennodex.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its OnLoadMoreListener for the next page once, when the user scrolls so the
 * last row is visible, and again only after onLoadMoreComplete. A scroll listener that a caller
 * sets gets every scroll event as well.
 */
public class LoadMoreListView extends ListView {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private OnScrollListener callerScrollListener;
	private boolean isLoadingMore = false;
	/**
	 * The last state reported to onScrollStateChanged; onScroll uses it to tell the user's
	 * scrolling from layout passes.
	 */
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public LoadMoreListView(Context context) {
		super(context);
		init();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// super is needed here: this class's own setOnScrollListener only stores the listener as
		// the caller's, so nothing would be installed.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				if (callerScrollListener != null)
					callerScrollListener.onScrollStateChanged(view, state);
				scrollState = state;
				// A list shorter than the screen does not scroll, so a drag is checked here too
				if (state != SCROLL_STATE_IDLE)
					checkLoadMore(view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (callerScrollListener != null)
					callerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// Layout passes report scrolls too; only the user's scrolling loads more
				if (scrollState != SCROLL_STATE_IDLE)
					checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	/** Keeps the caller's listener; this view's own listener forwards every event to it. */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		callerScrollListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	/** The page asked for has arrived: the next scroll to the end may load again. */
	public void onLoadMoreComplete() {
		isLoadingMore = false;
	}

	private void checkLoadMore(int first, int visible, int total) {
		// total > 0 keeps an empty list from asking. The last row is on screen when first +
		// visible reaches total: first 17, visible 3, total 20 gives 20 >= 20 and loads, while
		// first 16 gives 19 and does not.
		if (onLoadMoreListener != null && !isLoadingMore && total > 0 && first + visible >= total) {
			// Set before the callback, so a listener that calls onLoadMoreComplete straight away
			// clears the flag rather than having it set again afterwards.
			isLoadingMore = true;
			onLoadMoreListener.onLoadMore();
		}
	}
}
