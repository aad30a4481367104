/*
 * Stand-in server (see Portal): the calls of one part of the app.
 *
 * The portal's pages that the app opens in its web views and no other part serves, built from the request and
 * what the portal holds: a company's template page and a deal's terms (the deal push; table "deals": company_id,
 * title, message, terms, fromdate, todate, with "companies" for the name), the survey form and where it goes when
 * sent (the survey push; "surveys": title, "survey_questions": survey_id, question; answers kept in
 * "survey_answers"), the AMC visits (AmcActivity; "amc_visits": company_id, userid, date, note) and the claim form
 * (IWant; the user's "warranties", claims kept in "claims"). Also AddGroup's referral (refer_api.php, "s").
 * And the calls no other part answers: the sign-in (usr4.php; "users" with the password the portal holds) and the
 * profile (get_user_profile.php), both as the account sign-up gives; the user's CRM roles at a company
 * (lexgetuserroles.php; "crm_roles": companyid, userid, crm_userid, crm_companyid, crm_companyname, user_role,
 * startdate, enddate, status); a picture sent as base64 (imgSave.php, kept in "saved_images"); and the voice notes
 * of delegated tasks (voicefiles/<name>: the file uploaded by FTP under that name, "ftp_uploads").
 */
package portal;

import java.util.List;
import java.util.Map;

class Pages {

