/*
 * Stand-in server (see Portal): sign-up, the device's push id, the profile and the mobile's verification.
 */
package portal;

import java.util.Map;

class Accounts {

    /** The portal's rewards: points for completing the profile and for verifying the mobile, once each. */
    static final int PROFILE_POINTS = 50;
    static final int VERIFY_POINTS = 25;

    static void register(Portal p) {
        // Sign-up (CustoServer.callCapi): stores the user, or finds the one with that mobile, and answers what
        // JsBridge.parseData reads: userinfo[0].userdid and .userdetails, "first" (the welcome scratch card as
        // "@@"-joined fields) and warrantyid (the phone itself, registered as a warranty).
        p.on("portal.example/sd_webapi/capi.php", r -> {
            Map<String, String> user = p.store.first("users", "mobile", r.get("mobile"));
            String first = "";
            String warrantyId = "0";
            if (user == null) {
                String id = p.store.insert("users", Store.row("name", r.get("name"), "mobile", r.get("mobile"),
                        "useremail", r.get("useremail"), "imei", r.get("imei"), "deviceid", r.get("deviceid"),
                        "model", r.get("model"), "referredid", r.get("referredid"), "source", r.get("source"),
                        "country_id", r.get("country_id"), "operator", r.get("operator"), "version_no", r.get("version_no"),
                        "state", "0", "gender", "0", "dob", "", "qualificationid", "0", "professionid", "0",
                        "imageurl", "", "verifymobile", "0", "profilecompleted", "0", "wallet", "0"));
                user = p.store.first("users", "id", id);
                warrantyId = p.store.insert("warranties", Store.row("customer_id", id, "modal", r.get("model"),
                        "Warranty_Months", "12"));
                // The welcome offer the portal holds (seeded), given as the user's first scratch card.
                Map<String, String> offer = p.store.first("offers", "kind", "welcome");
                if (offer != null) {
                    String card = p.store.insert("scratchcards", Store.row("userid", id, "offer", offer.get("id"),
                            "scratched", "0"));
                    first = String.join("@@", offer.get("text"), offer.get("reward"), offer.get("type"), card,
                            offer.get("logo"), offer.get("months"), card, offer.get("name"), offer.get("id"),
                            offer.get("points"), "0", "0");
                }
            }
            StringBuilder details = new StringBuilder("{");
            for (String k : new String[] { "id", "name", "imageurl", "mobile", "verifymobile", "dob", "gender",
                    "qualificationid", "professionid", "useremail", "profilecompleted", "state", "wallet" }) {
                details.append(details.length() > 1 ? "," : "").append(q(k)).append(':').append(q(user.get(k)));
            }
            details.append('}');
            return "{\"first\":" + q(first) + ",\"warrantyid\":" + q(warrantyId) + ",\"userinfo\":[{\"userdid\":"
                    + q(user.get("id")) + ",\"userdetails\":" + details + "}]}";
        });

        // The device's push id (CustoServer.registerAppData), kept with the user.
        p.on("portal.example/companyadmin/api/myappdata1.php", r -> {
            Map<String, String> user = p.store.first("users", "id", r.get("userid"));
            if (user == null) {
                return "0";
            }
            synchronized (p.store) {
                user.put("gcmid", r.get("gcmid"));
                user.put("imei", r.get("imei"));
            }
            return "1";
        });

        // The profile (CustoServer.completeProfile): "status@@@points" as ProfilePage reads it: 1 with the reward the
        // first time the profile is complete, then 2 while the mobile is not verified and 3 once it is; 0 while a
        // field is missing.
        p.on("portal.example/companyadmin/api/completeprofile.php", r -> {
            Map<String, String> user = p.store.first("users", "id", r.get("userid"));
            if (user == null) {
                return "0@@@0";
            }
            synchronized (p.store) {
                user.put("name", r.get("username"));
                user.put("useremail", r.get("email"));
                user.put("state", r.get("stateid"));
                user.put("dob", r.get("dob"));
                user.put("gender", r.get("genderid"));
                user.put("qualificationid", r.get("qualificationid"));
                user.put("professionid", r.get("professionid"));
                user.put("imageurl", r.get("imageurl"));
                for (String k : new String[] { "name", "useremail", "state", "dob", "gender", "qualificationid", "professionid" }) {
                    if (user.get(k).isEmpty() || user.get(k).equals("0")) {
                        return "0@@@0";
                    }
                }
                if (!"1".equals(user.get("profilecompleted"))) {
                    user.put("profilecompleted", "1");
                    user.put("wallet", String.valueOf(Integer.parseInt(user.get("wallet")) + PROFILE_POINTS));
                    return "1@@@" + PROFILE_POINTS;
                }
                return ("1".equals(user.get("verifymobile")) ? "3" : "2") + "@@@0";
            }
        });

        // The mobile's verification (ProfilePage.SendOtpTask): Success when the number is the user's, with
        // profilecomplete.points "flag@@@points" (flag 1 and the reward the first time).
        p.on("portal.example/companyadmin/api/verifymobile1.php", r -> {
            Map<String, String> user = p.store.first("users", "id", r.get("userid"));
            if (user == null || !r.get("mobile").equals(user.get("mobile"))) {
                return "{\"status\":\"Failed\"}";
            }
            String points = "0@@@0";
            synchronized (p.store) {
                if (!"1".equals(user.get("verifymobile"))) {
                    user.put("verifymobile", "1");
                    user.put("wallet", String.valueOf(Integer.parseInt(user.get("wallet")) + VERIFY_POINTS));
                    points = "1@@@" + VERIFY_POINTS;
                }
            }
            return "{\"status\":\"Success\",\"profilecomplete\":{\"points\":" + q(points) + "}}";
        });
    }

    /** A JSON string. */
    static String q(String s) {
        if (s == null) {
            return "\"\"";
        }
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
