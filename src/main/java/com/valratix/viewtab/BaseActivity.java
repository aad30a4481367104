package com.valratix.viewtab;

import android.support.v7.app.AppCompatActivity;

/**
 * <p>Description: Abstract activity class.
 */
public abstract class BaseActivity extends AppCompatActivity {

}
