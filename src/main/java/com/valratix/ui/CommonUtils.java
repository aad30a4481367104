/*
 * Static helpers shared by activities: an image-source dialog that launches the camera or a
 * gallery chooser, a connectivity check, a progress dialog with no title or background, and
 * keyboard hiding. The camera path stores its output file in the static imagePath and imageUri,
 * which are still set when the result comes back under request code 2; the gallery uses request
 * code 1. Each camera selection overwrites those fields.
 */
package com.valratix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;

import com.quareto.custo.R;

import java.io.File;
import java.util.Date;

public class CommonUtils {

    public static String imagePath;
    public static Uri imageUri;

    /**
     * The file sits in the external storage root and is named from the current milliseconds plus
     * "image.png", so each call gets a new name unless two calls fall in the same millisecond.
     */
    public static Uri createImageUri() {
        File file = new File(Environment.getExternalStorageDirectory(),
                new Date().getTime() + "image.png");
        imageUri = Uri.fromFile(file);
        imagePath = file.getAbsolutePath();
        return imageUri;
    }

    public static void showImagePickerDialog(final Activity activity) {
        CharSequence[] items = {"From Camera", "From Gallery"};
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(activity,
                android.R.layout.select_dialog_item, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Image");
        // item is the clicked list position: 0 starts the camera, and any other value opens the
        // gallery chooser.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int item) {
                Intent intent;

                // camera, request code 2
                if (item == 0) {
                    intent = new Intent(
                            android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write its image to that file, and
                    // createImageUri also refreshes imagePath and imageUri at this point.
                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                            createImageUri());
                    activity.startActivityForResult(intent, 2);
                } else {

                    // gallery, request code 1
                    intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    activity.startActivityForResult(
                            Intent.createChooser(intent, ""), 1);
                }
            }
        });

       AlertDialog alertDialog = builder.create();
        // Taps outside the dialog don't close it, but the back key can still cancel it, which runs
        // the cancel listener below.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // A listener set after show still applies to a later cancel.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }


    public static String offlineMessage = "Your are offline. Please check your Internet Connection.";

    /**
     * This method will check the Internet connectivity in MObile
     *
     * @param context Context from the activity
     * @return true, if the is internet or not.
     */
    public static boolean isNetworkAvailable(Context context) {

        try {
            // Mobile is checked first, then Wi-Fi; only the CONNECTED state counts, so a
            // connecting network or any other network type gives false.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(connectivityManager.TYPE_MOBILE);
            if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            } else {
                activeNetworkInfo = connectivityManager.getNetworkInfo(connectivityManager.TYPE_WIFI);
                if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // This will load an loader on Activity page
    public static Dialog createProgressDialog(Context context) {
        Dialog alertDialog = null;
        alertDialog = new Dialog(context);
        // The title is removed and the window background made transparent, so only the custom
        // layout shows; the dialog is returned unshown, and the caller must call show.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.custom_progress_dialog);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return alertDialog;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
