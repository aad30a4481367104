/*
 * Stand-in server (see Portal): the calls of one part of the app.
 *
 * The reward wallet: each user's points ("wallet": userid, points), every credit and debit
 * ("transactions": userid, amount, given_on, description, type), recharges paid from points
 * ("recharges"), daily check-ins ("checkins": userid, the mobile the app sends as such, date) and
 * the scratch cards the portal has issued ("scratchcards": scardid, userid, jobid, giftid, point,
 * claimed; issued before the app asks, e.g. by a test).
 */
package portal;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

class Wallet {

    private static final String API = "portal.example/companyadmin/api/";
    private static final String SD = "portal.example/sd_webapi/";

    static void register(Portal p) {
        Store s = p.store;
        p.on(SD + "redeem.php", r -> redeem(s, r));
        p.on(SD + "get_my_transactions.php", r -> transactions(s, r));
        p.on(SD + "get_my_redeemhistory.php", r -> redeemHistory(s, r));
        p.on(SD + "dailypoints.php", r -> dailyPoints(s, r));
        p.on(API + "scratchcard.php", r -> cardImage(s, r));
        p.on(API + "scard_claim.php", r -> claim(s, r));
        p.on(API + "scard_claim_new.php", r -> claim(s, r));
        p.on("portal.example/survey/scard_tnc.php", r -> "<html><body><h3>Scratch card " + r.get("scardid")
                + " terms</h3><p>One claim per card. Points go to the wallet of the user the card was issued to.</p></body></html>");
        p.on(API + "RechargeWallet/getMylasttransaction.php", r -> lastTransaction(s, r));
        p.on("rewards-portal.example/companyadmin/api/RechargeWallet/RechargeWallet.php", r -> addMoney(s, r));
    }

    /** The user's points, 0 when the portal holds none. */
    static int balance(Store s, String user) {
        Map<String, String> row = s.first("wallet", "userid", user);
        return row == null ? 0 : Integer.parseInt(row.get("points"));
    }

