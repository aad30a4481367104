/*
 * A Gallery whose user scrolling can be switched off. While scrollLocked is set through
 * setScrollingEnabled(false), touch events and left/right D-pad keys are reported as handled
 * without reaching Gallery, so the selection cannot move. All other keys always pass through.
 * onFling only logs the swipe direction and never calls Gallery's own fling handling, so a fling
 * does not scroll the gallery even when scrolling is enabled.
 */
package com.quareto.custo.dotslider;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class Gallery_Activity extends Gallery

{

    /**
     * True while scrolling is blocked; it starts false, so the gallery scrolls normally until it
     * is locked.
     */
    private boolean scrollLocked = false;

    public Gallery_Activity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gallery_Activity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        // Directions compare the down event e1 with the up event e2. A diagonal swipe logs one
        // horizontal and one vertical line, and an axis with equal coordinates logs nothing.
        if (e1.getX() < e2.getX()) {

            Log.d("loggggggggg", "Left to Right swipe performed");
        }


        if (e1.getX() > e2.getX()) {

            Log.d("loggggggggg", "Right to Left swipe performed");
        }

        if (e1.getY() < e2.getY()) {
            Log.d("loggggggggg", "Up to Down swipe performed");
        }

        if (e1.getY() > e2.getY()) {
            Log.d("loggggggggg", "Down to Up swipe performed");
        }

        // Returning true marks the fling as handled without running Gallery's fling.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_DPAD_LEFT:

                // While locked, the key is claimed as handled, so Gallery never moves the
                // selection.
                return scrollLocked ? true : super.onKeyDown(keyCode, keyEvent);

            case KeyEvent.KEYCODE_DPAD_RIGHT:

                return scrollLocked ? true : super.onKeyDown(keyCode, keyEvent);

            default:

                return super.onKeyDown(keyCode, keyEvent);

        }

    }


    @Override


    public boolean onTouchEvent(MotionEvent event) {

        // Consuming every touch while locked also blocks taps, not only drags.
        return scrollLocked ? true : super.onTouchEvent(event);

    }


    public void setScrollingEnabled(boolean enabled) {

        // Stored inverted, so setScrollingEnabled(false) locks the gallery.
        this.scrollLocked = !enabled;

    }

}
