/*
 * Gallery subclass that can stop the user from scrolling it: while scrollLocked is set, touch
 * events and left/right D-pad presses are reported as handled without reaching the Gallery's own
 * scrolling code. setScrollingEnabled is the only way to change that flag. Flings never reach the
 * Gallery's fling handling; onFling only logs the swipe direction.
 */
package com.valratix.dotslider;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class Gallery_Activity extends Gallery {
    /**
     * True blocks user scrolling; it starts false, so the Gallery scrolls normally until
     * setScrollingEnabled(false) is called.
     */
    private boolean scrollLocked = false;
    public Gallery_Activity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
       }

      public Gallery_Activity(Context context, AttributeSet attrs) {
           super(context, attrs);
      }

      @Override
      public boolean onFling(MotionEvent start, MotionEvent finish, float velocitX, float velocitY){
    	 
        // Directions come only from comparing start and end coordinates, so a diagonal swipe logs
        // one horizontal and one vertical line, and an axis with equal coordinates logs nothing.
        if(start.getX() < finish.getX()){
        	Log.d("loggggggggg","Left to Right swipe performed");
        }

        if(start.getX() > finish.getX()){
        	Log.d("loggggggggg","Right to Left swipe performed");
        }

        if(start.getY() < finish.getY()){
        	Log.d("loggggggggg","Up to Down swipe performed");
        }

        if(start.getY() > finish.getY()){
        	Log.d("loggggggggg","Down to Up swipe performed");
        }

        // Returning true without calling super consumes the fling, so the Gallery's own fling
        // scrolling is skipped.
        return true;
      }
      
      
      
      
      
      
      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
          // When locked, the short-circuit returns true before super runs, so the key is consumed;
          // other keys always go to super.
          switch (keyCode) {
              case KeyEvent.KEYCODE_DPAD_LEFT:
              case KeyEvent.KEYCODE_DPAD_RIGHT:
                  // Disable keys for scrolling the Gallery
                  return scrollLocked || super.onKeyDown(keyCode, event);
          }
          return super.onKeyDown(keyCode, event);
      }

      @Override
      public boolean onTouchEvent(MotionEvent event) {
          // Disable dragging to scroll the Gallery
          return scrollLocked || super.onTouchEvent(event);
      }

      /* Method accessors */

      /**
       * Enable scrolling by user
       */
      public void setScrollingEnabled(boolean enabled) {
          // Stores the inverse, so passing false locks scrolling.
          scrollLocked = !enabled;
      }

}
