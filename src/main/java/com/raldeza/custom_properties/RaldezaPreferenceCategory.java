/*
 * Preference category header shown as red text on white. onCreateView casts the superclass view
 * straight to TextView, relying on it being one, and keeps it in categoryView.
 */
package com.raldeza.custom_properties;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RaldezaPreferenceCategory extends PreferenceCategory {
    /**
     * Holds the header view from the latest onCreateView call.
     */
    TextView categoryView;
    public RaldezaPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RaldezaPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        categoryView  = (TextView)super.onCreateView(parent);
        categoryView.setBackgroundColor(Color.WHITE);
        categoryView.setTextColor(Color.RED);

        return categoryView;
    }
}
