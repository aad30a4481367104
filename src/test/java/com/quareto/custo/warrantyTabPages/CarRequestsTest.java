package com.quareto.custo.warrantyTabPages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quareto.custo.AppHost;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.PortalTest;
import com.quareto.custo.R;
import com.quareto.custo.SplshScreen;
import com.quareto.custo.CarDealerModule.AddVehicleTest;

import portal.Portal;
import portal.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A dealer's service booked for the user's car, listed in My Requests and cancelled there. */
@RunWith(RobolectricTestRunner.class)
public class CarRequestsTest extends PortalTest {

    private String carId;

    @Before
    public void carOfTheDealersMake() throws Exception {
        // The dealer (company 31) in the portal's company data: its road-side number and its centre for Hondas.
        synchronized (portal.store) {
            if (portal.store.first("companies", "company_id", "31") == null) {
                portal.store.insert("companies", Store.row("company_id", "31", "name", "Capital Honda", "road_side_assistence", "5550200009"));
                portal.store.insert("service_centers", Store.row("company", "Honda", "company_id", "31", "service_products", "cars",
                        "service_center_name", "Honda Okhla", "company_address", "Okhla", "contact_person", "Vikas",
                        "email_id", "okhla@dealer.example", "mobile_no", "5550200001", "state_id", "1", "city", "Delhi",
                        "latitude", "28.53", "longitude", "77.27", "acronym", "HO"));
            }
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
        start();
        carId = AddVehicleTest.addVehicle("Honda"); // the user's car of the dealer's make
    }

    /** The app started from its splash screen, as after a new process. */
    private static void start() throws Exception {
        HomeActivity.vehicleList.clear();
        Activity splash = AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN));
        for (Activity a = AppHost.next(splash, 3000); a != null; a = AppHost.next(a, 1000)) {
        }
    }

    @Test
    public void serviceBookedIsListedAndCancelled() throws Exception {
        String centre = portal.store.first("service_centers", "service_center_name", "Honda Okhla").get("id");
        BookServiceCar book = AppHost.open(BookServiceCar.class, new Intent().putExtra("company_id", "31")
                .putExtra("service_center", Integer.parseInt(centre)).putExtra("comp_logo", "http://portal.example/logo.png")
                .putExtra("car_server_id", carId));
        ((EditText) book.findViewById(R.id.timeValue)).setText("10:30");
        ((RadioButton) book.findViewById(R.id.pickUpYes)).performClick();
        ((EditText) book.findViewById(R.id.address)).setText("7 Park Street");
        book.findViewById(R.id.submit).performClick();
        AppHost.settle(5000);

        Portal.Request sent = portal.last("cardealer/book_service.php");
        assertEquals("7", sent.get("userid"));
        assertEquals("31", sent.get("companyid"));
        assertEquals(carId, sent.get("serverid"));
        assertEquals("HR26CD 4321", sent.get("Regno"));
        assertEquals("10:30", sent.get("servicetime"));
        assertEquals(centre, sent.get("servicecenter_id"));
        assertEquals("1", sent.get("pickupfrom_house"));
        assertEquals("7 Park Street", sent.get("pickup_address"));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv2)).getText().toString().startsWith("Service booked"));

        CarServiceRequest requests = AppHost.open(CarServiceRequest.class, new Intent());
        ListAdapter list = ((ListView) requests.findViewById(R.id.showComp)).getAdapter();
        assertEquals(1, list.getCount());
        View row = list.getView(0, null, null);
        assertTrue(((TextView) row.findViewById(R.id.message)).getText().toString().startsWith("HR26CD 4321 is requested for service on"));
        assertEquals("New Request", ((TextView) row.findViewById(R.id.status)).getText().toString());
        row.findViewById(R.id.serviceRequest).performClick();
        AppHost.settle(5000);

        Portal.Request cancel = portal.last("cardealer/cancel_request.php");
        assertEquals("7", cancel.get("userid"));
        assertEquals("31", cancel.get("companyid"));
        assertEquals("1", cancel.get("request_for"));
        assertNull(portal.store.first("car_requests", "id", cancel.get("id")));
        assertEquals(0, ((ListView) requests.findViewById(R.id.showComp)).getAdapter().getCount());
    }

    @Test
    public void vehicleEditedIsSentWithItsCompany() throws Exception {
        ViewCarDetail detail = AppHost.open(ViewCarDetail.class, new Intent().putExtra("position", 0));
        ((EditText) detail.findViewById(R.id.runInKm)).setText("15000");
        detail.findViewById(R.id.updateService).performClick();
        AppHost.settle(5000);
        Portal.Request sent = portal.last("vehicle-service.example/companyadmin/api/cardealer/add_vehicle.php");
        assertEquals(carId, sent.get("serverid"));
        assertEquals("31", sent.get("companyid"));
        assertEquals("15000", portal.store.first("vehicles", "id", carId).get("km_driven"));
        assertEquals(1, HomeActivity.vehicleList.size());
        assertEquals("15000", HomeActivity.vehicleList.get(0).kmDriven);
        assertTrue(detail.isFinishing());
        start();
        assertEquals("15000", HomeActivity.vehicleList.get(0).kmDriven);
    }

    @Test
    public void vehicleDeletedLeavesServerListAndCount() throws Exception {
        ViewCarDetail detail = AppHost.open(ViewCarDetail.class, new Intent().putExtra("position", 0));
        detail.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick(); // "Are you sure?"
        AppHost.settle(5000);
        Portal.Request sent = portal.last("cardealer/cancel_request.php");
        assertEquals("4", sent.get("request_for"));
        assertEquals("31", sent.get("companyid"));
        assertNull(portal.store.first("vehicles", "id", carId));
        assertEquals(0, HomeActivity.vehicleList.size());
        assertEquals("0", com.quareto.custo.HomeFragmentPage.vehicleCount.getText().toString());
        start();
        assertEquals("0", com.quareto.custo.HomeFragmentPage.vehicleCount.getText().toString());
    }

    @Test
    public void testRideAndInsuranceAreSentAndListed() throws Exception {
        BookTestRide ride = AppHost.open(BookTestRide.class, new Intent().putExtra("company_id", "31").putExtra("car_server_id", carId));
        ((EditText) ride.findViewById(R.id.carmodelEditText)).setText("Civic");
        ((EditText) ride.findViewById(R.id.showDateId)).setText("20-12-2026");
        ((EditText) ride.findViewById(R.id.prefertimeEditId)).setText("11:0");
        ride.findViewById(R.id.submitButton).performClick();
        AppHost.settle(5000);
        Portal.Request drive = portal.last("cardealer/test_drive.php");
        assertEquals("31", drive.get("companyid"));
        assertEquals("Civic", drive.get("carmodel"));
        assertEquals("20-12-2026", drive.get("tdrivedate"));

        InsuranceRenual insurance = AppHost.open(InsuranceRenual.class, new Intent().putExtra("company_id", "31").putExtra("car_server_id", carId));
        ((EditText) insurance.findViewById(R.id.carEditText)).setText("City");
        ((EditText) insurance.findViewById(R.id.currentInsrncCmpnyEditId)).setText("Secure");
        ((EditText) insurance.findViewById(R.id.emailEditId)).setText("user@mail.example");
        insurance.findViewById(R.id.submitButton).performClick();
        AppHost.settle(5000);
        Portal.Request renewal = portal.last("cardealer/insurance.php");
        assertEquals(carId, renewal.get("carid"));
        assertEquals("31", renewal.get("companyid"));
        assertEquals("Secure", renewal.get("insurancecom"));

        CarServiceRequest requests = AppHost.open(CarServiceRequest.class, new Intent());
        ListAdapter list = ((ListView) requests.findViewById(R.id.showComp)).getAdapter();
        assertEquals(2, list.getCount());
        assertEquals("Book Test Drive", ((TextView) list.getView(0, null, null).findViewById(R.id.type)).getText().toString());
        assertEquals("Insurance", ((TextView) list.getView(1, null, null).findViewById(R.id.type)).getText().toString());
    }

    @Test
    public void enquiryIsSentToTheDealer() throws Exception {
        Enquery enquiry = AppHost.open(Enquery.class, new Intent());
        ((EditText) enquiry.findViewById(R.id.queryEditId)).setText("Is the new City in stock?");
        enquiry.findViewById(R.id.submitButton).performClick();
        AppHost.settle(5000);
        assertEquals("Is the new City in stock?", portal.last("cardealer/book_service.php").get("serverid"));
        assertEquals("enquiry", portal.store.first("car_requests", "serverid", "Is the new City in stock?").get("request_for"));
        assertTrue(enquiry.isFinishing());
    }
}
