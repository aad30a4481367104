package com.quareto.custo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quareto.custo.EarnModule.WalletListAcivity;
import com.quareto.custo.model.CompanyInfo;
import com.quareto.custo.model.Option;
import com.quareto.custo.model.Store;
import com.quareto.custo.warrantyTabPages.items.CarWarranty;
import com.quareto.keeper.database.KeeperDao;
import com.valratix.model.GroupItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The main screen: the dashboard (HomeFragmentPage) with the web view that runs the HTML pages
 * through JsBridge, registered as "Android". It also holds what the other screens share.
 */
public class HomeActivity extends AppCompatActivity {

    /** This screen while it lives; null before it starts and after it dies (LauncherActivity tests it). */
    public static Context context;
    public static Activity activity;
    public static HomeActivity instance;
    public static Context appContext;

    public static PreferenceHelper prefs;
    public static KeeperDao dbHelper;
    public static boolean isDebug;

    public static WebView webView;
    public static JsBridge javascriptBridge;
    public static ImageView userImage;

    /** Title bar views of the web pages; this screen's layout has none, so they stay null. */
    public static TextView titleText;
    public static ImageView potaliImage, viewListButton, notificationButton, walletButton, pendulumImage;
    public static View pendulumView;

    /** Message shown on handler message 5, page loaded on handler message 6. */
    public static String userMessage;
    public static String pageFile;

    /** The user's warranties (ListItem), refilled by KeeperDao.LoadWarranties. */
    public static ResultList warrantyStore = new ResultList();
    public static ArrayList<CarWarranty> vehicleList = new ArrayList<CarWarranty>();
    public static int vehicleCount;
    public static ArrayList<GroupItem> groupList = new ArrayList<GroupItem>();
    public static ArrayList<GroupItem> myGroupList = new ArrayList<GroupItem>();
    public static ArrayList<Store> stores = new ArrayList<Store>();
    public static boolean hasClubs;
    public static Option clubInfo;
    public static Option galleryData;

    /** JSON replies cached by company name, and search replies cached by keyword. */
    public static HashMap<String, String> extras = new HashMap<String, String>();
    public static HashMap<String, String> sessionCache = new HashMap<String, String>();

    /** Icons by category id - 1; the resources hold only the generic category icon. */
    public static int[] categoryImages = new int[] { R.drawable.cat_3, R.drawable.cat_3 };

    public static ReviewStore settingsStore = new ReviewStore();
    public static ReviewLists reviewLists = new ReviewLists();

    public static class ReviewStore {
        public ArrayList<ReviewRecord> reviews = new ArrayList<ReviewRecord>();
        public ArrayList<ReviewBookmark> bookmarks = new ArrayList<ReviewBookmark>();
        public ArrayList<ReviewRecord> modalReviews = new ArrayList<ReviewRecord>();
        public ArrayList<ReviewRecord> companyReviews = new ArrayList<ReviewRecord>();
        public ArrayList<ReviewRecord> productReviews = new ArrayList<ReviewRecord>();
    }

