package com.quareto.custo;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a plain alert with a title, a message and an OK button.
 */
public class AlertHelper {

    public static void showAlert(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
