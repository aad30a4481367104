/*
 * Vertical index strip drawn beside a ListView: setListView copies the list adapter's
 * SectionIndexer sections as strings, onDraw spreads them evenly down the view, and a touch maps
 * its y position to a section and jumps the list there. setListView must be called before the view
 * is drawn or touched, since sections and listView are set only there. The indexer is cached from
 * the adapter and is fetched again on touch only if it is null.
 */
package com.valratix.dotslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SideSelector extends View {
	
    private ListView listView;
    private static String TAG = SideSelector.class.getCanonicalName();
    private Paint paint;
    private String[] sections;
    private	SectionIndexer indexer = null ;

    public SideSelector(Context context, AttributeSet attributeSet,
            int defStyle) {
        super(context, attributeSet, defStyle);
        initPaint();
    }
    public static char[] LETTERS = {
        'A', 'B', 'C', 'D', 'E', 'F', 'G',
        'H', 'I', 'J', 'K', 'L', 'M', 'N',
        'O', 'P', 'Q', 'R', 'S', 'T', 'U',
        'V', 'W', 'X', 'Y', 'Z'
    };

    public SideSelector(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaint();
    }

    private void initPaint() {
        // Semi-transparent white background, with alpha 0x44.
        setBackgroundColor(0x44FFFFFF);
        paint = new Paint();
        paint.setColor(0xffA6A9AA);
        paint.setTextSize(20);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Reserves 10 px at the bottom; drawing and touch mapping both divide this same height by the
     * section count, so they line up.
     */
    private int getPaddedHeight() {
        return getHeight() - 10;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each section gets an equal slice: a 510 px view gives 500 padded px, and 25 sections
        // gives 20 px each.
        final float sectionHeight = ((float) getPaddedHeight()) / sections.length;
        // With center-aligned paint, x at half the width centers each label horizontally.
        final float paddingLeft = (float) (getMeasuredWidth() / 2);
        for (int i = 0; i < sections.length; i++) {
        	// The text baseline sits at the bottom of slice i, so section 0 is drawn at
        	// y=sectionHeight rather than 0.
        	canvas.drawText(String.valueOf(sections[i]), paddingLeft, sectionHeight * i + sectionHeight,
                    paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Lets the ListView's ancestors intercept touches again.
        listView.requestDisallowInterceptTouchEvent(false);
        int y=(int) event.getY();
        // The section is found from the adapter's section count. For example, y=130 of 260 with
        // 26 sections gives 13.0, which becomes section 13.
        float selectedIndex = ((float) y/ getPaddedHeight()) * sections.length;
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
        
        	
        	if(indexer == null ) {
        		
        	indexer = (SectionIndexer) listView.getAdapter();
        	}
            // The cast truncates, so y=135 of 260 with 26 sections (13.5) also picks section 13.
            int position =indexer.getPositionForSection((int) selectedIndex) ;
            // -1 from the indexer means there is no position; the touch is still consumed, but the
            // list does not move.
            if(position == -1){
                return true;
            }
            listView.setSelection(position);
        }
        // Returning true for every action keeps later MOVE events of the gesture coming to this
        // view.
        return true;
    }

    public void setListView(ListView _listView) {
        listView = _listView;
        // The adapter must implement SectionIndexer, or this cast throws ClassCastException.
        indexer = (SectionIndexer) listView.getAdapter();
        Object[] sectionObjects=indexer.getSections();
        sections=new String[sectionObjects.length];
        for(int i=0;i<sectionObjects.length;i++){
            sections[i]=sectionObjects[i].toString();
        }
    }

    
}
