package com.quareto.custo;

import android.content.Context;

import com.quareto.custo.model.Company;
import com.quareto.keeper.database.KeeperDao;

import java.util.ArrayList;

/**
 * Session state of the signed-up user, shared by the screens, the bridge and the server calls.
 */
public class UserSession {

    public static int userId;
    public static String appKey = "";
    public static String name = "";
    public static String userName = "";
    public static String customerName = "";
    public static String email = "";
    public static String userEmail = "";
    public static String mobile = "";
    public static String mobileNo = "";
    public static String mobileNumber = "";
    public static String msisdn = "";
    public static String regImei = "";
    public static String regMobile = "";
    public static String imageUrl = "";
    public static String dob = "";
    public static String referCode = "";
    public static String country = "";
    public static String countryName = "";
    public static String encryptionKey = "";
    public static String companyName = "";
    public static String companyPhone = "";
    public static String companyAddress = "";
    public static String website = "";
    public static String currentBalance = "";

    public static int referralId;
    public static int planType;
    public static int subscriptionStatus;
    public static int subscriber;
    public static int reviewConfig;
    public static int tipsStatus;
    public static int profileState;
    public static int age;
    public static int genderId;
    public static int stateId;
    public static int professionId;
    public static int cityId;
    public static int countryId;
    public static int pincode;
    public static int regType;
    public static int rebateCredit;
    public static int rechargeUnits;
    public static int walletTotal;
    public static int selectedIndex;
    public static int restoreFlag;
    public static int syncFlag;

    public static boolean signupPending;
    public static boolean sessionReady;

    public static ArrayList<Category> categories = new ArrayList<Category>();
    public static ArrayList<Category> categoryCodes = new ArrayList<Category>();
    public static ArrayList<Company> companies = new ArrayList<Company>();

    /** A product category with its products and subcategories. */
    public static class Category {
        public String id = "";
        public String code = "";
        public String name = "";
        public ArrayList<Entry> products = new ArrayList<Entry>();
        public ArrayList<SubCategory> subCategories = new ArrayList<SubCategory>();
    }

    public static class SubCategory {
        public String id = "";
        public String code = "";
        public String name = "";
        public ArrayList<Entry> companies = new ArrayList<Entry>();
    }

    /** A product or company listed under a category. */
    public static class Entry {
        public String id = "";
        public String name = "";
    }

    /** Puts a fresh session in place; a new session still has to sign up. */
    public static void resetDefaults() {
        userId = 0;
        mobile = "";
        email = "";
        name = "";
        categories.clear();
        categoryCodes.clear();
        companies.clear();
        signupPending = true;
        sessionReady = true;
    }

    /** Reads the signed-up user from the app's preferences. */
    public static void loadSession(Context context) {
        applyPreferences(new PreferenceHelper(context));
    }

    public static void applyPreferences(PreferenceHelper prefs) {
        String id = prefs.getString("user_id");
        if (id.matches("[0-9]+")) {
            userId = Integer.parseInt(id);
        }
        mobile = prefs.getString("mobile_no");
        email = prefs.getString("email");
    }

    public static void saveSession(Context context) {
        PreferenceHelper prefs = new PreferenceHelper(context);
        prefs.putString2("mobile_no", mobile);
        prefs.putString2("email", email);
    }

    /** Brings back the data saved before a reinstall. */
    public static void restoreSession() {
        CommonFunctions.prepareData();
        restoreFlag = 0;
    }

    /** Fetches the profiles from the server; a successful sync asks for the refresh page. */
    public static void syncSession() {
        syncFlag = SclRequests.fetchProfiles(false) == 1 ? 1 : 0;
    }

    /** Reloads the stored warranties into the lists the screens show. */
    public static void loadWarranties(PreferenceHelper prefs) {
        new KeeperDao().LoadWarranties(prefs);
    }
}
