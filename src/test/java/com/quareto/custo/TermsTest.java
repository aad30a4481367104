package com.quareto.custo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quareto.keeper.database.KeeperDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The terms screens, the app's web page screen with its link hooks, and the help overlay. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest extends PortalTest {

    private final PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());

    @Test
    public void termsShowTheAppTermsAndAcceptCloses() {
        TermsConditions terms = AppHost.open(TermsConditions.class, new Intent());
        WebView page = terms.findViewById(R.id.webViewtermsandcodition);
        assertEquals("file:///android_asset/custo_terms.html", shadowOf(page).getLastLoadedUrl());
        AppHost.withOnClick(terms.getWindow().getDecorView(), "Accept").performClick();
        assertTrue(terms.isFinishing());
    }

    private static WebView page(Activity screen) {
        return screen.findViewById(R.id.notificationWebView);
    }

    @Test
    public void webPageShowsItsTitleAndUrlAndTryAgainOnError() {
        Intent intent = new Intent().putExtra("url", "http://portal.example/club/bills?userid=7").putExtra("page", "my_bill");
        TermConditionWebview screen = AppHost.open(TermConditionWebview.class, intent);
        assertEquals("My Bills", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
        assertEquals("http://portal.example/club/bills?userid=7", shadowOf(page(screen)).getLastLoadedUrl());
        shadowOf(page(screen)).getWebViewClient().onReceivedError(page(screen), -2, "down", "http://portal.example/club/bills");
        assertEquals("file:///android_asset/tryagain.html#dashbaord_page", shadowOf(page(screen)).getLastLoadedUrl());

        TermConditionWebview fallback = AppHost.open(TermConditionWebview.class, new Intent());
        assertEquals("file:///android_asset/cuto_terms.html", shadowOf(page(fallback)).getLastLoadedUrl());
    }

    @Test
    public void linkHooksReloadAddSurveyPointsAndReturnBooking() {
        prefs.putInt2("wallet", 20);
        TermConditionWebview survey = AppHost.open(TermConditionWebview.class,
                new Intent().putExtra("url", "http://portal.example/survey/1").putExtra("page", "survey"));
        WebViewClient client = shadowOf(page(survey)).getWebViewClient();
        client.shouldOverrideUrlLoading(page(survey), "http://portal.example/survey/1#reload");
        assertEquals("http://portal.example/survey/1", shadowOf(page(survey)).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(page(survey), "http://other.example/offer"));
        assertEquals("http://other.example/offer", shadowOf(survey).getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(page(survey), "http://portal.example/survey/1/surveydone");
        client.shouldOverrideUrlLoading(page(survey), "http://portal.example/survey/1/surveydone");
        assertEquals(25, prefs.getInt("wallet", 0));
        assertTrue(survey.isFinishing());

        TermConditionWebview booking = AppHost.open(TermConditionWebview.class,
                new Intent().putExtra("url", "http://portal.example/book").putExtra("page", "book_now"));
        shadowOf(page(booking)).getWebViewClient().shouldOverrideUrlLoading(page(booking), "http://portal.example/bookingsuccess");
        assertEquals(2, shadowOf(booking).getResultCode());
        assertEquals("success", shadowOf(booking).getResultIntent().getStringExtra("MESSAGE"));
    }

    @Test
    public void helpOverlayOnceThenTheFirstScratchCard() throws Exception {
        prefs.putString2("firsttime_scratch_id", "12");
        prefs.putString2("scratch_point", "50");
        prefs.putString2("user_id", "7");
        HomeActivity home = AppHost.open(HomeActivity.class, new Intent());
        new KeeperDao().insertScratchCard("12", "12", "50", "points", "Welcome gift", "Custo", "", "12", "", "3");
        Activity overlay = AppHost.next(home, 0);
        assertEquals(Overlay_screen.class, overlay.getClass());
        assertEquals(1, prefs.getInt("over_lay", 0));
        overlay.findViewById(R.id.imageView).performClick();
        assertTrue(overlay.isFinishing());
        TextView card = ShadowDialog.getLatestDialog().findViewById(R.id.tv2);
        assertEquals("Welcome gift", card.getText().toString());
    }
}
