package com.quareto.custo;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Builds the dialogs shown while work runs in the background.
 */
public class DialogFactory {

    /** The dialog is not shown; the caller calls show(). */
    public static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        return dialog;
    }
}
