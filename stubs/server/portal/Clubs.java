/*
 * Stand-in server (see Portal): the calls of one part of the app.
 * Clubs and resident associations: the gallery and counts (club_images_api.php), feedback (Companyfeedback.php),
 * the club profile (club/club_user_profile.php) and the club's web pages shown in TermConditionWebview.
 * Tables: club_images(club_id, url), bookings(club_id, user_id, service), bills(club_id, user_id, item, amount),
 * club_events(club_id, title, date), newsletters(club_id, title, text), club_feedback, club_profile.
 */
package portal;

import java.util.List;
import java.util.Map;

class Clubs {

    static final String HOST = "portal.example/companyadmin/";

    static void register(Portal p) {
        Store s = p.store;

        // ClubActivity, RwaActivity, RestroBarActivity...: {gallary:{api_status, Gallery:[{"Club Images"}]}, bookingcount, mybillcount}
        p.on(HOST + "api/club_images_api.php", r -> {
            StringBuilder gallery = new StringBuilder();
            for (Map<String, String> img : s.find("club_images", "club_id", r.get("clubId"))) {
                gallery.append(gallery.length() == 0 ? "" : ",").append("{\"Club Images\":").append(json(img.get("url"))).append('}');
            }
            return "{\"gallary\":{\"api_status\":\"" + (gallery.length() > 0 ? "1" : "0") + "\",\"Gallery\":[" + gallery + "]},"
                    + "\"bookingcount\":\"" + mine(s, "bookings", r.get("clubId"), r.get("userid")).size() + "\","
                    + "\"mybillcount\":\"" + mine(s, "bills", r.get("clubId"), r.get("userid")).size() + "\"}";
        });

        // ClubFeedbackPage: comid, customer_id, feedback, type → {feedbackapi_status}
        p.on(HOST + "api/Companyfeedback.php", r -> {
            if (r.get("comid").isEmpty() || r.get("feedback").isEmpty()) {
                return "{\"feedbackapi_status\":\"0\"}";
            }
            s.insert("club_feedback", Store.row("comid", r.get("comid"), "customer_id", r.get("customer_id"),
                    "feedback", r.get("feedback"), "type", r.get("type")));
            return "{\"feedbackapi_status\":\"1\"}";
        });

        // ClubMyProfile: userid, mobile, email, dob, profession, interest, description, companyid → {api_status, msg}
        p.on(HOST + "api/club/club_user_profile.php", r -> {
            if (r.get("userid").isEmpty() || r.get("companyid").isEmpty()) {
                return "{\"api_status\":\"0\",\"msg\":\"Missing user or club\"}";
            }
            synchronized (s) {
                s.table("club_profile").removeIf(row -> r.get("userid").equals(row.get("userid"))
                        && r.get("companyid").equals(row.get("companyid")));
                s.insert("club_profile", Store.row("userid", r.get("userid"), "companyid", r.get("companyid"),
                        "mobile", r.get("mobile"), "email", r.get("email"), "profession", r.get("profession"),
                        "interest", r.get("interest"), "description", r.get("description")));
            }
            return "{\"api_status\":\"1\",\"msg\":\"Profile updated successfully\"}";
        });

        // The club's pages (TermConditionWebview): servicebooking/index/cid/uid books on a posted "service" and
        // goes to .../bookingsuccess; bookinghistory/index/cid/uid/0 lists the bookings, .../cancel/<id> cancels one
        // and goes to .../cancelledbooking (the names the web view watches for).
        p.on(HOST + "servicebooking/index/", r -> {
            String[] a = args(r, "servicebooking/index/");
            if (!r.get("service").isEmpty()) {
                s.insert("bookings", Store.row("club_id", a[0], "user_id", a[1], "service", r.get("service")));
                return page("Booked", "<script>location.href='" + r.path + "/bookingsuccess';</script>");
            }
            return page("Book Now", "<form method='post'><input name='service'><input type='submit' value='Book'></form>");
        });
        p.on(HOST + "bookinghistory/index/", r -> {
            String[] a = args(r, "bookinghistory/index/");
            if (a.length > 4 && a[3].equals("cancel")) {
                s.delete("bookings", "id", a[4]);
                return page("Cancelled", "<script>location.href='" + r.path + "/cancelledbooking';</script>");
            }
            return list("My Bookings", mine(s, "bookings", a[0], arg(a, 1)), "service");
        });
        p.on(HOST + "userbills/index/", r -> {
            String[] a = args(r, "userbills/index/");
            return list("My Bills", mine(s, "bills", a[0], arg(a, 1)), "item", "amount");
        });
        p.on(HOST + "clubevents/index/", r -> list("Club Events", s.find("club_events", "club_id", args(r, "clubevents/index/")[0]), "title", "date"));
        p.on(HOST + "clubmember/index/", r -> list("Members", s.find("club_profile", "companyid", args(r, "clubmember/index/")[0]), "mobile", "profession"));
        p.on(HOST + "webpages/newsletter/index/", r -> list("Newsletter", s.find("newsletters", "club_id", args(r, "webpages/newsletter/index/")[0]), "title", "text"));
        p.on(HOST + "feedbackdetails/index/", r -> {
            String[] a = args(r, "feedbackdetails/index/");
            List<Map<String, String>> rows = s.find("club_feedback", "comid", a[0]);
            rows.removeIf(row -> !arg(a, 1).equals(row.get("customer_id")));
            return list("View Feedback", rows, "feedback");
        });
    }

    /** The rows of a table for one club and user. */
    static List<Map<String, String>> mine(Store s, String table, String clubId, String userId) {
        List<Map<String, String>> rows = s.find(table, "club_id", clubId);
        rows.removeIf(row -> !userId.equals(row.get("user_id")));
        return rows;
    }

    /** The path parts after the page's prefix (club id, user id, ...). */
    static String[] args(Portal.Request r, String prefix) {
        String path = r.path.substring(r.path.indexOf(prefix) + prefix.length());
        return path.isEmpty() ? new String[]{""} : path.split("/");
    }

    static String arg(String[] a, int i) {
        return i < a.length ? a[i] : "";
    }

    static String list(String title, List<Map<String, String>> rows, String... fields) {
        StringBuilder body = new StringBuilder("<ul>");
        for (Map<String, String> row : rows) {
            body.append("<li id='").append(row.get("id")).append("'>");
            for (String f : fields) {
                body.append(' ').append(html(row.get(f)));
            }
            body.append("</li>");
        }
        return page(title, body.append("</ul>").toString());
    }

    static String page(String title, String body) {
        return "<html><head><title>" + html(title) + "</title></head><body><h1>" + html(title) + "</h1>" + body + "</body></html>";
    }

    static String html(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String json(String v) {
        return "\"" + (v == null ? "" : v.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }
}
