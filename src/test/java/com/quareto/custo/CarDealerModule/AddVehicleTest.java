package com.quareto.custo.CarDealerModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quareto.custo.AppHost;
import com.quareto.custo.HomeActivity;
import com.quareto.custo.HomeFragmentPage;
import com.quareto.custo.PortalTest;
import com.quareto.custo.R;
import com.quareto.custo.SplshScreen;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.Store;

/** Adding a vehicle in three steps: saved on the server, in the app's car list and counted on the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class AddVehicleTest extends PortalTest {

    private MainActivity wizard;

    @Before
    public void openWizard() throws Exception {
        synchronized (portal.store) {
            if (portal.store.table("service_centers").isEmpty()) {
                portal.store.insert("companies", Store.row("company_id", "31", "name", "Capital Honda"));
                portal.store.insert("service_centers", Store.row("company", "Honda", "company_id", "31", "service_products", "cars",
                        "service_center_name", "Honda Okhla", "company_address", "Okhla", "contact_person", "Vikas",
                        "email_id", "okhla@dealer.example", "mobile_no", "5550200001", "city", "Delhi",
                        "latitude", "28.53", "longitude", "77.27"));
            }
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_id", "7").commit();
        Activity splash = AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN));
        for (Activity a = AppHost.next(splash, 3000); a != null; a = AppHost.next(a, 1000)) {
        }
        AppHost.settle(3000); // the company data the app fetches as it starts
        wizard = AppHost.open(MainActivity.class, new Intent());
    }

    /** The user adds a vehicle of the make in the wizard, once the app has started; its id on the server. */
    public static String addVehicle(String make) throws Exception {
        AddVehicleTest user = new AddVehicleTest();
        AppHost.settle(3000);
        user.wizard = AppHost.open(MainActivity.class, new Intent());
        user.save(make);
        java.util.List<Map<String, String>> rows = portal.store.table("vehicles");
        return rows.get(rows.size() - 1).get("id");
    }

    private View step(Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private int page() {
        return ((ViewPager) wizard.findViewById(R.id.pager)).getCurrentItem();
    }

    /** The user picks the date in the dialog the button opens. */
    private void pickDate(View button, int year, int month, int day) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fillStep1(String make) {
        View one = step(Step1Fragment.class);
        ((EditText) one.findViewById(R.id.reg1)).setText("HR26CD");
        ((EditText) one.findViewById(R.id.reg2)).setText("4321");
        ((EditText) one.findViewById(R.id.modelid)).setText("City");
        android.widget.Spinner makes = (android.widget.Spinner) one.findViewById(R.id.companySpinner);
        for (int i = 0; i < makes.getCount(); i++) {
            if (make.equals(makes.getItemAtPosition(i))) {
                makes.setSelection(i);
            }
        }
        one.findViewById(R.id.editText11).performClick();
        Dialog year = ShadowDialog.getLatestDialog();
        ((NumberPicker) year.findViewById(R.id.numberPicker1)).setValue(2015);
        year.findViewById(R.id.button1).performClick();
    }

    @Test
    public void vehicleAddedInThreeStepsIsSavedListedAndCounted() throws Exception {
        int before = HomeActivity.vehicleList.size();
        ToggleButton car = (ToggleButton) step(Step1Fragment.class).findViewById(R.id.tb1);
        if (!car.isChecked()) {
            car.performClick();
        }
        fillStep1("Honda");
        step(Step1Fragment.class).findViewById(R.id.buttonnext).performClick();
        assertEquals(1, page());

        View two = step(Step2Fragment.class);
        ((EditText) two.findViewById(R.id.insurancecompanyid)).setText("Secure Insurance");
        ((EditText) two.findViewById(R.id.contactpersonnameid)).setText("Asha");
        ((EditText) two.findViewById(R.id.mobilenoid)).setText("5550300001");
        pickDate(two.findViewById(R.id.insurancedateid), 2025, 2, 7);
        assertEquals("7-3-2025", ((TextView) two.findViewById(R.id.insurancedatepickerid)).getText().toString());
        // Previous goes back one step, and Next comes back.
        two.findViewById(R.id.buttonprevious).performClick();
        assertEquals(0, page());
        step(Step1Fragment.class).findViewById(R.id.buttonnext).performClick();
        step(Step2Fragment.class).findViewById(R.id.buttonnext).performClick();
        assertEquals(2, page());

        View three = step(Step3Fragment.class);
        ((EditText) three.findViewById(R.id.editText12)).setText("Capital Honda");
        ((EditText) three.findViewById(R.id.kmsdrivenidedit)).setText("12000");
        pickDate(three.findViewById(R.id.lastservicedateeditid), 2025, 5, 1);
        three.findViewById(R.id.buttonsave).performClick();
        AppHost.settle(5000);

        java.util.List<Map<String, String>> rows = portal.store.find("vehicles", "regi_no", "HR26CD 4321");
        Map<String, String> saved = rows.get(rows.size() - 1); // the other tests save the same car
        assertEquals("7", saved.get("userid"));
        assertEquals("Honda", saved.get("company"));
        assertEquals("31", saved.get("companyid")); // its dealer, whose centres serve Hondas
        assertEquals("City", saved.get("modelname"));
        assertEquals("2015", saved.get("modelyear"));
        assertEquals("7-3-2025", saved.get("insurance_date"));
        assertEquals("1-6-2025", saved.get("last_service"));
        assertEquals(before + 1, HomeActivity.vehicleList.size());
        assertEquals(saved.get("id"), HomeActivity.vehicleList.get(before).serverId);
        assertEquals(String.valueOf(before + 1), HomeFragmentPage.vehicleCount.getText().toString());
        assertTrue(wizard.isFinishing());
    }

    private void nextToStep3() {
        step(Step1Fragment.class).findViewById(R.id.buttonnext).performClick();
        step(Step2Fragment.class).findViewById(R.id.buttonnext).performClick();
    }

    private void save(String make) throws Exception {
        fillStep1(make);
        nextToStep3();
        step(Step3Fragment.class).findViewById(R.id.buttonsave).performClick();
        AppHost.settle(5000);
    }

    @Test
    public void vehicleAddedIsCountedAndListedAfterTheAppStartsAgain() throws Exception {
        save("Honda");
        HomeActivity.vehicleList.clear(); // a new process
        Activity splash = AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN));
        for (Activity a = AppHost.next(splash, 3000); a != null; a = AppHost.next(a, 1000)) {
        }
        assertEquals("1", HomeFragmentPage.vehicleCount.getText().toString());
        assertEquals("31", HomeActivity.vehicleList.get(0).companyId);
        Activity tabs = AppHost.open(com.quareto.custo.WarrantyTabsActivity.class, new Intent().putExtra("position", 2));
        AppHost.settle(1000);
        assertTrue(AppHost.describe(tabs), AppHost.describe(tabs).contains("HR26CD 4321"));
    }

    @Test
    public void theVehiclesServiceCentresAreThoseOfTheDealersOfItsMake() throws Exception {
        save("Honda");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity centres = AppHost.open(com.quareto.custo.warrantyTabPages.CarServiceCenter.class, new Intent()
                .putExtra("position", HomeActivity.vehicleList.size() - 1).putExtra("page", "car_list"));
        final com.google.android.gms.maps.GoogleMap[] map = new com.google.android.gms.maps.GoogleMap[1];
        ((com.google.android.gms.maps.MapView) centres.findViewById(R.id.mapView1)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500)); // the markers come after a second
        assertEquals(1, map[0].getMarkers().size());
        assertEquals(28.53, map[0].getMarkers().get(0).getPosition().latitude, 1e-6);
        assertTrue(String.valueOf(map[0].getMarkers().get(0).getTag()).endsWith("@@31"));
        assertEquals("Honda Service Center", ((android.support.v7.app.AppCompatActivity) centres).getSupportActionBar().getTitle());
    }

    @Test
    public void theCentresMapAsksForLocationAndShowsItOnceAllowed() throws Exception {
        save("Honda");
        Activity centres = AppHost.open(com.quareto.custo.warrantyTabPages.CarServiceCenter.class, new Intent()
                .putExtra("position", HomeActivity.vehicleList.size() - 1).putExtra("page", "car_list"));
        String[] asked = shadowOf(centres).getLastRequestedPermission().requestedPermissions;
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked); // the user allows it
        centres.onRequestPermissionsResult(99, asked, new int[] { android.content.pm.PackageManager.PERMISSION_GRANTED });
        final com.google.android.gms.maps.GoogleMap[] map = new com.google.android.gms.maps.GoogleMap[1];
        ((com.google.android.gms.maps.MapView) centres.findViewById(R.id.mapView1)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertTrue(map[0].isMyLocationEnabled());
        assertEquals(1, map[0].getMarkers().size());
    }

    @Test
    public void shortRegistrationIsRefused() throws Exception {
        fillStep1("Honda");
        ((EditText) step(Step1Fragment.class).findViewById(R.id.reg2)).setText("12");
        nextToStep3();
        int calls = portal.calls.size();
        step(Step3Fragment.class).findViewById(R.id.buttonsave).performClick();
        AppHost.settle(1000);
        assertEquals("Enter valid registration number", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(calls, portal.calls.size());
    }

    @Test
    public void scooterChosenLastTimeIsSavedAsScooter() throws Exception {
        ((ToggleButton) step(Step1Fragment.class).findViewById(R.id.tb3)).performClick();
        wizard.finish();
        wizard = AppHost.open(MainActivity.class, new Intent());
        assertTrue(((ToggleButton) step(Step1Fragment.class).findViewById(R.id.tb3)).isChecked());
        fillStep1("Vespa");
        ((EditText) step(Step1Fragment.class).findViewById(R.id.reg1)).setText("MH12EF");
        nextToStep3();
        step(Step3Fragment.class).findViewById(R.id.buttonsave).performClick();
        AppHost.settle(5000);
        assertEquals("SCOOTER", portal.last("cardealer/add_vehicle.php").get("vehicletype"));
        assertEquals("Vespa", portal.last("cardealer/add_vehicle.php").get("company"));
    }
}
