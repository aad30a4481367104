/*
 * Stand-in server (see Portal): the calls of one part of the app.
 *
 * What push messages make the app fetch: the app's settings file custo.cfg (a "Config" message),
 * one line of "key=value" pairs joined by ",", made from the portal's settings ("config": key,
 * value; those of config.txt beside this file, one "key=value" a line, from the start, and any a test
 * adds, which the app applies after them).
 */
package portal;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

class Push {

    static void register(Portal p) {
        p.on("portal.example/sd_webapi/custo.cfg", r -> config(p.store));
        try {
            for (String line : Files.readAllLines(Paths.get("stubs/server/portal/config.txt"))) {
                String[] setting = line.split("=", 2);
                p.store.insert("config", Store.row("key", setting[0], "value", setting[1]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String config(Store s) {
        StringBuilder line = new StringBuilder();
        for (Map<String, String> row : s.table("config")) {
            line.append(line.length() > 0 ? "," : "").append(row.get("key")).append('=').append(row.get("value"));
        }
        return line.toString();
    }
}
