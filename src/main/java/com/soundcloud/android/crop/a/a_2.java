/*
 * Writes error-level log messages, with or without a throwable, under the fixed tag android-crop.
 */
package com.soundcloud.android.crop.a;

import android.util.Log;

public class a_2 {
  private static final String TAG = "android-crop";
  
  public static final void a(final String message) {
    Log.e(TAG, message);
  }

  public static final void a(final String message, final Throwable t) {
    Log.e(TAG, message, t);
  }
}
