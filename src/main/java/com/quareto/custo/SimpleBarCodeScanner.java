package com.quareto.custo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scanner that returns the first decoded code to the caller with RESULT_OK. The text goes
 * in the "Result" extra and the format in the "Format" extra.
 */
public class SimpleBarCodeScanner extends Activity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;
    String logTag = "zxing";

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        scannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(scannerView);                // Set the scanner view as the content view
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if ( id == android.R.id.home ) {
            scannerView.stopCamera();
            finish();
        }
        // Returns true for every item, so no selection reaches the superclass.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, because the camera is restarted here after onPause stops it.
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.startCamera();          // Start camera on resume
    }

    @Override
    public void handleResult(com.google.zxing.Result rawResult) {
        Log.v(logTag, rawResult.getText()); // Prints scan results
        Log.v(logTag, rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)

        // Scanning stops at the first result, so one launch yields exactly one result.
        scannerView.stopCamera();
        Intent returnBundle = new Intent();
        returnBundle.putExtra("Result", rawResult.getText());
        returnBundle.putExtra("Format", rawResult.getBarcodeFormat().toString());

        setResult(Activity.RESULT_OK, returnBundle);
        finish();
    }
}
