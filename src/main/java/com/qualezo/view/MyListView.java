/*
 * A zero-height header stretches as the user drags down from the first row, at half the finger's
 * distance. Releasing past 50 dp starts a refresh. A footer row loads more when it is tapped or
 * when scrolling stops with it in view. Flags block a second refresh or load until the owner calls
 * onRefreshComplete or onLoadMoreComplete, which reset the header and footer. Pull handling runs
 * only when a refresh listener is set.
 */
package com.qualezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

// A ListView that refreshes when pulled down at its top and loads more at its end
public class MyListView extends ListView implements AbsListView.OnScrollListener {
	private TextView header;
	private TextView footer;
	private int headerHeight;
	/**
	 * The Y of the touch where the pull began, or -1 while no pull is under way.
	 */
	private float startY = -1;
	private boolean refreshing;
	private boolean loading;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		footer.setText("加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadListener = listener;
	}

	private void setHeader(int height, String text) {
		header.getLayoutParams().height = height;
		header.setText(text);
		header.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshListener != null && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The pull counts only while the first row is visible. Scrolling away drops it,
				// and the next move at the top starts afresh, so a drag that begins mid-list still
				// works once it reaches the top.
				if (getFirstVisiblePosition() != 0) {
					startY = -1;
				} else if (startY < 0) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// Half the drag distance, never negative. For example, a 240 px drag at
					// density 2 makes a 120 px header, past the 100 px threshold, so the header
					// reads "松开刷新".
					int height = (int) Math.max(0, (ev.getY() - startY) / 2);
					setHeader(height, height >= headerHeight ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (header.getLayoutParams().height >= headerHeight) {
					refreshing = true;
					setHeader(headerHeight, "正在刷新...");
					refreshListener.onRefresh();
				} else {
					setHeader(0, "");
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	public void onRefreshComplete() {
		refreshing = false;
		setHeader(0, "");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer is the last position, so this fires when scrolling stops with the footer
		// visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void loadMore() {
		if (loadListener != null && !loading) {
			loading = true;
			footer.setText("正在加载...");
			loadListener.onLoadMore();
		}
	}

	public void onLoadMoreComplete() {
		loading = false;
		footer.setText("加载更多");
		// the callers append the loaded rows without telling the adapter: lay them out
		requestLayout();
	}
}
