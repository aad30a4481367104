/*
 * Preference whose title is drawn in black: onCreateView takes the superclass view and recolors
 * the TextView with the platform title id, which that layout must contain.
 */
package com.raldeza.custom_properties;

import android.content.Context;
import android.graphics.Color;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RaldezaPreference extends Preference {
	public RaldezaPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RaldezaPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		TextView titleView = (TextView) view.findViewById(android.R.id.title);
		titleView.setTextColor(Color.BLACK);

		return view;
	}
}
