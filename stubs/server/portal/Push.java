/*
 * Stand-in server (see Portal): the calls of one part of the app.
 *
 * What push messages make the app fetch: the app's settings file custo.cfg (a "Config" message),
 * one line of "key=value" pairs joined by ",", made from the portal's settings ("config": key,
 * value; set before the app asks, e.g. by a test).
 */
package portal;

import java.util.Map;

class Push {

    static void register(Portal p) {
        p.on("portal.example/sd_webapi/custo.cfg", r -> config(p.store));
    }

    static String config(Store s) {
        StringBuilder line = new StringBuilder();
        for (Map<String, String> row : s.table("config")) {
            line.append(line.length() > 0 ? "," : "").append(row.get("key")).append('=').append(row.get("value"));
        }
        return line.toString();
    }
}
