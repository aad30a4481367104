package com.valratix.viewtab;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The SlidingTabLayout of layout wallet_list_activity (WalletListAcivity and VendorClubActivity), under the name the layout gives it.
 */
public class SlidingTabLayout2 extends SlidingTabLayout {

    public SlidingTabLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
