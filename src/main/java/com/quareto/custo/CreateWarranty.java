package com.quareto.custo;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.keeper.database.KeeperDao;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Adds a purchase with its warranty, or, with extra "position" (1-based index into
 * HomeActivity.warrantyStore.items), edits that purchase. A new one is saved on the server
 * first, whose id keys the local row; an edit changes the local row only.
 */
public class CreateWarranty extends AppCompatActivity {

    EditText productNameEdit;
    EditText companyNameEdit;
    EditText modelEdit;
    EditText purchaseDateEdit;
    EditText warrantyMonthsEdit;
    KeeperDao dataStore = new KeeperDao();
    ListItem editItem;
    ProgressDialog progressDialog;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_warranty);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        productNameEdit = (EditText) findViewById(R.id.productNameEdit);
        companyNameEdit = (EditText) findViewById(R.id.companyNameEdit);
        modelEdit = (EditText) findViewById(R.id.modelEdit);
        purchaseDateEdit = (EditText) findViewById(R.id.purchaseDateEdit);
        warrantyMonthsEdit = (EditText) findViewById(R.id.warrantyMonthsEdit);

        int position = getIntent().getIntExtra("position", 0);
        if (position > 0) {
            editItem = HomeActivity.warrantyStore.items.get(position - 1);
            getSupportActionBar().setTitle("Edit Warranty");
            productNameEdit.setText(editItem.productName);
            companyNameEdit.setText(editItem.companyName);
            modelEdit.setText(editItem.modelName);
            purchaseDateEdit.setText(editItem.purchaseDate);
            warrantyMonthsEdit.setText(String.valueOf(editItem.warrantyMonths));
        } else {
            getSupportActionBar().setTitle("Add Warranty");
        }

        purchaseDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(CreateWarranty.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, month, day);
                        purchaseDateEdit.setText(dateFormat.format(picked.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        findViewById(R.id.saveWarranty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    void save() {
        String productName = productNameEdit.getText().toString().trim();
        String companyName = companyNameEdit.getText().toString().trim();
        String model = modelEdit.getText().toString().trim();
        String purchaseDate = purchaseDateEdit.getText().toString();
        String months = warrantyMonthsEdit.getText().toString().trim();
        if (productName.equals("") || purchaseDate.equals("") || months.equals("")) {
            new DialogHelper2(this).showMessageDialog("Please enter the product name, date of purchase and warranty period.");
            return;
        }
        String createdOn = dateFormat.format(Calendar.getInstance().getTime());
        if (editItem != null) {
            // the fields this form does not show keep their stored values
            dataStore.updateWarranty(editItem.companyId, editItem.categoryId, editItem.subCategoryId, editItem.productId,
                    productName, productName, companyName, model, editItem.serialNo, editItem.barcode, editItem.billNo,
                    editItem.boughtFrom, purchaseDate, months, editItem.price, editItem.sku, editItem.photo1, "",
                    editItem.attachFileName1, "", editItem.voiceFileName, createdOn, editItem.warrantyId);
            WarrantyTabsActivity.needsRefresh = 1;
            new DialogHelper2(this).showActionDialog("Your warranty is updated.", "create_warranty");
        } else if (!ConnectionChecker.isConnected(this)) {
            new DialogHelper2(this).showMessageDialog(getResources().getString(R.string.internet_message));
        } else {
            new SaveWarrantyTask().execute(productName, companyName, model, purchaseDate, months, createdOn);
        }
    }

    /**
     * params: product name, company name, model, date of purchase, months, created on.
     * Result: the server's warranty id, 0 when the save failed.
     */
    class SaveWarrantyTask extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CreateWarranty.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(String... p) {
            int serverId;
            try {
                serverId = Integer.parseInt(CustoServer.saveWarranty("", "", "", "", "", p[2], "", "", p[3], p[4], "", "", "",
                        "", "", "", "", p[0], p[1], "", ""));
            } catch (NumberFormatException e) {
                serverId = 0;
            }
            if (serverId != 0) {
                dataStore.saveWarranty(serverId, "", "", "", "", "", p[0], p[0], p[1], p[2], p[2], "", "", "", "", p[3],
                        p[4], "", "", "", "", "", p[5], "1", "", "");
            }
            return serverId;
        }

        @Override
        protected void onPostExecute(Integer serverId) {
            progressDialog.dismiss();
            if (serverId != 0) {
                WarrantyTabsActivity.needsRefresh = 1;
                new DialogHelper2(CreateWarranty.this).showActionDialog("Your warranty is saved.", "create_warranty");
            } else {
                new DialogHelper2(CreateWarranty.this).showMessageDialog(getResources().getString(R.string.server_error));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
