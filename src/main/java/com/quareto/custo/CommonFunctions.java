package com.quareto.custo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareto.custo.internetconeection.ConnectionChecker;
import com.quareto.custo.warrantyTabPages.items.ServiceCenter;
import com.quareto.keeper.database.KeeperDao;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Helpers shared by the screens: storage folders, small files and logs, settings, device
 * details, contacts and voice notes.
 */
public class CommonFunctions {

    public static boolean initialized = false;
    public static String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Custo";
    public static String wartyDir = baseDir;
    public static String mediaDir = baseDir + "/media";
    public static int playbackState = 1;

    static final String BACKUP_FILE = "PhoneBookBackup.txt";

    private static Context appContext;
    private static MediaPlayer player;
    private static MediaRecorder recorder;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        prepareStorage();
        prepareSettings();
        UserSession.loadSession(context);
        initialized = true;
    }

    public static void prepareStorage() {
        new File(wartyDir, "pics").mkdirs();
        new File(wartyDir, "voice").mkdirs();
        new File(baseDir, "Warty").mkdirs();
        new File(mediaDir).mkdirs();
    }

    public static void prepareSettings() {
        UserSession.tipsStatus = new PreferenceHelper(appContext).getInt("tips_status", 0);
    }

    /** Puts the phone details saved by savePhoneInfo back into the session. */
    public static void prepareData() {
        PreferenceHelper prefs = new PreferenceHelper(appContext);
        UserSession.appKey = prefs.getString("app_key");
        UserSession.userEmail = prefs.getString("user_email");
        UserSession.mobileNo = prefs.getString("user_mobile");
        UserSession.referralId = prefs.getInt("referral_id", 0);
        UserSession.planType = prefs.getInt("plan_type", 0);
    }

    public static void refreshKeeper() {
        prepareStorage();
        prepareSettings();
    }

    public static String getStoragePath() {
        return wartyDir;
    }

    public static void savePhoneInfo(String appKey, String email, String mobile, int referralId, int planType,
                                     String planName, Context context) {
        PreferenceHelper prefs = new PreferenceHelper(context);
        prefs.putString2("app_key", appKey);
        prefs.putString2("user_email", email);
        prefs.putString2("user_mobile", mobile);
        prefs.putInt2("referral_id", referralId);
        prefs.putInt2("plan_type", planType);
        prefs.putString2("plan_name", planName);
    }

    public static void saveCounter(int flag) {
        new PreferenceHelper(appContext).putInt2("terms_accepted", flag);
    }

    public static int readCounter() {
        return new PreferenceHelper(appContext).getInt("terms_accepted", 0);
    }

    public static void saveTipsCounter() {
        new PreferenceHelper(appContext).putInt2("tips_status", UserSession.tipsStatus);
    }

    public static String getDeviceId2(Context context) {
        String deviceId = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = manager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String readAssetFile(String fileName, Context context) {
        try {
            return readAll(new InputStreamReader(context.getAssets().open(fileName)));
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Reads a file the server refreshed into the Warty folder. */
    public static String readWartyFile(String fileName) {
        return readFile(new File(baseDir, "Warty/" + fileName));
    }

    /** Reads the messages writeMessageLog saved for the given number. */
    public static String readTextFile(String phoneNumber) {
        return readFile(new File(wartyDir, phoneNumber + ".txt"));
    }

    /** Reads the last phone-book backup: count@@date@@time@@contacts@@location. */
    public static String readBackupFile() {
        return readFile(new File(wartyDir, BACKUP_FILE));
    }

    /**
     * Saves the body of every message read into JsBridge.PhoneMessages from the given number,
     * one a line.
     */
    public static void writeMessageLog(int count, String phoneNumber) {
        String[] rows = JsBridge.PhoneMessages.split("@@");
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < rows.length && i <= count; i++) {
            String address = "";
            String body = "";
            for (String column : rows[i].split("QQQ")) {
                String[] pair = column.split("Q@Q", 2);
                if (pair.length < 2) {
                    continue;
                }
                if (pair[0].equals("address")) {
                    address = pair[1];
                } else if (pair[0].equals("body")) {
                    body = pair[1];
                }
            }
            if (address.equals(phoneNumber)) {
                text.append(body).append('\n');
            }
        }
        writeFile(new File(wartyDir, phoneNumber + ".txt"), text.toString(), false);
    }

    public static void appendClubLog(String message) {
        writeFile(new File(wartyDir, "club.log"), stamp() + " " + message + "\n", true);
    }

    public static void writeLog(String message) {
        writeFile(new File(wartyDir, "custo.log"), stamp() + " " + message + "\n", true);
    }

    /** Keeps a record of a transfer that could not be sent. */
    public static void saveBackup(int mobile, int amount, int status, String comment) {
        writeFile(new File(wartyDir, "transfers.csv"),
                mobile + "," + amount + "," + status + "," + comment + "," + stamp() + "\n", true);
    }

    public static boolean addContact(Context context, String name, String number) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static ArrayList<ServiceCenter> parseServiceCenters(String json) {
        ArrayList<ServiceCenter> centers = new ArrayList<ServiceCenter>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                centers.add(new ServiceCenter("", o.getString("id"), o.getString("service_products"),
                        o.getString("service_center_name"), o.getString("company_address"),
                        o.getString("contact_person"), o.getString("email_id"), o.getString("mobile_no"),
                        o.getString("password"), o.getString("state_id"), o.getString("city"),
                        o.getString("latitude"), o.getString("longitude"), o.getString("date_added"),
                        o.getString("acronym")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return centers;
    }

    /** Records a voice note into the voice folder; its name goes to the bridge. */
    public static void startVoiceRecording() {
        String fileName = "voice_" + System.currentTimeMillis() + ".3gp";
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(new File(wartyDir + "/voice", fileName).getAbsolutePath());
            recorder.prepare();
            recorder.start();
            JsBridge.lastVoiceRecordingFileNameForCustomProfile = fileName;
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
        }
    }

    public static void stopVoiceRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Action 1 plays the voice note, any other action stops it. playbackState is 0 while it
     * plays and 1 once it has ended. Returns 1 on success, 0 otherwise.
     */
    public static int controlPlayback(int action, String fileName) {
        if (player != null) {
            player.release();
            player = null;
            playbackState = 1;
        }
        if (action != 1) {
            return 1;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(voicePath(fileName));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playbackState = 1;
                }
            });
            player.prepare();
            player.start();
            playbackState = 0;
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void playSound(String fileName, Context context) {
        MediaPlayer sound = MediaPlayer.create(context, Uri.fromFile(new File(voicePath(fileName))));
        if (sound != null) {
            sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            sound.start();
        }
    }

    /** Asks for a mobile number and transfers the warranty to it. */
    public void showTransferDialog(final String warrantyId, final Activity activity, KeeperDao dao) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_trancefer_warranty);
        dialog.setCanceledOnTouchOutside(true);
        RelativeLayout ok = (RelativeLayout) dialog.findViewById(R.id.ok);
        final EditText numberTextView = (EditText) dialog.findViewById(R.id.numberTextView);
        TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
        textView1.setText("Enter the mobile number to transfer this warranty to");
        TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
        textView2.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String number = numberTextView.getText().toString();
                if (!number.matches("^[0-9]{10}$")) {
                    numberTextView.setError("Please provide correct Mobile Number");
                } else if (!ConnectionChecker.isConnected(activity)) {
                    new DialogHelper2(activity).showMessageDialog(activity.getString(R.string.internet_message));
                } else {
                    dialog.dismiss();
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected String doInBackground(Void... params) {
                            return CustoServer.shareWarranty(warrantyId, number);
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            String message = "Try again later";
                            try {
                                message = new JSONObject(result).getString("msg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            new DialogHelper2(activity).showMessageDialog(message);
                        }
                    }.execute();
                }
            }
        });
        dialog.show();
    }

    /** Shows a company's contact details; mobile, email and website open the matching app. */
    public void showCompanyDialog(final Activity activity, String address, final String email, final String mobile,
                                  String productId, String companyId, final String website) {
        KeeperDao dao = new KeeperDao(activity);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yuho_info_dialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView compName = (TextView) dialog.findViewById(R.id.compNmae);
        TextView mobileView = (TextView) dialog.findViewById(R.id.mobile);
        TextView mailView = (TextView) dialog.findViewById(R.id.email);
        TextView webView = (TextView) dialog.findViewById(R.id.website);
        ImageView logo = (ImageView) dialog.findViewById(R.id.copanyLogo);
        compName.setText(dao.getCompanyField2(companyId, "name") + "\n" + address);
        mobileView.setText(mobile);
        mailView.setText(email);
        webView.setText(website);
        String logoUrl = dao.getCompanyLogo(companyId, "2");
        if (!logoUrl.equals("")) {
            Picasso.with(activity).load(logoUrl).into(logo);
        }
        mobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
            }
        });
        mailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
            }
        });
        dialog.findViewById(R.id.goToWebsite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = website.startsWith("http") ? website : "http://" + website;
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        dialog.findViewById(R.id.cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static String voicePath(String fileName) {
        return fileName.contains("/") ? fileName : wartyDir + "/voice/" + fileName;
    }

    private static String stamp() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
    }

    private static String readFile(File file) {
        try {
            return readAll(new FileReader(file));
        } catch (IOException e) {
            return "";
        }
    }

    private static String readAll(Reader in) throws IOException {
        BufferedReader reader = new BufferedReader(in);
        StringBuilder text = new StringBuilder();
        String line = reader.readLine();
        while (line != null) {
            text.append(line);
            line = reader.readLine();
            if (line != null) {
                text.append('\n');
            }
        }
        reader.close();
        return text.toString();
    }

    static void writeFile(File file, String text, boolean append) {
        try {
            FileWriter writer = new FileWriter(file, append);
            try {
                writer.write(text);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
