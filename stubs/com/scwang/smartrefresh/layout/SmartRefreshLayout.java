// Stand-in for the SmartRefreshLayout library (not served): holds one list; a vertical pull past its edge calls the listeners.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean busy;
    private float downY;
    private boolean atTop, atBottom;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            View list = getChildAt(0);
            downY = ev.getY();
            atTop = list == null || !list.canScrollVertically(-1);
            atBottom = list == null || !list.canScrollVertically(1);
        } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // Unlike the library, no header or footer is shown; a 60dp drag is the whole trigger.
            float threshold = 60 * getResources().getDisplayMetrics().density;
            if (dy > threshold && atTop) {
                atTop = false;
                autoRefresh();
            } else if (-dy > threshold && atBottom && !busy && loadMoreListener != null) {
                atBottom = false;
                busy = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        // DOWN is always taken so the rest of the gesture arrives even over an empty list
        return super.dispatchTouchEvent(ev) || action == MotionEvent.ACTION_DOWN;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void autoRefresh() {
        if (!busy && refreshListener != null) {
            busy = true;
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(() -> busy = false, delayed);
    }

    @Override
    public void finishLoadMore(int delayed) {
        finishRefresh(delayed);
    }
}
