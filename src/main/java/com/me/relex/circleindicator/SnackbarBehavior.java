package com.me.relex.circleindicator;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import me.relex.circleindicator.CircleIndicator;

import java.util.List;

/**
 * Lifts the CircleIndicator out of the way of any Snackbar it overlaps in a CoordinatorLayout.
 */
public class SnackbarBehavior extends CoordinatorLayout.Behavior<CircleIndicator> {

    public SnackbarBehavior() {
        super();
    }

    public SnackbarBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(final CoordinatorLayout parent,
            final CircleIndicator circleIndicator, final View dependency) {
        // Only Snackbar layouts cause onDependentViewChanged to run for this indicator; other
        // siblings are ignored.
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent,
            final CircleIndicator child, final View dependency) {
        float translationY = computeTranslationY(parent, child);
        child.setTranslationY(translationY);
        // Returning true tells the CoordinatorLayout that the child's position changed.
        return true;
    }

    private float computeTranslationY(final CoordinatorLayout parent,
            final CircleIndicator child) {
        // Starting at zero means the result is never positive, so a snackbar can only move the
        // indicator up, and with no overlapping snackbar it goes back to 0.
        float minOffset = 0;
        final List<View> dependencies = parent.getDependencies(child);
        for (int i = 0, z = dependencies.size(); i < z; i++) {
            final View view = dependencies.get(i);
            if (view instanceof Snackbar.SnackbarLayout && parent.doViewsOverlap(child, view)) {
                // With several overlapping snackbars, the most negative value wins.
                minOffset = Math.min(minOffset, ViewCompat.getTranslationY(view) - view.getHeight());
            }
        }

        return minOffset;
    }
}
