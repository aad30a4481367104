package com.quareto.custo;

import android.content.Context;
import android.os.AsyncTask;

import com.quareto.custo.model.Company;
import com.quareto.keeper.database.KeeperDao;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.HashMap;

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

    /**
     * Reads the portal's settings/companies.xml: its companies (their company-table fields as attributes, and
     * code, the name of a company's catalogue file) are kept in the company table (a company with service
     * centres also in company_all_service_center, each deal, its deal_table fields as attributes, in
     * deal_table, and each of the user's subscriptions, its subscription fields as attributes, in subscription),
     * whose companies are listed
     * in companies, each with its code at the same index of categoryCodes; each category (id, name) is listed in
     * categories with its sub_category (id, name) and their comp (id, name), and its product (id, name).
     * The file is fetched in the background; the database and the lists are filled on the main thread.
     */
    public static void loadCatalogue() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return CustoServer.fetchUrl(AppConfig.httpPrefix + AppConfig.companiesXmlUrl + "?userid=" + HomeActivity.prefs.getString("user_id"));
            }

            @Override
            protected void onPostExecute(String text) {
                readCatalogue(text);
            }
        }.execute();
    }

    static void readCatalogue(String text) {
        try {
            Document xml = new XmlApi().parseXml(text);
            KeeperDao dao = new KeeperDao();
            HashMap<String, String> codes = new HashMap<String, String>();
            NodeList list = xml.getElementsByTagName("company");
            for (int i = 0; i < list.getLength(); i++) {
                Element c = (Element) list.item(i);
                dao.saveCompany(c.getAttribute("comp_id"), c.getAttribute("name"), c.getAttribute("logo"),
                        c.getAttribute("website"), c.getAttribute("tieup_state"), c.getAttribute("compalain_status"),
                        c.getAttribute("company_status"), c.getAttribute("service_center_url"),
                        c.getAttribute("complaint_page_url"), c.getAttribute("location_flag"), c.getAttribute("email"),
                        c.getAttribute("emailsupport"), c.getAttribute("mobile"), c.getAttribute("phone_no"),
                        c.getAttribute("address"), c.getAttribute("m_state_id"), c.getAttribute("facebook"),
                        c.getAttribute("twitter"), c.getAttribute("banner_img"), c.getAttribute("rules"),
                        c.getAttribute("rating"), c.getAttribute("food_service"), c.getAttribute("lat"),
                        c.getAttribute("lon"), c.getAttribute("short_name"), c.getAttribute("faq_url"),
                        c.getAttribute("manual_url"), c.getAttribute("contact_us"), c.getAttribute("product_url"));
                codes.put(c.getAttribute("comp_id"), c.getAttribute("code"));
                if (c.hasAttribute("service_cetner_json")) {
                    dao.saveCompanyAllServiceCenter(c.getAttribute("comp_id"), c.getAttribute("service_cetner_json"),
                            c.getAttribute("service_center_timing"), c.getAttribute("showroom_json"),
                            c.getAttribute("showroom_timing"), c.getAttribute("road_side_assistence"), c.getAttribute("car_type"));
                }
            }
            list = xml.getElementsByTagName("deal");
            for (int i = 0; i < list.getLength(); i++) {
                Element d = (Element) list.item(i);
                dao.saveDeal(d.getAttribute("deal_id"), d.getAttribute("company_id"), d.getAttribute("category_id"),
                        d.getAttribute("category_name"), d.getAttribute("subcate_id"), d.getAttribute("subCat_name"),
                        d.getAttribute("product_id"), d.getAttribute("pro_name"), d.getAttribute("modal_id"),
                        d.getAttribute("modal_name"), d.getAttribute("specific_product_id"), d.getAttribute("image"),
                        d.getAttribute("todate"), d.getAttribute("fromdate"), d.getAttribute("date_added"),
                        d.getAttribute("is_enable"), d.getAttribute("type"), d.getAttribute("message"),
                        d.getAttribute("keytype"), d.getAttribute("deal_url"), d.getAttribute("exchange_scheme"),
                        d.getAttribute("dealOn"));
            }
            list = xml.getElementsByTagName("subscription");
            for (int i = 0; i < list.getLength(); i++) {
                Element u = (Element) list.item(i);
                dao.saveSubscription(u.getAttribute("subscriptionid"), u.getAttribute("companyid"), u.getAttribute("crm_userid"),
                        u.getAttribute("crm_companyid"), u.getAttribute("crm_companyname"), u.getAttribute("startdate"),
                        u.getAttribute("enddate"), u.getAttribute("user_role"), u.getAttribute("amc_product"),
                        u.getAttribute("amc_product_image"), u.getAttribute("user_rating"), u.getAttribute("membership_no"),
                        u.getAttribute("sub_pro_id"));
            }
            companies.clear();
            dao.loadCompanies("forAll");
            categoryCodes.clear();
            for (Company company : companies) {
                Category code = new Category();
                code.code = codes.get(company.companyId);
                categoryCodes.add(code);
            }
            categories.clear();
            list = xml.getElementsByTagName("category");
            for (int i = 0; i < list.getLength(); i++) {
                Element c = (Element) list.item(i);
                Category category = new Category();
                category.id = c.getAttribute("id");
                category.name = c.getAttribute("name");
                NodeList subs = c.getElementsByTagName("sub_category");
                for (int j = 0; j < subs.getLength(); j++) {
                    SubCategory sub = new SubCategory();
                    sub.id = ((Element) subs.item(j)).getAttribute("id");
                    sub.code = sub.id;
                    sub.name = ((Element) subs.item(j)).getAttribute("name");
                    sub.companies = entries(((Element) subs.item(j)).getElementsByTagName("comp"));
                    category.subCategories.add(sub);
                }
                category.products = entries(c.getElementsByTagName("product"));
                categories.add(category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ArrayList<Entry> entries(NodeList nodes) {
        ArrayList<Entry> list = new ArrayList<Entry>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Entry entry = new Entry();
            entry.id = ((Element) nodes.item(i)).getAttribute("id");
            entry.name = ((Element) nodes.item(i)).getAttribute("name");
            list.add(entry);
        }
        return list;
    }
}
