/*
 * Stand-in server (see Portal): the calls of one part of the app.
 */
package portal;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Vendors {

    /*
     * Tables a real portal holds before the app starts (seeded by the tests):
     * "vendors" {company_id, name, emailid, mobile}, "stalls" {vendor_id, stall_name, stall_person, mobile, lat, lon},
     * "menu_items" {stall_id, item_name, price, unit, is_available, is_special, is_nonveg, description},
     * "map_vendors" {name, mobile, email, address, lat, lon, categoryid, rating}.
     * Kept by the calls: "orders" {userid, comid, order, order_amount}, "added_vendors" {vendorid, userid}.
     */
    static void register(Portal p) {
        // The company's vendors with their stalls and menus (VendorClubActivity.LoadVendorsTask).
        p.on("portal.example/companyadmin/api/vendor/company_vendor.php", r -> {
            JSONArray vendors = new JSONArray();
            for (Map<String, String> v : p.store.find("vendors", "company_id", r.get("compid"))) {
                JSONArray stalls = new JSONArray();
                for (Map<String, String> s : p.store.find("stalls", "vendor_id", v.get("id"))) {
                    JSONArray items = new JSONArray();
                    for (Map<String, String> m : p.store.find("menu_items", "stall_id", s.get("id"))) {
                        items.put(new JSONObject().put("item_id", m.get("id")).put("item_name", m.get("item_name"))
                                .put("price", m.get("price")).put("unit", m.get("unit"))
                                .put("is_available", m.get("is_available")).put("is_special", m.get("is_special"))
                                .put("is_nonveg", m.get("is_nonveg")).put("description", m.get("description")));
                    }
                    stalls.put(new JSONObject().put("stall_id", s.get("id")).put("stall_name", s.get("stall_name"))
                            .put("stall_person", s.get("stall_person")).put("mobile", s.get("mobile"))
                            .put("lat", s.get("lat")).put("lon", s.get("lon")).put("menu_items", items));
                }
                vendors.put(new JSONObject().put("venderid", v.get("id")).put("name", v.get("name"))
                        .put("emailid", v.get("emailid")).put("mobile", v.get("mobile")).put("Vendor_stalls", stalls));
            }
            return new JSONObject().put("venderdetails", vendors).toString();
        });

        // An order (PlaceOrderActivity.SubmitOrderTask): stored with its amount, summed from the items sent.
        p.on("portal.example/companyadmin/api/vendor/add_order.php", r -> {
            JSONObject order = new JSONObject(r.get("order"));
            int amount = 0;
            JSONArray vendors = order.getJSONArray("vendordetails");
            for (int i = 0; i < vendors.length(); i++) {
                JSONArray stalls = vendors.getJSONObject(i).getJSONArray("stalldetails");
                for (int j = 0; j < stalls.length(); j++) {
                    JSONArray items = stalls.getJSONObject(j).getJSONArray("itemdetails");
                    for (int k = 0; k < items.length(); k++) {
                        amount += Integer.parseInt(items.getJSONObject(k).getString("price"))
                                * Integer.parseInt(items.getJSONObject(k).getString("quantity"));
                    }
                }
            }
            String id = p.store.insert("orders", Store.row("userid", order.optString("userid"),
                    "comid", order.optString("comid"), "order", r.get("order"), "order_amount", String.valueOf(amount)));
            return new JSONObject().put("orderid", id).put("order_amount", String.valueOf(amount)).toString();
        });

        // The service map's vendors of a category ("0" = all) within 50 km of "lat,lon"
        // (ViewVendorsOnMap.VendorFetchTask).
        p.on("www.servicemap.example/apis/getVendors.php", r -> {
            String[] at = r.get("location").split(",");
            double lat = Double.parseDouble(at[0]), lon = Double.parseDouble(at[1]);
            JSONArray list = new JSONArray();
            for (Map<String, String> v : p.store.table("map_vendors")) {
                double dLat = Double.parseDouble(v.get("lat")) - lat;
                double dLon = (Double.parseDouble(v.get("lon")) - lon) * Math.cos(Math.toRadians(lat));
                boolean near = Math.sqrt(dLat * dLat + dLon * dLon) * 111.2 <= 50;
                if (near && (r.get("categoryid").equals("0") || r.get("categoryid").equals(v.get("categoryid")))) {
                    list.put(new JSONObject().put("id", v.get("id")).put("name", v.get("name"))
                            .put("mobile", v.get("mobile")).put("email", v.get("email"))
                            .put("address", v.get("address")).put("lat", v.get("lat")).put("lon", v.get("lon"))
                            .put("categoryid", v.get("categoryid")).put("rating", v.get("rating")));
                }
            }
            return new JSONObject().put("vendors", list).toString();
        });

        // A vendor added to the user's list by its id (ViewVendorsOnMap.AddVendorTask).
        p.on("www.servicemap.example/apis/addVendor.php", r -> {
            Map<String, String> v = p.store.first("map_vendors", "id", r.get("vendorid"));
            if (v == null) {
                return new JSONObject().put("status", "0").put("message", "No vendor with id " + r.get("vendorid")).toString();
            }
            p.store.insert("added_vendors", Store.row("vendorid", r.get("vendorid"), "userid", r.get("userid")));
            return new JSONObject().put("status", "1").put("message", v.get("name") + " added").toString();
        });
    }
}
