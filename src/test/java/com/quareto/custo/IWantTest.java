package com.quareto.custo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Store;

/** I Want: the affiliates' products searched for what the user typed. */
@RunWith(RobolectricTestRunner.class)
public class IWantTest extends PortalTest {

    @Before
    public void appStarted() {
        JsBridge.mContext = RuntimeEnvironment.getApplication();
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putString2("user_id", "7");
        HomeActivity.sessionCache.clear();
    }

    private IWant search(String text) throws Exception {
        IWant page = AppHost.open(IWant.class, new Intent(RuntimeEnvironment.getApplication(), IWant.class));
        EditText input = page.findViewById(R.id.autoCompleteTextView1);
        org.robolectric.Shadows.shadowOf(page).setCurrentFocus(input); // the user taps the field (the host tracks focus only so)
        input.setText(text);
        page.findViewById(R.id.iwant).performClick();
        AppHost.settle(5000);
        return page;
    }

    @Test
    public void searchListsEachAffiliatesMatchingProducts() throws Exception {
        portal.store.insert("affiliate_products", Store.row("title", "Steel Kettle 1.5L", "asin", "F1", "image", "",
                "mrp", "1200", "price", "999", "url", "http://shop-one.example/f1", "custoPrice", "949", "logo", "", "affiliate", "1"));
        portal.store.insert("affiliate_products", Store.row("title", "Electric Kettle Pro", "asin", "A7", "image", "",
                "mrp", "2500", "price", "1999", "url", "http://shop-two.example/a7", "custoPrice", "1899", "logo", "", "affiliate", "2"));
        portal.store.insert("affiliate_products", Store.row("title", "Toaster", "asin", "A8", "image", "",
                "mrp", "900", "price", "800", "url", "http://shop-two.example/a8", "custoPrice", "", "logo", "", "affiliate", "2"));
        IWant page = search("kettle");

        ListView list = page.findViewById(R.id.trans_list);
        assertEquals(2, list.getAdapter().getCount());
        String shown = AppHost.describe(page);
        assertEquals(true, shown.contains("Electric Kettle Pro") && shown.contains("Steel Kettle 1.5L"));
        Map<String, String> sent = portal.store.find("iwant_searches", "keyword", "kettle").get(0);
        assertEquals("7", sent.get("userid"));
    }

    @Test
    public void nothingFoundShowsThePlaceholder() throws Exception {
        IWant page = search("submarine");
        assertEquals(View.GONE, page.findViewById(R.id.trans_list).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.sticky).getVisibility());
    }
}
