package com.valratix.viewtab;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Helpers for the tab lists whose header follows the scroll.
 */
public class ListViewUtils {

    /**
     * Returns value held between min and max.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Runs runnable once, after the next layout of view.
     */
    public static void runAfterLayout(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
