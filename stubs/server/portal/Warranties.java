/*
 * Stand-in server (see Portal): the calls of one part of the app.
 *
 * Warranties and reviews: warranty1.php keeps a purchase and answers its id; company1.php answers a company and
 * its service centres ("[company]@@[centres]", from the tables "companies" and "service_centres", keyed by
 * company_id, that a real portal holds); delete/extend/transfer/send act on the kept warranties; review1.php keeps a review and answers
 * its id, review6/7/9.php list the kept reviews of a company, a product or a keyword; companyxmldata/<code>_xml.xml
 * is a company's catalogue, built from the rows of the table "catalogue" (code, cat_id, cat_name, sub_id,
 * sub_name, sub_img, product_id, product_name, model_id, model_name, model_img).
 */
package portal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Warranties {

    static final String SD = "portal.example/sd_webapi/";
    static final String API = "portal.example/companyadmin/api/";

    static void register(Portal p) {
        p.on(SD + "warranty1.php", r -> p.store.insert("warranties", r.params));
        p.on(SD + "company1.php", r -> company(p, r.get("company_id")));
        p.on(API + "delete_warranty.php", r -> p.store.delete("warranties", "id", r.get("warrantyid")) > 0 ? "success" : "fail");
        p.on(API + "extend_warranty.php", r -> {
            if (r.get("type").equals("0")) {
                return "Do you want to extend the warranty of " + r.get("warrantyid") + "?";
            }
            String id = p.store.insert("extensions", r.params);
            return "Your request " + id + " to extend the warranty of " + r.get("warrantyid") + " is registered.";
        });
        p.on(SD + "gcm/TransferWarranty.php", r -> {
            p.store.insert("transfers", Store.row("warrantyid", r.get("dataToTransfer"), "mobileno", r.get("userMobileNo")));
            return "success";
        });
        p.on(API + "transferwarranty.php", r -> {
            p.store.insert("transfers", Store.row("warrantyid", r.get("warrantyid"), "mobileno", r.get("mobileno")));
            return new JSONObject().put("msg", "Warranty transferred to " + r.get("mobileno")).toString();
        });
        p.on(SD + "SendWarranty.php", r -> p.store.insert("warranty_mails", r.params));
        p.on(SD + "review1.php", r -> p.store.insert("reviews", r.params));
        p.on(SD + "review6.php", r -> reviews(p, "company_id", r.get("company_id"), null));
        p.on(SD + "review7.php", r -> reviews(p, "product_id", r.get("product_id"), null));
        p.on(SD + "review9.php", r -> reviews(p, null, null, r.get("keyword")));
        p.on(SD + "Apperciate.php", r -> {
            JSONArray out = new JSONArray();
            for (Map<String, String> a : p.store.find("appreciations", "customer_id", r.get("customer_id"))) {
                out.put(new JSONObject(a));
            }
            return out.toString();
        });
        p.on(API + "companyxmldata/", r -> catalogue(p, r.path.substring(r.path.lastIndexOf('/') + 1).replace("_xml.xml", "")));
    }

    private static String company(Portal p, String id) throws Exception {
        JSONArray companies = new JSONArray();
        for (Map<String, String> c : p.store.find("companies", "company_id", id)) {
            companies.put(new JSONObject(c).put("id", id));
        }
        JSONArray centres = new JSONArray();
        for (Map<String, String> s : p.store.find("service_centres", "company_id", id)) {
            centres.put(new JSONObject(s));
        }
        return companies + "@@" + centres;
    }

    private static String reviews(Portal p, String field, String value, String keyword) throws Exception {
        JSONArray out = new JSONArray();
        for (Map<String, String> r : new ArrayList<>(p.store.table("reviews"))) {
            if (field != null ? value.equals(r.get(field))
                    : (r.get("description") + " " + r.get("product_name")).toLowerCase().contains(keyword.toLowerCase())) {
                out.put(new JSONObject().put("serverReviewId", r.get("id"))
                        .put("productName", String.valueOf(r.get("product_name")))
                        .put("companyName", String.valueOf(r.get("company_name")))
                        .put("name", String.valueOf(r.get("name")))
                        .put("mobile", r.get("user_mobile"))
                        .put("description", r.get("description"))
                        .put("date", String.valueOf(r.get("date")))
                        .put("rating", r.get("rating")));
            }
        }
        return out.toString();
    }

    private static Object catalogue(Portal p, String code) {
        List<Map<String, String>> rows = p.store.find("catalogue", "code", code);
        if (rows.isEmpty()) {
            return null;
        }
        // cat id -> sub id -> product id -> model rows, in the order the rows came
        Map<String, Map<String, Map<String, List<Map<String, String>>>>> tree = new LinkedHashMap<>();
        Map<String, Map<String, String>> first = new LinkedHashMap<>();
        for (Map<String, String> row : rows) {
            tree.computeIfAbsent(row.get("cat_id"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(row.get("sub_id"), k -> new LinkedHashMap<>())
                    .computeIfAbsent(row.get("product_id"), k -> new ArrayList<>()).add(row);
            first.putIfAbsent("c" + row.get("cat_id"), row);
            first.putIfAbsent("s" + row.get("sub_id"), row);
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><company code=\"" + code + "\">");
        for (String cat : tree.keySet()) {
            xml.append("<cat id=\"").append(cat).append("\" name=\"").append(first.get("c" + cat).get("cat_name")).append("\"><subcat>");
            for (String sub : tree.get(cat).keySet()) {
                Map<String, String> s = first.get("s" + sub);
                xml.append("<sub_info id=\"").append(sub).append("\" name=\"").append(s.get("sub_name"))
                        .append("\" img=\"").append(s.getOrDefault("sub_img", "")).append("\"><products>");
                for (Map.Entry<String, List<Map<String, String>>> product : tree.get(cat).get(sub).entrySet()) {
                    xml.append("<product_info id=\"").append(product.getKey()).append("\" name=\"")
                            .append(product.getValue().get(0).get("product_name")).append("\"><model>");
                    for (Map<String, String> m : product.getValue()) {
                        if (m.get("model_id") != null) {
                            xml.append("<model_info id=\"").append(m.get("model_id")).append("\" name=\"")
                                    .append(m.get("model_name")).append("\" img=\"").append(m.getOrDefault("model_img", "")).append("\"/>");
                        }
                    }
                    xml.append("</model></product_info>");
                }
                xml.append("</products></sub_info>");
            }
            xml.append("</subcat></cat>");
        }
        return new Portal.Bytes(xml.append("</company>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/xml");
    }
}
