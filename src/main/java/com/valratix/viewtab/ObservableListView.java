package com.valratix.viewtab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that keeps its scroll offset in pixels and reports scrolling and touches to
 * ScrollCallbacks.
 */
public class ObservableListView extends ListView {

    private ScrollCallbacks callbacks;
    private ViewGroup touchInterceptionViewGroup;
    // Heights of the rows laid out so far, by position; rows never laid out count as 0.
    private final SparseIntArray rowHeights = new SparseIntArray();
    private int scrollY;
    private boolean firstScroll;
    private boolean dragging;
    private boolean intercepted;
    private float lastMoveY;
    private ScrollDirection scrollDirection = ScrollDirection.NONE;

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateScrollY();
            }
        });
    }

    public void setScrollViewCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * When a drag at the top can't scroll the list any further, the gesture is offered to
     * viewGroup (the parent when none is set).
     */
    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        touchInterceptionViewGroup = viewGroup;
    }

    public int getCurrentScrollY() {
        return scrollY;
    }

    private void updateScrollY() {
        if (getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            rowHeights.put(first + i, getChildAt(i).getHeight());
        }
        int y = -getChildAt(0).getTop();
        for (int position = 0; position < first; position++) {
            y += rowHeights.get(position);
        }
        if (y == scrollY) {
            return;
        }
        scrollDirection = y > scrollY ? ScrollDirection.UP : ScrollDirection.DOWN;
        scrollY = y;
        if (callbacks != null) {
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        }
        if (dragging) {
            firstScroll = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstScroll = true;
                dragging = true;
                intercepted = false;
                lastMoveY = ev.getY();
                scrollDirection = ScrollDirection.NONE;
                if (callbacks != null) {
                    callbacks.onScrollStarted();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (callbacks != null) {
                    callbacks.onScrollEnded(scrollDirection);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float diffY = ev.getY() - lastMoveY;
            lastMoveY = ev.getY();
            if (scrollY - diffY <= 0) {
                // At the top: the interception group may take the rest of the gesture.
                if (intercepted) {
                    return false;
                }
                final ViewGroup group = touchInterceptionViewGroup != null
                        ? touchInterceptionViewGroup : (ViewGroup) getParent();
                int[] own = new int[2];
                int[] target = new int[2];
                getLocationOnScreen(own);
                group.getLocationOnScreen(target);
                final MotionEvent event = MotionEvent.obtainNoHistory(ev);
                event.offsetLocation(own[0] - target[0], own[1] - target[1]);
                if (group.onInterceptTouchEvent(event)) {
                    intercepted = true;
                    event.setAction(MotionEvent.ACTION_DOWN);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            group.dispatchTouchEvent(event);
                        }
                    });
                    return false;
                }
                event.recycle();
            }
        }
        return super.onTouchEvent(ev);
    }
}
