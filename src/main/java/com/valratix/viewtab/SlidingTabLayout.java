package com.valratix.viewtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page, titled with the adapter's page title, with a bar
 * under the selected tab that follows the pager. Some tab screens show a count beside a tab's
 * title (the group count, or the warranty, club and vehicle counts).
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Count view of the "My Groups" tab; the group adapters write the new count into it.
     */
    public static TextView groupCountText;

    private static int groupCount;
    private static int warrantyCount;
    private static int clubCount;
    private static int vehicleCount;

    private static final int NO_COUNTS = 0;
    private static final int GROUP_COUNT = 1;
    private static final int WARRANTY_COUNTS = 3;

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int countKind = NO_COUNTS;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final ViewPager.OnPageChangeListener pagerListener = new PagerListener();
    private final TabStrip tabStrip;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Tabs are inflated from layoutResId; the title goes to the view textViewId, or to the
     * inflated view itself when it has no such view.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
        countKind = NO_COUNTS;
    }

    /**
     * As setCustomTabView(int, int), with groupCount shown on the second tab ("My Groups").
     */
    public void setCustomTabView(int layoutResId, int textViewId, int groupCount) {
        setCustomTabView(layoutResId, textViewId);
        setGroupCount(groupCount);
        countKind = GROUP_COUNT;
    }

    /**
     * As setCustomTabView(int, int), with the counts on the tabs Club/RWA, Appliances and
     * Vehicles; with two tabs the Club/RWA tab is left out.
     */
    public void setCustomTabView(int layoutResId, int textViewId, int warrantyCount, int clubCount, int vehicleCount) {
        setCustomTabView(layoutResId, textViewId);
        updateCounts(warrantyCount, vehicleCount);
        SlidingTabLayout.clubCount = clubCount;
        countKind = WARRANTY_COUNTS;
    }

    /**
     * Sets the group count the tabs show from the next setViewPager on.
     */
    public static void setGroupCount(int count) {
        groupCount = count;
    }

    /**
     * Sets the warranty and vehicle counts the tabs show from the next setViewPager on.
     */
    public static void updateCounts(int warrantyCount, int vehicleCount) {
        SlidingTabLayout.warrantyCount = warrantyCount;
        SlidingTabLayout.vehicleCount = vehicleCount;
    }

    public void setSelectedIndicatorColors(int color) {
        tabStrip.indicatorPaint.setColor(color);
        tabStrip.invalidate();
    }

    /**
     * With true the tabs share the strip's width equally.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Listener that gets the pager's page events through the tab strip.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Builds the tabs again from the pager's adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pagerListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pagerListener);
            populateTabStrip();
            tabStrip.select(viewPager.getCurrentItem(), 0f);
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
            TextView titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            if (titleView == null) {
                titleView = (TextView) tabView;
            }
            titleView.setText(adapter.getPageTitle(i));

            int count = countAt(i, adapter.getCount());
            if (count >= 0) {
                LinearLayout tab = new LinearLayout(getContext());
                tab.setGravity(Gravity.CENTER);
                tab.addView(tabView);
                TextView countView = new TextView(getContext());
                countView.setTextColor(titleView.getTextColors());
                countView.setPadding(0, 0, titleView.getPaddingRight(), 0);
                countView.setText(String.valueOf(count));
                tab.addView(countView);
                tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                if (countKind == GROUP_COUNT) {
                    groupCountText = countView;
                }
                tabView = tab;
            }

            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
    }

    /**
     * The count shown on the tab at position, or -1 for none.
     */
    private int countAt(int position, int tabCount) {
        if (countKind == GROUP_COUNT) {
            return position == 1 ? groupCount : -1;
        }
        if (countKind == WARRANTY_COUNTS) {
            // Without the Club/RWA tab the tabs start at Appliances.
            int tab = position + 3 - tabCount;
            return tab == 0 ? clubCount : tab == 1 ? warrantyCount : vehicleCount;
        }
        return -1;
    }

    private void scrollToTab(int position, float positionOffset) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
        }
    }

    private class PagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.select(position, positionOffset);
            scrollToTab(position, positionOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A page set from code moves the bar here; a swipe moves it in onPageScrolled.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.select(position, 0f);
                scrollToTab(position, 0f);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Row of tabs that draws the selected-tab bar along its bottom edge.
     */
    private static class TabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
            indicatorPaint.setColor(Color.WHITE);
        }

        void select(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (selectedPosition >= getChildCount()) {
                return;
            }
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                // Between two pages the bar lies between their tabs.
                View next = getChildAt(selectedPosition + 1);
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
