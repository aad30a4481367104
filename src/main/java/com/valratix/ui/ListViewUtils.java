/*
 * Sizes a ListView to the full height of all its rows, so it can sit inside another scrolling
 * container without scrolling itself. Each row is built from the adapter and measured at
 * unconstrained height, the heights are summed, and the divider gaps are added before the new
 * height is applied.
 */
package com.valratix.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

    /**
     * <p>
     * This function is used to adjust the Listview height to be scrollable
     * without nested scroll issue.
     * </p>
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        View listItem = null;
        // UNSPECIFIED mode ignores the size given, so rows measure at their natural width.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row back as the convertView lets an adapter reuse one view for
            // every measurement.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                listItem.setLayoutParams(
                        new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            listItem.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers: 3 rows of 50 px with 2 px dividers give 150 + 4 = 154 px, and
        // Math.max keeps an empty adapter from adding a negative gap.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

}
