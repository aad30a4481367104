package com.quareto.custo;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Store;

/** The catalogue pickers of the purchase form, through the bridge the main screen registers as "Android". */
@RunWith(RobolectricTestRunner.class)
public class CatalogueBridgeTest extends PortalTest {

    private JsBridge bridge;

    @Before
    public void signedUp() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").putInt("over_lay", 1).commit();
    }

    @Test
    public void companyCatalogueIsFetchedOnceAndPickedDownToTheModel() throws Exception {
        bridge = WarrantyBridgeTest.seedCompany("921", "AC921");
        portal.store.insert("catalogue", Store.row("code", "AC921", "cat_id", "32", "cat_name", "Audio",
                "sub_id", "42", "sub_name", "Speakers", "product_id", "52", "product_name", "Soundbar",
                "model_id", "62", "model_name", "S2"));
        portal.store.insert("catalogue", Store.row("code", "AC921", "cat_id", "32", "cat_name", "Audio",
                "sub_id", "42", "sub_name", "Speakers", "product_id", "52", "product_name", "Soundbar",
                "model_id", "63", "model_name", "S3"));

        assertEquals(",31,32@,Television,Audio", bridge.GetCategory(0));
        int fetched = portal.calls.size();
        // the second time the kept catalogue answers
        assertEquals(",31,32@,Television,Audio", bridge.GetCategory(0));
        assertEquals(fetched, portal.calls.size());
        assertEquals(true, bridge.checkId("AC921"));

        assertEquals(",42@,Speakers", bridge.GetSubCategory("Audio", 1));
        assertEquals(",52@,Soundbar", bridge.GetProductCat("Audio", 1, 0));
        assertEquals(",62,63@,S2,S3", bridge.GetProductModel("Audio", 1, 0, 0));
        assertEquals(",31,32@,Television,Audio", bridge.GetEditCategory("0"));
        assertEquals(",42@,Speakers", bridge.GetEditSubCatList("Audio", "1"));
        assertEquals(",52@,Soundbar", bridge.GetEditProductCat("Audio", "1", "0"));
        assertEquals(",62,63@,S2,S3", bridge.GetEditProductModel("Audio", "1", "0", "0"));
    }

    @Test
    public void sessionListsAndTheirIndexes() throws Exception {
        bridge = WarrantyBridgeTest.seedCompany("901", "AC901");

        assertEquals(",Television@,31", bridge.GetCatList());
        assertEquals(",901@,Acme", bridge.GetCompany(0, 0));
        assertEquals(",51@,Smart TV", bridge.GetProducts(0));
        assertEquals(",41@,LED", bridge.GetEditSubCatList("", "0"));
        assertEquals(0, bridge.getIndexOfCategoryList("Television"));
        assertEquals(500, bridge.getIndexOfCategoryList("Radio"));
        assertEquals(0, bridge.getIndexOfSubCategoryList(0, "LED"));
        assertEquals(0, bridge.getIndexOfCompanyList(0, 0, "Acme"));
        assertEquals(500, bridge.getIndexOfCompanyList(0, 0, "Other"));
    }
}
