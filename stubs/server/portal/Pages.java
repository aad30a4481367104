/*
 * Stand-in server (see Portal): the calls of one part of the app.
 *
 * The portal's pages that the app opens in its web views and no other part serves, built from the request and
 * what the portal holds: a company's template page and a deal's terms (the deal push; table "deals": company_id,
 * title, message, terms, fromdate, todate, with "companies" for the name), the survey form and where it goes when
 * sent (the survey push; "surveys": title, "survey_questions": survey_id, question; answers kept in
 * "survey_answers"), the AMC visits (AmcActivity; "amc_visits": company_id, userid, date, note) and the claim form
 * (IWant; the user's "warranties", claims kept in "claims"). Also AddGroup's referral (refer_api.php, "s").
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
    }

    private static String hidden(String name, String value) {
        return "<input type='hidden' name='" + name + "' value='" + Clubs.html(value).replace("'", "&#39;") + "'>";
    }
}
