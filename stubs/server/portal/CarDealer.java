/*
 * Stand-in server (see Portal): the calls of one part of the app.
 */
package portal;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class CarDealer {

    /** A row of "service_centers" with every field the app reads. */
    static JSONObject centre(Map<String, String> c) throws org.json.JSONException {
        JSONObject o = new JSONObject();
        for (String k : new String[] {"id", "service_products", "service_center_name", "company_address",
                "contact_person", "email_id", "mobile_no", "password", "state_id", "city", "latitude",
                "longitude", "date_added", "acronym"}) {
            o.put(k, c.containsKey(k) ? c.get(k) : "");
        }
        return o;
    }

    /*
     * Tables a real portal holds before the app starts (seeded by the tests): "service_centers" {company,
     * company_id, service_products, service_center_name, company_address, contact_person, email_id, mobile_no,
     * password, state_id, city, latitude, longitude, date_added, acronym}.
     * Kept by the calls: "vehicles" (the fields add_vehicle.php gets), "car_requests" {userid, companyid,
     * request_for, carid, ... what the request sent}.
     */
    static void register(Portal p) {
        // A vehicle added (Step3Fragment) or, with its serverid, edited (ViewCarDetail): stored, and answered
        // with its id and the service centres of its make.
        Portal.Route vehicle = r -> {
            Map<String, String> row = Store.row();
            row.putAll(r.params);
            String id = r.get("serverid");
            Map<String, String> old = id.isEmpty() ? null : p.store.first("vehicles", "id", id);
            if (old != null) {
                synchronized (p.store) {
                    row.put("id", id);
                    old.putAll(row);
                }
            } else {
                id = p.store.insert("vehicles", row);
            }
            JSONArray centers = new JSONArray();
            for (Map<String, String> c : p.store.find("service_centers", "company", r.get("company"))) {
                centers.put(centre(c));
            }
            return new JSONObject().put("api_status", "1").put("serverid", id).put("msg", "Vehicle saved")
                    .put("centerarray", centers).toString();
        };
        p.on("vehicle-service.example/companyadmin/api/cardealer/add_vehicle.php", vehicle);
        p.on("portal.example/companyadmin/api/cardealer/add_vehicle.php", vehicle);

        // A service booked for a vehicle (BookServiceCar), or, with no date, the dealer asked about it (Enquery).
        p.on("portal.example/companyadmin/api/cardealer/book_service.php", r -> {
            String kind = r.get("servicedate").isEmpty() ? "enquiry" : "service";
            String id = request(p, r, kind);
            return new JSONObject().put("api_status", "1").put("serverid", id)
                    .put("msg", kind.equals("service") ? "Service booked for " + r.get("Regno") + " on " + r.get("servicedate")
                            : "Your query has been sent").toString();
        });

        // A test ride (BookTestRide).
        p.on("portal.example/companyadmin/api/cardealer/test_drive.php", r -> {
            String id = request(p, r, "test_drive");
            return new JSONObject().put("api_status", "1").put("testdriveid", id)
                    .put("message", "Test ride of " + r.get("carmodel") + " booked on " + r.get("tdrivedate")).toString();
        });

        // An insurance renewal for a vehicle of the user (InsuranceRenual).
        p.on("portal.example/companyadmin/api/cardealer/insurance.php", r -> {
            String id = request(p, r, "insurance");
            return new JSONObject().put("api_status", "1").put("insuranceid", id)
                    .put("msg", "Insurance renewal requested").toString();
        });

        // A request of the user cancelled (CarServiceRequest) or a vehicle removed (ViewCarDetail, request_for "4").
        p.on("portal.example/companyadmin/api/cardealer/cancel_request.php", r -> {
            int n;
            if (r.get("request_for").equals("4")) {
                n = p.store.delete("vehicles", "id", r.get("id"));
            } else {
                Map<String, String> req = p.store.first("car_requests", "id", r.get("id"));
                n = req != null && req.get("userid").equals(r.get("userid")) ? p.store.delete("car_requests", "id", r.get("id")) : 0;
            }
            return new JSONObject().put("api_status", n > 0 ? "1" : "0")
                    .put("msg", n > 0 ? "Request cancelled" : "No such request").toString();
        });

        // The dealer's pages CarActivity opens in its web view: they show what the portal holds for the user.
        p.on("zentrolo.example/companyadmin/", r -> page(p, r));
        p.on("portal.example/companyadmin/accessoriesweb/index/", r -> page(p, r));
    }

    private static String request(Portal p, Portal.Request r, String kind) {
        Map<String, String> row = Store.row("request_for", kind);
        row.putAll(r.params);
        return p.store.insert("car_requests", row);
    }

    /** A page of the dealer (/<page>/<what>/<companyid>[/<userid>]): the user's vehicles and requests there. */
    private static String page(Portal p, Portal.Request r) {
        String[] parts = r.path.split("/");
        String company = parts.length > 4 ? parts[4] : "";
        String user = parts.length > 5 ? parts[5] : r.get("userid");
        StringBuilder html = new StringBuilder("<html><body><h1>" + parts[2] + "</h1><ul>");
        for (Map<String, String> req : p.store.find("car_requests", "companyid", company)) {
            if (user.equals(req.get("userid"))) {
                html.append("<li>").append(req.get("request_for")).append(' ').append(req.get("id")).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }
}
