/*
 * Preference screen whose list gets a white background, set after super.onCreate so the list view
 * already exists.
 */
package com.raldeza.custom_properties;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.ListView;

public class RaldezaPreferenceActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView lv = (ListView)this.findViewById(android.R.id.list);
        lv.setBackgroundColor(Color.WHITE);
    }
}
