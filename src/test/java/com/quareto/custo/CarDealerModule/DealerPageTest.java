package com.quareto.custo.CarDealerModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.quareto.custo.AppHost;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.HomeFragmentPage;
import com.quareto.custo.PortalTest;
import com.quareto.custo.R;
import com.quareto.custo.SplshScreen;
import com.quareto.custo.TermConditionWebview;
import com.quareto.custo.warrantyTabPages.BookServiceCar;
import com.quareto.custo.warrantyTabPages.BookTestRide;
import com.quareto.custo.warrantyTabPages.InsuranceRenual;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import portal.Store;

/**
 * The dealer's page, from its marker on the dashboard: its services open for the user's car of the dealer's make,
 * and its pages for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DealerPageTest extends PortalTest {

    private CarActivity dealer;

    @Before
    public void startTheApp() throws Exception {
        // The dealer (company 31) in the portal's company data, on the map: its road-side number and a centre for Hondas.
        synchronized (portal.store) {
            if (portal.store.first("companies", "company_id", "31") == null) {
                portal.store.insert("companies", Store.row("company_id", "31", "name", "Capital Honda", "road_side_assistence", "5550200009",
                        "tieup_state", "1", "company_status", "5", "lat", "28.53", "lon", "77.27"));
                portal.store.insert("service_centers", Store.row("company", "Honda", "company_id", "31"));
            }
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
        Activity splash = AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN));
        for (Activity a = AppHost.next(splash, 3000); a != null; a = AppHost.next(a, 1000)) {
        }
        AppHost.settle(3000); // the company data the app fetches as it starts
    }

    /** The app started again, and the dealer's marker tapped on the dashboard. */
    private void openDealer() throws Exception {
        startTheApp();
        for (Marker m : HomeFragmentPage.googleMap.getMarkers()) {
            if (String.valueOf(m.getTag()).startsWith("31@@")) {
                HomeFragmentPage.googleMap.performMarkerClick(m);
            }
        }
        dealer = AppHost.open(CarActivity.class, shadowOf(HomeActivity.activity).getNextStartedActivity());
        AppHost.settle(3000);
    }

    private Intent click(String handler) {
        AppHost.withOnClick(dealer.getWindow().getDecorView(), handler).performClick();
        return shadowOf(dealer).getNextStartedActivity();
    }

    @Test
    public void servicesOpenForTheUsersCarAndPagesForTheUser() throws Exception {
        AddVehicleTest.addVehicle("Maruti Suzuki");
        String car = AddVehicleTest.addVehicle("Honda");
        openDealer();
        Intent insurance = click("Insurance"); // before a service is booked: the car from the dashboard's marker
        assertEquals(InsuranceRenual.class.getName(), insurance.getComponent().getClassName());
        assertEquals(car, insurance.getStringExtra("car_server_id"));
        Intent book = click("bookAService");
        assertEquals(BookServiceCar.class.getName(), book.getComponent().getClassName());
        assertEquals(car, book.getStringExtra("car_server_id"));
        assertEquals("31", book.getStringExtra("company_id"));

        Intent ride = click("testDrive");
        assertEquals(BookTestRide.class.getName(), ride.getComponent().getClassName());
        assertEquals("31", ride.getStringExtra("company_id"));

        dealer.onOptionsItemSelected(new RoboMenuItem(R.id.tips));
        Intent tips = shadowOf(dealer).getNextStartedActivity();
        assertEquals(TermConditionWebview.class.getName(), tips.getComponent().getClassName());
        assertTrue(tips.getStringExtra("url").endsWith("zentrolo.example/companyadmin/Tipsweb/generaltips/31/7"));
    }

    @Test
    public void withoutACarOfTheMakeTheUserIsAskedToAddOne() throws Exception {
        openDealer();
        assertEquals("", click("Insurance").getStringExtra("car_server_id"));
        AppHost.withOnClick(dealer.getWindow().getDecorView(), "bookAService").performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.tv2)).getText().toString().startsWith("Please first add your Honda"));
        dialog.findViewById(R.id.cancel).performClick(); // CREATE CAR
        assertEquals(MainActivity.class.getName(), shadowOf(dealer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCarOfAnotherMakeIsNotSentForTheDealersServices() throws Exception {
        AddVehicleTest.addVehicle("Maruti Suzuki");
        openDealer();
        AppHost.withOnClick(dealer.getWindow().getDecorView(), "bookAService").performClick();
        assertEquals("", click("Insurance").getStringExtra("car_server_id"));
    }
}