    /** Adds (or takes, when negative) points and records the transaction; returns its id. */
    static String credit(Store s, String user, int points, String description, String type) {
        synchronized (s) {
            Map<String, String> row = s.first("wallet", "userid", user);
            if (row == null) {
                s.insert("wallet", Store.row("userid", user, "points", String.valueOf(points)));
            } else {
                row.put("points", String.valueOf(Integer.parseInt(row.get("points")) + points));
            }
            return s.insert("transactions", Store.row("userid", user, "amount", (points < 0 ? "" : "+") + points,
                    "given_on", now(), "description", description, "type", type));
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A recharge paid with points (amount): "f" when it can't be made, else the recharge with its transaction id. */
    private static Object redeem(Store s, Portal.Request r) throws Exception {
        String user = r.get("userid");
        String mobile = r.get("rechargeMobileNo");
        int points = number(r.get("amount"));
        synchronized (s) {
            boolean ok = mobile.matches("[0-9]{10}") && !r.get("optid").isEmpty() && points > 0
                    && balance(s, user) >= points;
            String tid = ok ? credit(s, user, -points, "Recharge of " + mobile, "recharge") : "";
            s.insert("recharges", Store.row("userid", user, "mobile_no", mobile, "operator", r.get("optid"),
                    "amount", r.get("amount"), "requestid", r.get("requestid"), "type", r.get("type"),
                    "date", now(), "status", ok ? "1" : "0", "transactionid", tid));
            if (!ok) {
                return "f";
            }
            JSONObject recharge = new JSONObject().put("status", "success")
                    .put("message", "Recharge of " + mobile + " done").put("transactionid", tid);
            return new JSONObject().put("recharge", recharge).toString();
        }
    }

    private static Object transactions(Store s, Portal.Request r) throws Exception {
        JSONArray out = new JSONArray();
        for (Map<String, String> t : s.find("transactions", "userid", r.get("userid"))) {
            if (r.get("source").equals("All") || r.get("source").equals(t.get("type"))) {
                out.put(new JSONObject().put("id", t.get("id")).put("amount_given", t.get("amount"))
                        .put("given_on", t.get("given_on")).put("description", t.get("description")));
            }
        }
        return out.toString();
    }

    private static Object redeemHistory(Store s, Portal.Request r) throws Exception {
        JSONArray out = new JSONArray();
        for (Map<String, String> t : s.find("recharges", "userid", r.get("userid"))) {
            out.put(new JSONObject(t));
        }
        return out.toString();
    }

    /**
     * The day's check-in points, with the weekly bonus when bonuspoints is sent, to the user whose mobile is sent
     * as userid; once a day per user.
     */
    private static Object dailyPoints(Store s, Portal.Request r) throws Exception {
        String user = r.get("userid");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject daily = new JSONObject();
        synchronized (s) {
            for (Map<String, String> c : s.find("checkins", "userid", user)) {
                if (c.get("date").equals(today)) {
                    daily.put("status", "Please Checkin Tommorrow!").put("message", "Already checked in today")
                            .put("transactionid", "");
                    return new JSONObject().put("dailyrecharge", daily).toString();
                }
            }
            int amount = number(r.get("amount"));
            if (amount < 0) {
                return new JSONObject().put("dailyrecharge", daily.put("status", "failure")
                        .put("message", "Invalid amount").put("transactionid", "")).toString();
            }
            Map<String, String> owner = s.first("users", "mobile", user);
            if (owner == null) {
                return new JSONObject().put("dailyrecharge", daily.put("status", "failure")
                        .put("message", "Unknown user").put("transactionid", "")).toString();
            }
            s.insert("checkins", Store.row("userid", user, "date", today, "amount", r.get("amount"),
                    "bonuspoints", r.get("bonuspoints")));
            String message = "Daily check-in reward";
            String tid = credit(s, owner.get("id"), amount, message, "checkin");
            int bonus = number(r.get("bonuspoints"));
            if (bonus >= 0) {
                // the bonus comes first: "bonus@#@daily"
                String bonusMessage = "Reward for " + r.get("type") + " days check-in";
                String bid = credit(s, owner.get("id"), bonus, bonusMessage, "checkin");
                message = bonusMessage + "@#@" + message;
                tid = bid + "@#@" + tid;
            }
            daily.put("status", "success").put("message", message).put("transactionid", tid);
            return new JSONObject().put("dailyrecharge", daily).toString();
        }
    }

    private static Map<String, String> card(Store s, Portal.Request r) {
        for (Map<String, String> c : s.find("scratchcards", "scardid", r.get("scardid"))) {
            if (c.get("userid").equals(r.get("userid")) && c.get("jobid").equals(r.get("jobid"))
                    && c.get("giftid").equals(r.get("giftid"))) {
                return c;
            }
        }
        return null;
    }

    /** The card's face: its own colour, from its gift. */
    private static Object cardImage(Store s, Portal.Request r) throws Exception {
        Map<String, String> card = card(s, r);
        if (card == null) {
            return null;
        }
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        int colour = card.get("giftid").hashCode() & 0xffffff;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Portal.Bytes(out.toByteArray(), "image/png");
    }

    /** Claims a card for its user: "s" with its points the first time, then "claimed". */
    private static Object claim(Store s, Portal.Request r) throws Exception {
        synchronized (s) {
            Map<String, String> card = card(s, r);
            if (card == null) {
                return new JSONObject().put("api_status", "f").toString();
            }
            if ("1".equals(card.get("claimed"))) {
                return new JSONObject().put("api_status", "claimed").toString();
            }
            card.put("claimed", "1");
            credit(s, r.get("userid"), number(card.get("point")), "Scratch card " + card.get("scardid"), "scard");
            return new JSONObject().put("api_status", "s").put("point", card.get("point")).toString();
        }
    }

    private static Object lastTransaction(Store s, Portal.Request r) throws Exception {
        if (s.first("wallet", "userid", r.get("userid")) == null) {
            return new JSONObject().put("api_status", 0).toString();
        }
        return new JSONObject().put("api_status", 1).put("Amount", String.valueOf(balance(s, r.get("userid")))).toString();
    }

    /** The add-money page: a form, and its post adds the amount to the user's points. */
    private static Object addMoney(Store s, Portal.Request r) {
        String user = r.get("userid");
        if (r.method.equals("POST") && number(r.get("amount")) > 0) {
            credit(s, user, number(r.get("amount")), "Money added", "add");
            return "<html><body><p>Added " + r.get("amount") + ". Balance: " + balance(s, user) + "</p></body></html>";
        }
        return "<html><body><form method=\"post\" action=\"RechargeWallet.php?userid=" + user + "\">"
                + "<input name=\"amount\" type=\"number\"/><input type=\"submit\" value=\"Add Money\"/></form>"
                + "<p>Balance: " + balance(s, user) + "</p></body></html>";
    }
}
