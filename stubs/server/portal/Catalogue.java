/*
 * Stand-in server (see Portal): the portal's settings/companies.xml, which the app reads as the main screen starts
 * (UserSession.loadCatalogue). Each row of the table "companies" (company_id, name, code = the name of its
 * catalogue file companyxmldata/<code>_xml.xml, and any fields of the app's company table: tieup_state, logo,
 * website, ...) is a <company comp_id=".." .../>; the categories are those of the rows of the table "catalogue"
 * (code, cat_id, cat_name, sub_id, sub_name, product_id, product_name; see Warranties) of every company:
 * <category id name><sub_category id name><comp id name/> (the companies with rows there)</sub_category>
 * <product id name/></category>. A company with rows in "service_centers" (see CarDealer) gets them as
 * service_cetner_json and their make as car_type (its row may add road_side_assistence and the timings), and
 * each row of the table "deals" (see Pages; cate, subcate and url are its category_id, subcate_id and deal_url) is
 * a <deal deal_id=".." .../>. Each row of "subscriptions" (userid and the fields of the app's subscription table:
 * subscriptionid, companyid, membership_no, amc_product, ...) of the user the call names is a <subscription .../>.
 * The company that the complaint page for a purchase names (UserCompalinPage, page 0) is always there, with the
 * location flag "1" that shows the address its page asks for, and a catalogue of its own.
 */
package portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Catalogue {

    static void register(Portal p) {
        p.store.insert("companies", Store.row("company_id", "10", "name", "Fabrikam", "location_flag", "1", "company_status", "1",
                "code", "FB10"));
        p.store.insert("catalogue", Store.row("code", "FB10", "cat_id", "110", "cat_name", "Lighting", "sub_id", "120",
                "sub_name", "LED", "product_id", "130", "product_name", "LED Bulb", "model_id", "140", "model_name", "B9"));
        p.on("portal.example/settings/companies.xml", r -> companies(p, r.get("userid")));
    }

    private static Portal.Bytes companies(Portal p, String user) throws org.json.JSONException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><companies>");
        for (Map<String, String> c : new ArrayList<>(p.store.table("companies"))) {
            xml.append("<company");
            attrs(xml, c, Map.of("company_id", "comp_id"));
            List<Map<String, String>> rows = p.store.find("service_centers", "company_id", c.get("company_id"));
            if (!rows.isEmpty()) {
                org.json.JSONArray centres = new org.json.JSONArray();
                for (Map<String, String> sc : rows) {
                    centres.put(CarDealer.centre(sc));
                }
                attr(xml, "car_type", rows.get(0).get("company"));
                attr(xml, "service_cetner_json", centres.toString());
            }
            xml.append("/>");
        }
        for (Map<String, String> d : new ArrayList<>(p.store.table("deals"))) {
            xml.append("<deal");
            attrs(xml, d, Map.of("id", "deal_id", "cate", "category_id", "subcate", "subcate_id", "url", "deal_url"));
            xml.append("/>");
        }
        for (Map<String, String> u : p.store.find("subscriptions", "userid", user)) {
            xml.append("<subscription");
            attrs(xml, u, Map.of());
            xml.append("/>");
        }
        // cat id -> sub id -> company ids, cat id -> product id -> name, in the order the rows came
        Map<String, Map<String, List<String>>> subs = new LinkedHashMap<>();
        Map<String, Map<String, String>> products = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (Map<String, String> row : new ArrayList<>(p.store.table("catalogue"))) {
            names.putIfAbsent("c" + row.get("cat_id"), row.get("cat_name"));
            names.putIfAbsent("s" + row.get("sub_id"), row.get("sub_name"));
            List<String> makers = subs.computeIfAbsent(row.get("cat_id"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(row.get("sub_id"), k -> new ArrayList<>());
            Map<String, String> company = p.store.first("companies", "code", row.get("code"));
            if (company != null && !makers.contains(company.get("company_id"))) {
                makers.add(company.get("company_id"));
                names.put("m" + company.get("company_id"), company.get("name"));
            }
            products.computeIfAbsent(row.get("cat_id"), k -> new LinkedHashMap<>())
                    .putIfAbsent(row.get("product_id"), row.get("product_name"));
        }
        for (String cat : subs.keySet()) {
            xml.append("<category id=\"").append(esc(cat)).append("\" name=\"").append(esc(names.get("c" + cat))).append("\">");
            for (Map.Entry<String, List<String>> sub : subs.get(cat).entrySet()) {
                xml.append("<sub_category id=\"").append(esc(sub.getKey())).append("\" name=\"")
                        .append(esc(names.get("s" + sub.getKey()))).append("\">");
                for (String maker : sub.getValue()) {
                    xml.append("<comp id=\"").append(esc(maker)).append("\" name=\"").append(esc(names.get("m" + maker))).append("\"/>");
                }
                xml.append("</sub_category>");
            }
            for (Map.Entry<String, String> product : products.get(cat).entrySet()) {
                xml.append("<product id=\"").append(esc(product.getKey())).append("\" name=\"").append(esc(product.getValue())).append("\"/>");
            }
            xml.append("</category>");
        }
        return new Portal.Bytes(xml.append("</companies>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/xml");
    }

    /** Each field of the row as an attribute, under its name in names where it has one; "id" only so. */
    private static void attrs(StringBuilder xml, Map<String, String> row, Map<String, String> names) {
        for (Map.Entry<String, String> e : row.entrySet()) {
            String name = names.getOrDefault(e.getKey(), e.getKey().equals("id") ? null : e.getKey());
            if (name != null) {
                attr(xml, name, e.getValue());
            }
        }
    }

    private static void attr(StringBuilder xml, String name, String value) {
        xml.append(' ').append(name).append("=\"").append(esc(value)).append('"');
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
