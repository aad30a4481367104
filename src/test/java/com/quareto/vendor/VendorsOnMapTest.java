package com.quareto.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.quareto.custo.AppHost;
import com.quareto.custo.PortalTest;
import com.quareto.custo.R;
import com.quareto.custo.SplshScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.Store;

/** The service map: the vendors of a category around the user, and a vendor added by its id. */
@RunWith(RobolectricTestRunner.class)
public class VendorsOnMapTest extends PortalTest {

    private ViewVendorsOnMap map;

    @Before
    public void openMap() throws Exception {
        synchronized (portal.store) {
            if (portal.store.table("map_vendors").isEmpty()) {
                portal.store.insert("map_vendors", Store.row("name", "Ravi", "mobile", "5550100001", "email", "r@mail.example",
                        "address", "12 Sample Road", "lat", "28.6433", "lon", "77.1780", "categoryid", "1", "rating", "4"));
                portal.store.insert("map_vendors", Store.row("name", "Mohan", "mobile", "5550100002", "email", "m@mail.example",
                        "address", "45 Example Street", "lat", "28.7495", "lon", "77.0565", "categoryid", "2", "rating", "4"));
                portal.store.insert("map_vendors", Store.row("name", "Far Away", "mobile", "5550100003", "email", "f@mail.example",
                        "address", "Marine Drive", "lat", "18.94", "lon", "72.82", "categoryid", "1", "rating", "3"));
            }
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
        Activity splash = AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN));
        for (Activity a = AppHost.next(splash, 3000); a != null; a = AppHost.next(a, 1000)) {
        }
        // The device knows where it is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6448);
        here.setLongitude(77.2167);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        ViewVendorsOnMap.vendors = null;
        map = AppHost.open(ViewVendorsOnMap.class, new Intent());
        AppHost.settle(2000);
    }

    private List<Marker> vendorMarkers() {
        List<Marker> out = new ArrayList<Marker>();
        for (Marker m : map.googleMap.getMarkers()) {
            if (m.getTag() != null) {
                out.add(m);
            }
        }
        return out;
    }

    @Test
    public void vendorsOfTheCategoryAroundTheUserAreMarkedAndShownOnClick() throws Exception {
        map.findViewById(R.id.searchBtn).performClick(); // All
        AppHost.settle(5000);
        assertEquals("28.6448,77.2167", portal.last("apis/getVendors.php").get("location"));
        assertEquals(2, vendorMarkers().size());

        // A search of another category replaces the markers.
        ((Spinner) map.findViewById(R.id.catList)).setSelection(1); // Electrician
        map.findViewById(R.id.searchBtn).performClick();
        AppHost.settle(5000);
        assertEquals("1", portal.last("apis/getVendors.php").get("categoryid"));
        List<Marker> markers = vendorMarkers();
        assertEquals(1, markers.size());
        map.googleMap.performMarkerClick(markers.get(0));
        assertEquals("Ravi #5550100001", ((EditText) map.findViewById(R.id.vendor_id)).getText().toString());
        assertEquals("12 Sample Road", ((TextView) map.findViewById(R.id.address_txt)).getText().toString());
    }

    @Test
    public void vendorsOfTheLastCategoriesAreMarkedToo() throws Exception {
        portal.store.insert("map_vendors", Store.row("name", "Glow", "mobile", "5550100004", "email", "g@mail.example",
                "address", "3 Test Lane", "lat", "28.6400", "lon", "77.2100", "categoryid", "21", "rating", "5"));
        try {
            ((Spinner) map.findViewById(R.id.catList)).setSelection(21); // Beauty
            map.findViewById(R.id.searchBtn).performClick();
            AppHost.settle(5000);
            assertEquals(1, vendorMarkers().size());
        } finally {
            portal.store.delete("map_vendors", "name", "Glow");
        }
    }

    @Test
    public void withoutLocationPermissionTheMapAsksForItAndShowsItOnceAllowed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ViewVendorsOnMap again = AppHost.open(ViewVendorsOnMap.class, new Intent());
        String[] asked = shadowOf(again).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked); // the user allows it
        again.onRequestPermissionsResult(99, asked, new int[] { android.content.pm.PackageManager.PERMISSION_GRANTED });
        assertEquals(true, again.googleMap.isMyLocationEnabled());
    }

    @Test
    public void vendorAddedByTheIdTyped() throws Exception {
        String id = portal.store.first("map_vendors", "name", "Mohan").get("id");
        ((EditText) map.findViewById(R.id.vendor_id)).setText(id);
        map.findViewById(R.id.addBtn).performClick();
        AppHost.settle(5000);
        assertEquals("7", portal.last("apis/addVendor.php").get("userid"));
        assertEquals(id, portal.last("apis/addVendor.php").get("vendorid"));
        assertEquals(1, portal.store.find("added_vendors", "vendorid", id).size());
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mohan added", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aSearchBeforeTheDeviceKnowsWhereItIsSaysSo() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getAllProviders()) {
            shadowOf(lm).setLastKnownLocation(provider, null);
        }
        map.findViewById(R.id.searchBtn).performClick();
        AppHost.settle(5000);
        assertEquals("Could not fetch vendors. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingIsAddedWithoutAnId() throws Exception {
        int calls = portal.calls.size();
        map.findViewById(R.id.addBtn).performClick();
        AppHost.settle(1000);
        assertEquals(calls, portal.calls.size());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
