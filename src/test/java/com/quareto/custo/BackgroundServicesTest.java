package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app's services and small screens: location reports, the update service, the scanner, the image and notice screens. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest extends PortalTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Location at(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** The signed-up user's start: the splash, then the main screen, which starts the background services. */
    private void startTheApp() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", "7").putInt("over_lay", 1).commit();
        AppHost.next(AppHost.open(SplshScreen.class, new Intent(Intent.ACTION_MAIN)), 3000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAppReportsTheLatestPositionFromItsStart() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(at(28.61, 77.21));

        startTheApp();
        assertEquals(28.61, HomeFragmentPage.googleMap.getCameraPosition().target.latitude, 0.0001);
        // The phone moves; the next reading, five seconds on, reports the new fix.
        shadowOf(locations).simulateLocation(at(19.07, 72.87));
        Thread.sleep(5300);
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("LocationReporter");
        assertEquals("19.07,72.87", reports.get(reports.size() - 1).msg);

        // Started again and then stopped, the service follows the location no more.
        int following = shadowOf(locations).getLocationUpdateListeners().size();
        Robolectric.buildService(GpsService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
        assertEquals(following, shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void updateServiceRemindsFromTheAppsStartAndComesBackWhenStopped() throws Exception {
        startTheApp();
        assertEquals("ontask checkkkk", ShadowToast.getTextOfLatestToast());

        Robolectric.buildService(Addupdateservice.class).create().destroy();
        assertEquals(Addupdateservice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void scannedCodeReachesThePage() throws Exception {
        HomeActivity home = AppHost.open(HomeActivity.class, new Intent(app, HomeActivity.class));
        HomeActivity.javascriptBridge.runbarcode("");
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        SimpleBarCodeScanner scanner = AppHost.open(SimpleBarCodeScanner.class, scan.intent);

        // The camera view decodes a code.
        scanner.handleResult(new Result("8901234567890", null, null, BarcodeFormat.EAN_13));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("EAN_13", shadowOf(scanner).getResultIntent().getStringExtra("Format"));
        shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("8901234567890", HomeActivity.javascriptBridge.getBarcodeValue());
    }

    @Test
    public void imageAndNoticeScreensShowWhatTheyAreOpenedWith() throws Exception {
        ShowImage image = AppHost.open(ShowImage.class, new Intent(app, ShowImage.class)
                .putExtra("image", "android.resource://" + app.getPackageName() + "/" + R.drawable.warty4));
        assertNotNull(((ImageView) image.findViewById(R.id.image)).getDrawable());

        NotifyActivity notice = AppHost.open(NotifyActivity.class, new Intent(app, NotifyActivity.class));
        assertTrue(AppHost.describe(notice).contains("You have successfully opened the activity associated with the notification!"));
    }
}
