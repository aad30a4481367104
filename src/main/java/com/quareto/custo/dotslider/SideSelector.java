/*
 * A vertical index strip drawn beside a ListView. setListView reads the section labels from the
 * list's adapter, which must implement SectionIndexer. onDraw spreads those labels evenly down the
 * view, and on a down or move touch the y position is mapped to a section and the list jumps to
 * that section's first row. setListView must run before the view is drawn or touched, because both
 * paths read sections and listView.
 */
package com.quareto.custo.dotslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SideSelector extends View {

    public static char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    private static String TAG = com.valratix.dotslider.SideSelector.class.getCanonicalName();
    private SectionIndexer indexer = null;
    private String[] sections;
    private ListView listView;
    private Paint paint;


    public SideSelector(Context ctx, AttributeSet as) {
        super(ctx, as);
        initPaint();

    }


    public SideSelector(Context ctx, AttributeSet as, int i) {
        super(ctx, as, i);
        initPaint();
    }


    private void initPaint() {
        setBackgroundColor(0x44ffffff);
        paint = new Paint();
        paint.setColor(0xffa6a9aa);
        paint.setTextSize(20f);
        paint.setTextAlign(Paint.Align.CENTER);
    }


    /**
     * Ten pixels of height are held back, and the sections share the rest.
     */
    private int getPaddedHeight() {
        return this.getHeight() - 10;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a height of 270 leaves 260, which with 26 sections gives 10 px each. Section i
        // gets its baseline at (i+1)*10, so the labels run from y=10 to y=260. Centered text at
        // half the measured width centers each label horizontally.
        float sectionHeight = (float) getPaddedHeight() / sections.length;
        float paddingTop = sectionHeight;
        float paddingLeft = getMeasuredWidth() / 2;

        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), paddingLeft, (float) i * sectionHeight
                    + paddingTop, paint);
        }

        super.onDraw(canvas);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // Passing false lets the list's parents intercept touch events again.
        listView.requestDisallowInterceptTouchEvent(false);

        // The touch y is truncated to whole pixels before scaling.
        int sectionIndex = (int) ev.getY();

        // Touch y is scaled by the adapter's section count. For example, y=130 on a padded
        // height of 260 with 26 sections gives section 13.
        float sectionNumber = (float) sectionIndex / getPaddedHeight() * sections.length;

        if (ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (indexer == null) {
                indexer = (SectionIndexer) listView.getAdapter();
            }
            // The section number is truncated but not clamped. A touch in the bottom 10 px, or
            // outside the view while moving, reaches the adapter as an index outside 0..length-1.
            int position = indexer.getPositionForSection((int) sectionNumber);
            // The adapter answers -1 when it has no position, and the list is then left where it
            // is.
            if (position == -1) {
                return true;
            }
            listView.setSelection(position);
        }

        // Every touch is consumed, including up and cancel, so the strip keeps the whole gesture.
        return true;
    }


    public void setListView(ListView _listView) {
        listView = _listView;
        // An adapter that does not implement SectionIndexer fails this cast with a
        // ClassCastException. Each section object is turned into its label through toString.
        indexer = (SectionIndexer) listView.getAdapter();
        Object[] obsections = indexer.getSections();
        sections = new String[obsections.length];
        for (int i = 0; i < obsections.length; i++) {
            sections[i] = obsections[i].toString();
        }
    }
}
