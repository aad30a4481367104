package com.quareto.custo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareto.custo.model.Coupon;
import com.quareto.keeper.database.KeeperDao;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the stored coupon whose id comes in the "coupen_id" extra.
 */
public class CoupenCard extends AppCompatActivity {

    KeeperDao couponStore = new KeeperDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupen_card);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Coupon");

        String couponId = getIntent().getStringExtra("coupen_id");
        ArrayList<Coupon> coupons = couponStore.getCouponsById(couponId);
        if (coupons.size() > 0) {
            Coupon coupon = coupons.get(0);
            ((TextView) findViewById(R.id.couponTitle)).setText(coupon.title);
            ((TextView) findViewById(R.id.couponMessage)).setText(coupon.message);
            ((TextView) findViewById(R.id.couponCode)).setText(coupon.couponCode);
            ((TextView) findViewById(R.id.couponValidity)).setText("Valid till " + coupon.endDate);
            if (coupon.image != null && !coupon.image.equals("")) {
                Picasso.with(this).load(coupon.image).into((ImageView) findViewById(R.id.couponImage));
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