    public static class ReviewLists {
        public ArrayList<Type2ReviewItem> type2Reviews = new ArrayList<Type2ReviewItem>();
        public ArrayList<Type3ReviewItem> type3Reviews = new ArrayList<Type3ReviewItem>();
        public ArrayList<Type4ReviewItem> type4Reviews = new ArrayList<Type4ReviewItem>();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                javascriptBridge.ShowMessageToUser(userMessage);
            } else if (msg.what == 6) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl("file:///android_asset/" + pageFile);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar)); // the bar that shows home_menu

        context = this;
        activity = this;
        instance = this;
        appContext = getApplicationContext();
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        prefs = new PreferenceHelper(this);

        // The bridge casts its context to this screen, and KeeperDao opens the database on it.
        JsBridge.mContext = this;
        JsBridge.mActivity = this;
        CmiComplaintPage.context = this; // the bridge's progress dialogs (showProgressBar) show here
        javascriptBridge = new JsBridge(this);
        dbHelper = new KeeperDao();
        loadVehicles();
        UserSession.loadCatalogue(); // the companies and categories the purchase pickers list, from the portal

        webView = (WebView) findViewById(R.id.homeWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(javascriptBridge, "Android");

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.homeContainer, new HomeFragmentPage()).commit();
        }

        // The background services run from the main screen: location reports, missed calls, the update check.
        startService(new Intent(this, GpsService.class));
        startService(new Intent(this, ListenPhoneStateService.class));
        startService(new Intent(this, Addupdateservice.class));

        // The help overlay over the dashboard, until Overlay_screen has shown it once.
        if (prefs.getInt("over_lay", 0) != 1) {
            Intent overlay = new Intent(this, Overlay_screen.class);
            overlay.putExtra("page", 1);
            startActivity(overlay);
        }

        // A push opened on a cold start: LauncherActivity routes it now that this screen lives.
        Bundle noti = getIntent().getBundleExtra("noti");
        if (noti != null) {
            Intent route = new Intent(this, LauncherActivity.class);
            route.putExtras(noti);
            startActivity(route);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
    }

    /** The user's vehicles as Step3Fragment keeps them in the preference "car_added_res". */
    static void loadVehicles() {
        vehicleList.clear();
        try {
            JSONArray cars = new JSONArray(prefs.getString("car_added_res"));
            for (int i = 0; i < cars.length(); i++) {
                JSONObject c = cars.getJSONObject(i);
                vehicleList.add(new CarWarranty("", c.getString("serverId"), c.getString("companyid"),
                        c.getString("company"), c.getString("regi_no"), c.getString("modelname"),
                        c.getString("insurance_date"), c.getString("last_polution"), c.getString("last_service"),
                        c.getString("modelyear"), c.getString("vehicletype"), c.getString("type"), c.getString("cng"),
                        c.getString("insurance_company"), c.getString("contactperson"), c.getString("mobileno"),
                        c.getString("bought_from"), c.getString("km_driven"), c.getString("added_date"),
                        c.getString("createdby")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        vehicleCount = vehicleList.size();
    }

    /** The dashboard's counts, and the verify card hidden once the mobile is verified. */
    void showCounts() {
        if (HomeFragmentPage.clubRwaCount == null) {
            return;
        }
        HomeFragmentPage.clubRwaCount.setText("" + dbHelper.getCompanySubscriptions(prefs, "club").size());
        HomeFragmentPage.subCount.setText("" + dbHelper.getCompanySubscriptions(prefs, "subscription").size());
        HomeFragmentPage.vehicleCount.setText("" + vehicleList.size());
        HomeFragmentPage.applianceCount.setText("" + dbHelper.countWarranties());
        if (prefs.getString("varify_mobile").equals("1")) {
            HomeFragmentPage.applianceLayout.setVisibility(View.GONE);
        }
    }

    /** A marker per company of the user, tagged as HomeFragmentPage's marker click reads it. */
    public static void addCompanyMarkers(GoogleMap map) {
        for (CompanyInfo company : dbHelper.getCompanies()) {
            try {
                LatLng position = new LatLng(Double.parseDouble(company.latitude), Double.parseDouble(company.longitude));
                // the user's vehicle of the make the dealer serves, as CarActivity.bookAService finds it
                String carServerId = "";
                String carType[] = dbHelper.getServiceCenterField(company.companyId, "carType_roadassi").split("@");
                for (CarWarranty car : vehicleList) {
                    if (carType.length > 1 && car.carType.equals(carType[1])) {
                        carServerId = car.serverId;
                        break;
                    }
                }
                map.addMarker(new MarkerOptions().position(position).title(company.name)).setTag(company.companyId
                        + "@@" + company.companyStatus + "@@" + company.subscriptionId + "@@" + company.complaintPageUrl
                        + "@@" + company.name + "@@0@@" + carServerId + "@@{}");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    /** The screens opened from the main screen's menu. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen = null;
        switch (item.getItemId()) {
            case R.id.menu_settings:
                screen = SettingActivity.class;
                break;
            case R.id.menu_terms:
                screen = TermsConditions.class;
                break;
            case R.id.menu_history:
                screen = ShowAllHistory.class;
                break;
            case R.id.menu_daily_check:
                screen = DailyCheckIn.class;
                break;
            case R.id.menu_vendors:
                screen = com.quareto.vendor.ViewVendorsOnMap.class;
                break;
            case R.id.menu_groups:
                screen = com.valratix.GroupActivity.class;
                break;
            case R.id.menu_wallet:
                screen = WalletListAcivity.class;
                break;
            case R.id.menu_notify:
                screen = NotifyActivity.class;
                break;
            case R.id.menu_enquiry:
                screen = com.quareto.custo.warrantyTabPages.Enquery.class;
                break;
        }
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }

    public void sendHandlerMessage(int what, Context context) {
        handler.sendEmptyMessage(what);
    }

    public void showLocationDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setTitle("Location");
                builder.setMessage("Please turn on location");
                builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
            }
        });
    }

    /** Removes the notifications this app has put in the status bar. */
    public static void cancelNotificationAlarm() {
        NotificationManager notificationManager = (NotificationManager) appContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /** Offers the first-time scratch card once the overlay is closed. */
    public static void showUpdateDialog(final String cardImage, final String cardId, String cardName) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.update_version_dialog);
        dialog.setCanceledOnTouchOutside(true);
        ((TextView) dialog.findViewById(R.id.tv2)).setText(cardName);
        ((TextView) dialog.findViewById(R.id.textView2)).setText("Scratch Now");
        ((TextView) dialog.findViewById(R.id.textView3)).setText("Later");
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(activity, ScratchCards.class);
                intent.putExtra("url", cardImage);
                intent.putExtra("scr_id", cardId);
                activity.startActivity(intent);
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The user left the group on the server; drop it from the local table too. */
    public void onGroupRemoved(int groupId) {
        dbHelper.deleteGroup(groupId);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar calendar = Calendar.getInstance();
        if (id == 100) {
            // JsBridge.openDatePicker: the page gets back its parameter and the date picked.
            return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                    webView.loadUrl("javascript:window.setDate('" + JsBridge.dateParameter + "', '" + date + "')");
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else if (id == 101) {
            // JsBridge.openTimePicker
            return new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String time = String.format("%02d:%02d", hourOfDay, minute);
                    webView.loadUrl("javascript:window.setTime('" + time + "')");
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        }
        return super.onCreateDialog(id);
    }

    /**
     * CAMERA_COMPLETED: CameraActivity saved the picture JsBridge.startCamera named. FILE_SELECT:
     * the file picked for JsBridge.attachFile. PICK_CONTACT: the phone number picked for
     * JsBridge.openContactList. 111 and 1211 are share choosers, which hand nothing back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JsBridge.CAMERA_COMPLETED && resultCode == RESULT_OK) {
            JsBridge.setWartyPic();
        } else if (requestCode == JsBridge.FILE_SELECT && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            JsBridge.setWartyAttachment(uri, getFilePath(uri));
        } else if (requestCode == 400 && resultCode == RESULT_OK && data != null) {
            JsBridge.barcodeResult = data.getStringExtra("Result");
        } else if (requestCode == JsBridge.PICK_CONTACT) {
            JsBridge.bAddressActivityFinished = true;
            if (resultCode == RESULT_OK && data != null) {
                Cursor cursor = getContentResolver().query(data.getData(),
                        new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        javascriptBridge.setSelectedNameAndNumberFromAddressBook(cursor.getString(0),
                                cursor.getString(1));
                    }
                    cursor.close();
                }
            }
        }
    }

    /** The file behind a picked uri; the bridge opens and uploads attachments by path. */
    private String getFilePath(Uri uri) {
        String path = uri.getPath();
        Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
