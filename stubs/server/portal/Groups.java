/*
 * Stand-in server (see Portal): the calls of one part of the app.
 * Consumer groups (companyadmin/api/group/*.php and the members page): tables groups(title, description,
 * category, owner, create_date), group_members(group_id, user_id, admin), group_issues, group_messages; owners'
 * names and contacts come from the users table that sign-up fills. Also starts the FTP replacement (Ftp) and
 * announces its port at ftp.example/port.
 */
package portal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

class Groups {

    static final String API = "portal.example/companyadmin/api/group/";

    static void register(Portal p) {
        Store s = p.store;

        try {
            int ftpPort = Ftp.start(p);
            p.on("ftp.example/port", r -> String.valueOf(ftpPort));
        } catch (Exception e) {
            throw new IllegalStateException("FTP replacement", e);
        }

        // CreateGorupActivity: userid, title, description, category, keyword → {api_status, msg, result{group_id}}
        p.on(API + "create_group.php", r -> {
            if (r.get("userid").isEmpty() || r.get("title").trim().isEmpty()) {
                return "{\"api_status\":\"0\",\"msg\":\"Please give the group a title\"}";
            }
            String id = s.insert("groups", Store.row("title", r.get("title"), "description", r.get("description"),
                    "category", r.get("category"), "owner", r.get("userid"),
                    "create_date", new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
            s.insert("group_members", Store.row("group_id", id, "user_id", r.get("userid"), "admin", "1"));
            return "{\"api_status\":\"1\",\"msg\":\"Group created successfully\",\"result\":{\"group_id\":\"" + id + "\"}}";
        });

        // GroupActivity search: keyword, catid (empty: any), userid → groups whose title or description holds the keyword
        p.on(API + "search_group.php", r -> {
            String key = r.get("keyword").toLowerCase();
            StringBuilder out = new StringBuilder();
            for (Map<String, String> g : s.table("groups")) {
                boolean match = (g.get("title") + " " + g.get("description")).toLowerCase().contains(key);
                if (match && (r.get("catid").isEmpty() || r.get("catid").equals(g.get("category")))) {
                    item(s, g, out);
                }
            }
            return result(out);
        });

        // My Groups: userid → the groups the user created or joined
        p.on(API + "my_group.php", r -> {
            StringBuilder out = new StringBuilder();
            for (Map<String, String> m : s.find("group_members", "user_id", r.get("userid"))) {
                Map<String, String> g = s.first("groups", "id", m.get("group_id"));
                if (g != null) {
                    item(s, g, out);
                }
            }
            return result(out);
        });

        // Join: userid, groupid, issue (the joiner's problem, kept with the group)
        p.on(API + "join_group.php", r -> {
            if (s.first("groups", "id", r.get("groupid")) == null) {
                return "{\"api_status\":\"0\",\"msg\":\"No such group\"}";
            }
            if (member(s, r.get("groupid"), r.get("userid")) == null) {
                s.insert("group_members", Store.row("group_id", r.get("groupid"), "user_id", r.get("userid"), "admin", "0"));
            }
            s.insert("group_issues", Store.row("group_id", r.get("groupid"), "user_id", r.get("userid"), "issue", r.get("issue")));
            return "{\"api_status\":\"1\",\"msg\":\"You have joined the group\"}";
        });

        // Leave (a member) and delete (the owner): GET ?groupid&userid
        p.on(API + "leave_group.php", r -> {
            Map<String, String> m = member(s, r.get("groupid"), r.get("userid"));
            if (m == null) {
                return "{\"api_status\":\"0\",\"msg\":\"You are not in this group\"}";
            }
            s.delete("group_members", "id", m.get("id"));
            return "{\"api_status\":\"1\",\"msg\":\"You have left the group\"}";
        });
        p.on(API + "delete_group.php", r -> {
            Map<String, String> g = s.first("groups", "id", r.get("groupid"));
            if (g == null || !g.get("owner").equals(r.get("userid"))) {
                return "{\"api_status\":\"0\",\"msg\":\"Only the group admin can delete it\"}";
            }
            s.delete("groups", "id", g.get("id"));
            s.delete("group_members", "group_id", g.get("id"));
            return "{\"api_status\":\"1\",\"msg\":\"Group deleted\"}";
        });

        // A message from the admin to the group's members: userid, msg, groupid
        p.on(API + "send_message.php", r -> {
            Map<String, String> g = s.first("groups", "id", r.get("groupid"));
            if (g == null || r.get("msg").trim().isEmpty()) {
                return "{\"api_status\":\"0\",\"msg\":\"Message not sent\"}";
            }
            int to = 0;
            for (Map<String, String> m : s.find("group_members", "group_id", g.get("id"))) {
                if (!m.get("user_id").equals(r.get("userid"))) {
                    s.insert("group_messages", Store.row("group_id", g.get("id"), "from", r.get("userid"),
                            "to", m.get("user_id"), "msg", r.get("msg")));
                    to++;
                }
            }
            return "{\"api_status\":\"1\",\"msg\":\"Message sent to " + to + " members\"}";
        });

        // The members page (TermConditionWebview): groupmembers/index/<group id>/<user id>. A POST from MemberPopup
        // (node_id, group_id) changes a member: with status, sets the member's admin flag to it; without, removes the member.
        p.on("portal.example/companyadmin/groupmembers/index/", r -> {
            if ("POST".equals(r.method) && !r.get("node_id").isEmpty()) {
                Map<String, String> m = member(s, r.get("group_id"), r.get("node_id"));
                if (m == null) {
                    return "No such member";
                }
                if (r.get("status").isEmpty()) {
                    s.delete("group_members", "id", m.get("id"));
                    return "Member removed";
                }
                synchronized (s) {
                    m.put("admin", r.get("status"));
                }
                return "Admin status updated";
            }
            String[] a = Clubs.args(r, "groupmembers/index/");
            StringBuilder body = new StringBuilder("<ul>");
            for (Map<String, String> m : s.find("group_members", "group_id", a[0])) {
                Map<String, String> u = s.first("users", "id", m.get("user_id"));
                body.append("<li>").append(Clubs.html(u == null ? m.get("user_id") : u.get("name")))
                        .append("1".equals(m.get("admin")) ? " (admin)" : "").append("</li>");
            }
            return Clubs.page("Group Members", body.append("</ul>").toString());
        });
    }

    static Map<String, String> member(Store s, String groupId, String userId) {
        for (Map<String, String> m : s.find("group_members", "group_id", groupId)) {
            if (m.get("user_id").equals(userId)) {
                return m;
            }
        }
        return null;
    }

    /** One group as search_group/my_group list it, with its members (user_id, name, imageurl, admin). */
    static void item(Store s, Map<String, String> g, StringBuilder out) {
        Map<String, String> owner = s.first("users", "id", g.get("owner"));
        List<Map<String, String>> members = s.find("group_members", "group_id", g.get("id"));
        out.append(out.length() == 0 ? "" : ",").append("{\"title\":").append(Clubs.json(g.get("title")))
                .append(",\"group_id\":\"").append(g.get("id")).append("\",\"description\":").append(Clubs.json(g.get("description")))
                .append(",\"category\":\"").append(g.get("category")).append("\",\"group_owner_id\":\"").append(g.get("owner"))
                .append("\",\"create_date\":\"").append(g.get("create_date"))
                .append("\",\"name\":").append(Clubs.json(owner == null ? "" : owner.get("name")))
                .append(",\"mobile\":").append(Clubs.json(owner == null ? "" : owner.get("mobile")))
                .append(",\"email\":").append(Clubs.json(owner == null ? "" : owner.get("email")))
                .append(",\"members\":\"").append(members.size()).append("\",\"member_list\":[");
        for (int i = 0; i < members.size(); i++) {
            Map<String, String> u = s.first("users", "id", members.get(i).get("user_id"));
            out.append(i == 0 ? "" : ",").append("{\"user_id\":\"").append(members.get(i).get("user_id"))
                    .append("\",\"name\":").append(Clubs.json(u == null ? "" : u.get("name")))
                    .append(",\"imageurl\":").append(Clubs.json(u == null ? "" : u.get("imageurl")))
                    .append(",\"admin\":\"").append(members.get(i).get("admin")).append("\"}");
        }
        out.append("]}");
    }

    static String result(StringBuilder items) {
        return items.length() == 0 ? "{\"api_status\":\"0\",\"result\":[]}" : "{\"api_status\":\"1\",\"result\":[" + items + "]}";
    }
}
