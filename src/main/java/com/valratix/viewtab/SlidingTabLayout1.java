package com.valratix.viewtab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SlidingTabLayout of layout activity_warranty_tabs (WarrantyTabsActivity), under the name the layout gives it.
 */
public class SlidingTabLayout1 extends SlidingTabLayout {

    public SlidingTabLayout1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
