/*
 * Stand-in server (see Portal): the calls of one part of the app.
 */
package portal;

import java.util.Map;

class Complaints {

    static void register(Portal p) {
        Store s = p.store;

        // UserCompalinPage: a new complaint; the answer is its id (plain text), the query id.
        p.on("portal.example/servicecenter/api/insert_complainapi.php", r -> {
            if (r.get("query").isEmpty() || r.get("company_id").isEmpty()) {
                return "fail";
            }
            return s.insert("complaint", Store.row("user_id", r.get("user_id"), "mobile", r.get("mobile"),
                    "email_id", r.get("email_id"), "address", r.get("address"), "product_id", r.get("product_id"),
                    "warranty_id", r.get("warranty_id"), "image", r.get("image"), "query", r.get("query"),
                    "model_code", r.get("model_code"), "company_id", r.get("company_id"),
                    "crm_companyid", r.get("crm_companyid"), "crm_userrole", r.get("crm_userrole"),
                    "amcid", r.get("amcid"), "lat", r.get("lat"), "lon", r.get("lon"), "status", "1",
                    "technician", ""));
        });

        // DetailView: the user's verdict (6 fixed, 5 not fixed, 7 cancel). A cancel answers "success";
        // otherwise "" while no technician is assigned, else "otp@technician" with a new code.
        p.on("portal.example/servicecenter/api/complaint_otp.php", r -> {
            Map<String, String> c = s.first("complaint", "id", r.get("query_id"));
            if (c == null) {
                return "fail";
            }
            synchronized (s) {
                c.put("remark", r.get("remark"));
                c.put("rating", r.get("rating"));
                if (r.get("status").equals("7")) {
                    c.put("status", "7");
                    return "success";
                }
                if (c.get("technician").isEmpty()) {
                    return "";
                }
                c.put("status", r.get("status"));
                c.put("otp", String.valueOf(1000 + new java.util.Random().nextInt(9000)));
                return c.get("otp") + "@" + c.get("technician");
            }
        });

        // ServiceCompCommuni: the messages of one complaint (tableid), the company's and the user's.
        p.on("portal.example/servicecenter/api/complaintresponse_api.php", r -> {
            StringBuilder out = new StringBuilder("{\"queryresponse\":[");
            for (Map<String, String> m : s.find("complaintresponse", "service_query_request_id", r.get("tableid"))) {
                if (!m.get("companyid").equals(r.get("companyid"))) {
                    continue;
                }
                if (out.charAt(out.length() - 1) == '}') {
                    out.append(',');
                }
                out.append("{\"id\":").append(q(m.get("id")))
                        .append(",\"service_query_request_id\":").append(q(m.get("service_query_request_id")))
                        .append(",\"response\":").append(q(m.get("response")))
                        .append(",\"replyof\":").append(q(m.get("replyof")))
                        .append(",\"queryimageurl\":").append(q(m.get("queryimageurl")))
                        .append(",\"datetime\":").append(q(m.get("datetime")))
                        .append(",\"companyid\":").append(q(m.get("companyid"))).append('}');
            }
            return out.append("]}").toString();
        });

        // ServiceCompCommuni: the user's message (replyof "1") with an optional base64 photo; answers its id.
        p.on("portal.example/servicecenter/api/insert_complaintresponse.php", r -> {
            if (s.first("complaint", "id", r.get("service_query_request_id")) == null || r.get("response").isEmpty()) {
                return "fail";
            }
            String image = r.get("imageurl");
            String url = "";
            if (!image.isEmpty() && !image.equals("null")) {
                String id = s.insert("complaintimage", Store.row("data", image));
                url = "portal.example/servicecenter/api/queryimage.php?id=" + id;
            }
            return s.insert("complaintresponse", Store.row("service_query_request_id", r.get("service_query_request_id"),
                    "companyid", r.get("companyid"), "response", r.get("response"), "replyof", "1",
                    "queryimageurl", url, "datetime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        });

        p.on("portal.example/servicecenter/api/queryimage.php", r -> {
            Map<String, String> img = s.first("complaintimage", "id", r.get("id"));
            return img == null ? null : new Portal.Bytes(java.util.Base64.getMimeDecoder().decode(img.get("data")), "image/png");
        });

        // DialogHelper2.showRatingDialog: the user's rating of a company (amcid = the warranty or subscription).
        p.on("portal.example/companyadmin/ratig/companyrating", r -> {
            if (r.get("userid").isEmpty() || r.get("companyid").isEmpty() || r.get("rating").isEmpty()) {
                return "{\"ratingapistatus\":\"0\"}";
            }
            s.insert("companyrating", Store.row("amcid", r.get("amcid"), "rating", r.get("rating"),
                    "message", r.get("message"), "userid", r.get("userid"), "companyid", r.get("companyid")));
            return "{\"ratingapistatus\":\"1\"}";
        });

        // ShowAllHistory: an I-Want request bought (type 2) or cancelled (type 1).
        p.on("portal.example/companyadmin/api/changeiwantstatus.php", r -> {
            synchronized (s) {
                Map<String, String> w = s.first("iwant", "id", r.get("tableid"));
                if (w == null || !w.get("userid").equals(r.get("userid"))) {
                    return "fail";
                }
                if (r.get("type").equals("1")) {
                    s.delete("iwant", "id", r.get("tableid"));
                } else {
                    w.put("status", r.get("type"));
                }
                return "success";
            }
        });

        // IWant: products whose title holds the keyword, from the affiliates' catalogue (table
        // affiliate_products: title, asin, image, mrp, price, url, custoPrice, logo, affiliate 1|2|3),
        // in each affiliate's own form; each search is kept (iwant_searches).
        p.on("portal.example/companyadmin/api/affiliates/affiliate.php", r -> {
            String keyword = r.get("keyword").trim().toLowerCase();
            if (keyword.isEmpty()) {
                return "fail";
            }
            s.insert("iwant_searches", Store.row("keyword", r.get("keyword"), "userid", r.get("userid"),
                    "imei", r.get("imei"), "jobid", r.get("jobid"), "brand", r.get("brand"), "category", r.get("category")));
            StringBuilder[] lists = {new StringBuilder(), new StringBuilder(), new StringBuilder()};
            java.util.List<Map<String, String>> products;
            synchronized (s) {
                products = new java.util.ArrayList<>(s.table("affiliate_products"));
            }
            for (Map<String, String> m : products) {
                if (!m.get("title").toLowerCase().contains(keyword)) {
                    continue;
                }
                int a = Integer.parseInt(m.get("affiliate")) - 1;
                boolean keyed = a == 1; // the "amazon" list wraps its values in {"0": value}
                StringBuilder b = lists[a];
                b.append(b.length() == 0 ? "" : ",").append("{\"productBaseInfo\":{\"productAttributes\":{")
                        .append("\"title\":").append(v(m.get("title"), keyed))
                        .append(",\"ASIN\":").append(v(m.get("asin"), keyed))
                        .append(",\"imageUrls\":{\"image\":").append(v(m.get("image"), keyed)).append('}')
                        .append(",\"maximumRetailPrice\":{\"amount\":").append(q(m.get("mrp"))).append('}')
                        .append(",\"sellingPrice\":{\"amount\":").append(q(m.get("price"))).append('}')
                        .append(",\"productUrl\":").append(v(m.get("url"), keyed))
                        .append(",\"custoPrice\":").append(q(m.get("custoPrice")))
                        .append(",\"logo\":").append(q(m.get("logo"))).append("}}}");
            }
            return "{\"productInfoList\":{\"flipkart\":[" + lists[0] + "],\"amazon\":[" + lists[1]
                    + "],\"snapdeal\":[" + lists[2] + "]}}";
        });

        // ProductListAdapter: a price alert (buy request) and a review of an affiliate's product.
        p.on("portal.example/companyadmin/api/buyproduct/create_buyrequest.php", r -> {
            if (r.get("userid").isEmpty() || r.get("productId").isEmpty()) {
                return "fail";
            }
            s.insert("buyrequests", Store.row("userid", r.get("userid"), "productId", r.get("productId"),
                    "pro_price", r.get("pro_price"), "rate_percent", r.get("rate_percent"), "affiliate_id", r.get("affiliate_id")));
            return "success";
        });
        p.on("portal.example/companyadmin/api/buyproduct/buyreview.php", r -> {
            if (r.get("userid").isEmpty() || r.get("productid").isEmpty()) {
                return "fail";
            }
            s.insert("buyreviews", Store.row("userid", r.get("userid"), "productid", r.get("productid"),
                    "feedback", r.get("feedback"), "affiliate_id", r.get("affiliate_id"), "rating", r.get("rating")));
            return "success";
        });

        // ExpendableList: the stores (table companies: company_id, name, email, mobile, address, lat, lon) with
        // deals (table deals: company_id, cate, subcate, title, message, image, fromdate, todate) in the picked
        // subcategories, deal = [{"cate":n,"subcate":["id",..]}].
        p.on("portal.example/companyadmin/api/merchant/merchantSearchdeal.php", r -> {
            java.util.Set<String> picked = new java.util.HashSet<>();
            try {
                org.json.JSONArray deal = new org.json.JSONArray(r.get("deal"));
                for (int i = 0; i < deal.length(); i++) {
                    org.json.JSONArray sub = deal.getJSONObject(i).getJSONArray("subcate");
                    for (int j = 0; j < sub.length(); j++) {
                        picked.add(deal.getJSONObject(i).get("cate") + "/" + sub.getString(j));
                    }
                }
            } catch (org.json.JSONException e) {
                return "{\"api_status\":\"0\"}";
            }
            java.util.Map<String, StringBuilder> byCompany = new java.util.LinkedHashMap<>();
            synchronized (s) {
                for (Map<String, String> d : s.table("deals")) {
                    if (!picked.contains(d.get("cate") + "/" + d.get("subcate"))) {
                        continue;
                    }
                    StringBuilder b = byCompany.computeIfAbsent(d.get("company_id"), k -> new StringBuilder());
                    b.append(b.length() == 0 ? "" : ",").append("{\"id\":").append(q(d.get("id")))
                            .append(",\"title\":").append(q(d.get("title"))).append(",\"message\":").append(q(d.get("message")))
                            .append(",\"image\":").append(q(d.get("image"))).append(",\"fromdate\":").append(q(d.get("fromdate")))
                            .append(",\"todate\":").append(q(d.get("todate"))).append('}');
                }
            }
            StringBuilder out = new StringBuilder();
            for (Map.Entry<String, StringBuilder> e : byCompany.entrySet()) {
                Map<String, String> c = s.first("companies", "company_id", e.getKey());
                if (c == null) {
                    continue;
                }
                out.append(out.length() == 0 ? "" : ",").append("{\"comid\":").append(q(e.getKey()))
                        .append(",\"companyname\":").append(q(c.get("name"))).append(",\"email\":").append(q(c.get("email")))
                        .append(",\"emailsupport\":").append(q(c.get("email"))).append(",\"mobile_no\":").append(q(c.get("mobile")))
                        .append(",\"address\":").append(q(c.get("address"))).append(",\"lat\":").append(q(c.get("lat")))
                        .append(",\"lon\":").append(q(c.get("lon"))).append(",\"deals\":[").append(e.getValue()).append("]}");
            }
            return "{\"api_status\":\"" + (out.length() == 0 ? "0" : "1") + "\",\"deals\":[" + out + "]}";
        });

        // IWant opened from a pushed job: the job's opening is counted (click-through).
        p.on("portal.example/companyadmin/api/ctr_api.php", r -> {
            if (r.get("jobId").isEmpty()) {
                return "fail";
            }
            s.insert("job_clicks", Store.row("jobId", r.get("jobId"), "userId", r.get("userId"), "imei", r.get("imei")));
            return "success";
        });

        // JsBridge.launchCompanyWebPage: the company's page, from the companies the portal holds.
        p.on("portal.example/createpurchase/cominfo.php", r -> {
            Map<String, String> c = s.first("companies", "company_id", r.get("companyid"));
            if (c == null) {
                return null;
            }
            StringBuilder html = new StringBuilder("<html><body><h2>").append(esc(c.get("name"))).append("</h2>");
            for (String f : new String[]{"address", "email", "mobile", "website"}) {
                if (c.get(f) != null && !c.get(f).isEmpty()) {
                    html.append("<p>").append(esc(c.get(f))).append("</p>");
                }
            }
            return html.append("</body></html>").toString();
        });
    }

    private static String v(String value, boolean keyed) {
        return keyed ? "{\"0\":" + q(value) + "}" : q(value);
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String q(String v) {
        return "\"" + (v == null ? "" : v.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }
}
