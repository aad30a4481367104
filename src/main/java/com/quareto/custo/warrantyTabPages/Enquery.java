/*
 * Sends a free-text enquiry to the server. The submit button passes type "1" and the typed text to
 * SubmitQueryTask, which calls CustoServer.fetchServiceInfo off the main thread behind a progress
 * dialog. When the call succeeds the activity finishes. When it fails, a server-error dialog
 * appears and the screen stays open so the user can try again.
 */
package com.quareto.custo.warrantyTabPages;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.quareto.custo.CustoServer;
import com.quareto.custo.DialogHelper2;
import com.quareto.custo.PreferenceHelper;
import com.quareto.custo.R;

public class Enquery extends AppCompatActivity
{
    private EditText queryInput;
    private Spinner carModelSpinner;
    private Button submitButton;
    PreferenceHelper sessionStore;
    public ProgressDialog progressDialog;

    /**
     * Must run after setContentView in onCreate because it looks the views up by id; the text is
     * read at click time, so an empty query is sent as it is.
     */
    public void bindViews()
    {
        this.queryInput = (EditText)findViewById(R.id.queryEditId);
        this.carModelSpinner = (Spinner)findViewById(R.id.carmodelSpinnerId);
        this.submitButton = (Button)findViewById(R.id.submitButton);
        this.submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String query = Enquery.this.queryInput.getText().toString();
                // Type code "1" is fixed here; submitQuery reads the params as type code, then
                // query text.
                new SubmitQueryTask().execute(new String[]{"1", query});
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquery);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Enquiry");
        sessionStore = new PreferenceHelper(Enquery.this);
        // Keeps the keyboard hidden when the screen opens until the user taps a field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.bindViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Raw AsyncTask: the String[] from execute is cast back in doInBackground, and the String
     * result is cast in onPostExecute.
     */
    class  SubmitQueryTask extends AsyncTask
    {
        String typeCode = "", queryText = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Stored in the activity field so onQuerySubmitted can check and dismiss it; it cannot
            // be cancelled, so the user waits for the result.
            progressDialog = new ProgressDialog(Enquery.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Kindly Wait...");
            progressDialog.setProgress(R.color.backgroungd);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return submitQuery((String[]) params);
        }

        /**
         * Returns an empty string once the call completes, or null if it fails (fetchServiceInfo
         * drops its own errors and clears CustoServer.requestOk). The server result is not read.
         */
        protected String submitQuery(String... params)
        {
            String resemp = "";
            typeCode = params[0];
            queryText = params[1];
            try
            {
                CustoServer.fetchServiceInfo(typeCode, queryText);
                // requestOk is a static flag on CustoServer, read straight after the call returns.
                if (!CustoServer.requestOk)
                {
                    resemp = null;
                }
            }
            catch (Exception e)
            {
                resemp = null;
            }
            return resemp;
        }

        protected void onPostExecute(Object data)
        {
            onQuerySubmitted((String) data);
        }

        protected void onQuerySubmitted(String resp)
        {
            super.onPostExecute(resp);

            // Closes the screen only if the dialog is still showing when the task finishes
            // and the call did not fail.
            if (Enquery.this.progressDialog.isShowing())
            {
                Enquery.this.progressDialog.dismiss();
                if (resp == null)
                {
                    new DialogHelper2(Enquery.this).showMessageDialog(Enquery.this.getResources().getString(R.string.server_error));
                    return;
                }
                try
                {
                    Enquery.this.finish();
                }
                catch (Exception e1)
                {
                    new DialogHelper2(Enquery.this).showMessageDialog(Enquery.this.getResources().getString(R.string.server_error));
                }
            }
        }
    }
}
