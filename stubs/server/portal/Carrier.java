/*
 * Stand-in server (see Portal): the calls of one part of the app.
 *
 * The carrier's service at cm.carrier.example: the SCL XML messages (SclRequests, CustoServer.sendXmlRequest and
 * backupPhoneBook), the MSISDN header page (CustoServer.fetchMsisdn), its files (downloadConfigFile, downloadVideo);
 * and the portal's task, user-lookup and feedback calls (gcm/delegateTask.php and the like).
 *
 * Tables: "carrier_lines" (msisdn: the line the device is connected through, newest last), "carrier_files"
 * (name, data), "subscribers" (msisdn, status 1 paid or 0 unpaid, tid), "phonebook_backups" (msisdn, count,
 * numbers, names, data), "delegated_tasks" (data, mobile, status), "feedback" (feedback, userid).
 *
 * The subscription is a paid carrier service: a line is unpaid (not subscribed, not charged) unless a test itself
 * stores a subscriber with status 1; a subscription request never makes it paid.
 */
package portal;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Carrier {

    private static final String HOST = "cm.carrier.example";

    static void register(Portal p) {
        // One URL for every SCL message; the message type says what is asked.
        p.on(HOST + "/ACM_APP/SclClient", r -> scl(p.store, r.text()));

        // Header enrichment: the carrier shows the headers it added, the MSISDN of the line among them.
        p.on(HOST + "/scl/TestHead", r -> {
            List<Map<String, String>> lines = p.store.table("carrier_lines");
            if (lines.isEmpty()) {
                return "<html><body><p>No headers added</p></body></html>";
            }
            String msisdn = lines.get(lines.size() - 1).get("msisdn");
            return "<html><body><p>Header Name: <em>x-msisdn</em>, Header Value: <em>" + msisdn
                    + "</em></p></body></html>";
        });

        // Refresh files (TNC.txt and the like): the text, Base64 (URL-safe) between <REFRESH> tags.
        p.on(HOST + "/ACM_APP/getFile", r -> {
            Map<String, String> file = p.store.first("carrier_files", "name", r.get("FILE"));
            if (file == null) {
                return "";
            }
            return "<REFRESH>" + Base64.getUrlEncoder().encodeToString(file.get("data").getBytes(StandardCharsets.UTF_8))
                    + "</REFRESH>";
        });

        p.on(HOST + "/ACM_APP/video/", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            Map<String, String> file = p.store.first("carrier_files", "name", name);
            return file == null ? null : new Portal.Bytes(file.get("data").getBytes(StandardCharsets.ISO_8859_1), "video/mp4");
        });

        // A task handed to another user: kept until it is updated or deleted.
        p.on("portal.example/sd_webapi/gcm/delegateTask.php", r ->
                p.store.insert("delegated_tasks", Store.row("data", r.get("DelegatedTaskSata"),
                        "mobile", r.get("userMobileNo"), "status", "0")));

        // "update": the fields joined by "@", the task id last; "Delete": the task id alone.
        p.on("portal.example/sd_webapi/gcm/UpdateDeletedelegateTask.php", r -> {
            String data = r.get("DelegatedTaskSata");
            String taskId = data.substring(data.lastIndexOf('@') + 1);
            int changed = 0;
            synchronized (p.store) {
                for (Map<String, String> task : p.store.find("delegated_tasks", "mobile", r.get("userMobileNo"))) {
                    if (taskIdOf(task).equals(taskId)) {
                        if (r.get("UpdateOrDelete").equals("update")) {
                            task.put("data", data);
                        } else {
                            p.store.table("delegated_tasks").remove(task);
                        }
                        changed++;
                    }
                }
            }
            return String.valueOf(changed);
        });

        p.on("portal.example/sd_webapi/gcm/changeRequestStatus.php", r -> {
            int changed = 0;
            synchronized (p.store) {
                for (Map<String, String> task : p.store.table("delegated_tasks")) {
                    if (taskIdOf(task).equals(r.get("sender_ref_no"))) {
                        task.put("status", r.get("status"));
                        changed++;
                    }
                }
            }
            p.store.insert("request_status", Store.row("sender_ref_no", r.get("sender_ref_no"),
                    "mobileno", r.get("mobileno"), "status", r.get("status"), "SenderOrReciver", r.get("SenderOrReciver")));
            return String.valueOf(changed);
        });

        // Which of the numbers (joined by "*") belong to signed-up users (Accounts keeps them in "users"),
        // matched on their last 10 digits ("+91..." and "0..." forms too) and answered as sent.
        p.on("portal.example/sd_webapi/getCustoUsers.php", r -> {
            StringBuilder out = new StringBuilder();
            for (String number : r.get("phoneBookStr").split("\\*")) {
                String digits = number.replaceAll("[^0-9]", "");
                if (digits.length() >= 10 && p.store.first("users", "mobile", digits.substring(digits.length() - 10)) != null) {
                    out.append(out.length() == 0 ? "" : "*").append(number.trim());
                }
            }
            return out.toString();
        });

        p.on("portal.example/companyadmin/api/feedback.php", r ->
                p.store.insert("feedback", Store.row("feedback", r.get("feedback"), "userid", r.get("userid"))));
    }

    /** A delegated task's id: field 12 of its "@"-joined data, or the last field of an update. */
    private static String taskIdOf(Map<String, String> task) {
        String[] f = task.get("data").split("@", -1);
        return f.length > 11 ? f[11] : f[f.length - 1];
    }

    private static String scl(Store store, String xml) {
        String type = tag(xml, "MESSAGETYPE");
        if (type.isEmpty()) {
            type = tag(xml, "MSG");
        }
        String msisdn = tag(xml, "MSISDN");
        String tid = tag(xml, "TRANSACTION_ID").isEmpty() ? tag(xml, "TID") : tag(xml, "TRANSACTION_ID");
        Map<String, String> sub = store.first("subscribers", "msisdn", msisdn);
        switch (type) {
            case "NEW_USER_REGISTER_REQ": {
                // A paid service: the request is only noted (unpaid, not charged). The carrier charges and
                // subscribes once the user confirms with it, which never happens here; a line is paid only
                // where a test puts a subscriber with status 1 into the store itself.
                if (sub == null) {
                    store.insert("subscribers", Store.row("msisdn", msisdn, "status", "0", "tid", tid));
                } else {
                    synchronized (store) {
                        sub.put("tid", tid);
                    }
                }
                String status = sub == null ? "0" : sub.get("status");
                return "<SCL><MESSAGETYPE>NEW_USER_REGISTER_RSP</MESSAGETYPE><MSISDN>" + msisdn
                        + "</MSISDN><TRANSACTION_ID>" + tid + "</TRANSACTION_ID><STATUS>"
                        + (status.equals("1") ? "SUCCESS" : "PENDING") + "</STATUS><REMARKS>"
                        + (status.equals("1") ? "You are subscribed" : "Request received, not subscribed, not charged")
                        + "</REMARKS></SCL>";
            }
            case "USER_DEPROVISION_REQ": {
                if (sub != null) {
                    synchronized (store) {
                        sub.put("status", "0");
                        sub.put("tid", tid);
                    }
                }
                return "<SCL><MESSAGETYPE>USER_DEPROVISION_RSP</MESSAGETYPE><MSISDN>" + msisdn
                        + "</MSISDN><TRANSACTION_ID>" + tid + "</TRANSACTION_ID><STATUS>SUCCESS</STATUS><REMARKS>"
                        + "You are unsubscribed</REMARKS></SCL>";
            }
            case "GET_SUBS_DATA":
            case "SUBS_STATUS_REQ": {
                String status = sub == null ? "0" : sub.get("status");
                return "<SCL><MSG>" + type.replace("_REQ", "") + "_RSP</MSG><MSISDN>" + msisdn + "</MSISDN><TID>" + tid
                        + "</TID><SUBS_STATUS>" + status + "</SUBS_STATUS><REMARKS>"
                        + (status.equals("1") ? "ACTIVE" : "INACTIVE") + "</REMARKS></SCL>";
            }
            case "GET_PROFILES": {
                String status = sub == null ? "0" : sub.get("status");
                return "<SCL><MSG>GET_PROFILES_RSP</MSG><MSISDN>" + msisdn + "</MSISDN><PROFILE><SUBS_STATUS>" + status
                        + "</SUBS_STATUS></PROFILE></SCL>";
            }
            case "PHONEBOOK_BACKUP": {
                store.delete("phonebook_backups", "msisdn", msisdn);
                store.insert("phonebook_backups", Store.row("msisdn", msisdn, "count", tag(xml, "COUNT"),
                        "numbers", tag(xml, "NUMBERS"), "names", tag(xml, "NAMES"), "data", tag(xml, "DATA")));
                return "<SCL><MSG>PHONEBOOK_BACKUP_RSP</MSG><MSISDN>" + msisdn + "</MSISDN><COUNT>" + tag(xml, "COUNT")
                        + "</COUNT></SCL>";
            }
            default:
                return "<SCL><STATUS>UNKNOWN_MESSAGE</STATUS></SCL>";
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : "";
    }
}