    static void register(Portal p) {
        Store s = p.store;
        // template/index/<company id>[/<deal id>/<date>/<user id>]: the company and its deals, or the one deal
        p.on("portal.example/companyadmin/template/index/", r -> {
            String[] a = Clubs.args(r, "template/index/");
            Map<String, String> company = s.first("companies", "company_id", a[0]);
            if (company == null) {
                return null;
            }
            List<Map<String, String>> deals = s.find("deals", "company_id", a[0]);
            if (!Clubs.arg(a, 1).isEmpty()) {
                deals.removeIf(d -> !d.get("id").equals(Clubs.arg(a, 1)));
            }
            return Clubs.list(company.get("name"), deals, "title", "message", "fromdate", "todate");
        });
        p.on("portal.example/survey/deal_tnc.php", r -> {
            Map<String, String> deal = s.first("deals", "id", r.get("dealid"));
            if (deal == null || !deal.get("company_id").equals(r.get("companyid"))) {
                return null;
            }
            Map<String, String> company = s.first("companies", "company_id", r.get("companyid"));
            return Clubs.page(deal.get("title") + " - Terms", "<p>" + Clubs.html(company == null ? "" : company.get("name"))
                    + "</p><p>" + Clubs.html(deal.get("message")) + "</p><p>" + Clubs.html(deal.get("terms"))
                    + "</p><p>Valid " + Clubs.html(deal.get("fromdate")) + " to " + Clubs.html(deal.get("todate")) + "</p>");
        });
        // The form goes to surveydone.php, the address the app's web views watch for.
        p.on("portal.example/survey/survey_sub_form.php", r -> {
            Map<String, String> survey = s.first("surveys", "id", r.get("id"));
            if (survey == null) {
                return null;
            }
            StringBuilder form = new StringBuilder("<form method='post' action='surveydone.php'>")
                    .append(hidden("id", r.get("id"))).append(hidden("job_id", r.get("job_id"))).append(hidden("userId", r.get("userId")));
            for (Map<String, String> q : s.find("survey_questions", "survey_id", r.get("id"))) {
                form.append("<p>").append(Clubs.html(q.get("question"))).append("<br><input name='q").append(q.get("id")).append("'></p>");
            }
            return Clubs.page(survey.get("title"), form.append("<input type='submit' value='Send'></form>").toString());
        });
        p.on("portal.example/survey/surveydone.php", r -> {
            Map<String, String> answers = new java.util.LinkedHashMap<>(r.params);
            answers.put("survey_id", answers.remove("id"));
            s.insert("survey_answers", answers);
            return Clubs.page("Thank you", "<p>Your answers are in.</p>");
        });
        // amcvisit/visitamc/<company id>/<user id>
        p.on("portal.example/companyadmin/amcvisit/visitamc/", r -> {
            String[] a = Clubs.args(r, "visitamc/");
            List<Map<String, String>> visits = s.find("amc_visits", "company_id", a[0]);
            visits.removeIf(v -> !Clubs.arg(a, 1).equals(v.get("userid")));
            return Clubs.list("AMC Visits", visits, "date", "note");
        });
        // The claim form lists the user's warranties and is sent back to itself.
        p.on("portal.example/companyadmin/claim_form/index.php", r -> {
            if (!r.get("warrantyid").isEmpty()) {
                return Clubs.page("Claim", "<p>Claim " + s.insert("claims", r.params) + " received.</p>");
            }
            StringBuilder form = new StringBuilder("<form method='post'>").append(hidden("userid", r.get("userid")))
                    .append("<select name='warrantyid'>");
            for (Map<String, String> w : s.find("warranties", "customer_id", r.get("userid"))) {
                form.append("<option value='").append(w.get("id")).append("'>").append(Clubs.html(w.get("modal"))).append("</option>");
            }
            return Clubs.page("Claim", form.append("</select><textarea name='problem'></textarea>"
                    + "<input type='submit' value='Claim'></form>").toString());
        });
        p.on("portal.example/companyadmin/api/refer_api.php", r -> {
            s.insert("referrals", r.params);
            return "s";
        });
        // CustoServer.loginUser: the account of the mobile (or email) whose password matches, else "0".
        p.on("portal.example/sd_webapi/usr4.php", r -> {
            Map<String, String> user = s.first("users", "mobile", r.get("msisdn"));
            if (user == null) {
                user = s.first("users", "useremail", r.get("msisdn"));
            }
            if (user == null || r.get("password").isEmpty() || !r.get("password").equals(user.get("password"))) {
                return "0";
            }
            return account(user);
        });
        // CustoServer.fetchUserData(.., "userDetail", ..): the user's account, no userinfo for an unknown id.
        p.on("portal.example/sd_webapi/get_user_profile.php", r -> {
            Map<String, String> user = s.first("users", "id", r.get("userid"));
            return user == null ? "{\"userinfo\":[]}" : account(user);
        });
        // UserCompalinPage.UserRolesTask: {companynadminrole: [the user's roles at the company]}.
        p.on("portal.example/companyadmin/api/lexgetuserroles.php", r -> {
            StringBuilder out = new StringBuilder();
            for (Map<String, String> role : s.find("crm_roles", "companyid", r.get("companyid"))) {
                if (!r.get("userid").equals(role.get("userid"))) {
                    continue;
                }
                StringBuilder o = new StringBuilder();
                for (String k : new String[] { "id", "companyid", "userid", "crm_userid", "crm_companyid",
                        "crm_companyname", "user_role", "startdate", "enddate", "status" }) {
                    o.append(o.length() == 0 ? "{" : ",").append(Accounts.q(k)).append(':').append(Accounts.q(role.get(k)));
                }
                out.append(out.length() == 0 ? "" : ",").append(o).append('}');
            }
            return "{\"companynadminrole\":[" + out + "]}";
        });
        // MyHttpFileUpload: a form with the picture in base64 (encodedfile) and its name (save_path).
        p.on("portal.example/sd_webapi/imgSave.php", r -> {
            byte[] data = java.util.Base64.getMimeDecoder().decode(r.get("encodedfile"));
            if (data.length == 0 || r.get("save_path").isEmpty()) {
                return "0";
            }
            s.insert("saved_images", Store.row("save_path", r.get("save_path"),
                    "data", java.util.Base64.getEncoder().encodeToString(data)));
            return r.get("save_path");
        });
        // CustoServer.VoiceDownloadTask: the voice note a task's sender uploaded (AddGroup, by FTP).
        p.on("portal.example/voicefiles/", r -> {
            Map<String, String> up = s.first("ftp_uploads", "name", r.path.substring(r.path.lastIndexOf('/') + 1));
            return up == null ? null : new Portal.Bytes(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(up.get("path"))), "audio/3gpp");
        });
    }

    /** An account as sign-up (capi.php) gives it: userinfo[0].userdid and .userdetails. */
    private static String account(Map<String, String> user) {
        StringBuilder details = new StringBuilder();
        for (String k : new String[] { "id", "name", "imageurl", "mobile", "verifymobile", "dob", "gender",
                "qualificationid", "professionid", "useremail", "profilecompleted", "state", "wallet" }) {
            details.append(details.length() == 0 ? "{" : ",").append(Accounts.q(k)).append(':').append(Accounts.q(user.get(k)));
        }
        return "{\"userinfo\":[{\"userdid\":" + Accounts.q(user.get("id")) + ",\"userdetails\":" + details + "}}]}";
    }

    private static String hidden(String name, String value) {
        return "<input type='hidden' name='" + name + "' value='" + Clubs.html(value).replace("'", "&#39;") + "'>";
    }
}
