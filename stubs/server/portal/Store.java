/*
 * Stand-in server's memory (see Portal): tables of rows, each row a map of field to value, with their own ids.
 */
package portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();

    /** The rows of a table, oldest first (a live list: lock the Store to change it). */
    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row under a new "id" and returns that id. */
    public synchronized String insert(String table, Map<String, String> row) {
        int id = ids.merge(table, 1, Integer::sum);
        Map<String, String> copy = new LinkedHashMap<>(row);
        copy.put("id", String.valueOf(id));
        table(table).add(copy);
        return String.valueOf(id);
    }

    /** The rows whose field has the value. */
    public synchronized List<Map<String, String>> find(String table, String field, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (value.equals(row.get(field))) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose field has the value, or null. */
    public synchronized Map<String, String> first(String table, String field, String value) {
        List<Map<String, String>> rows = find(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Removes the rows whose field has the value and says how many there were. */
    public synchronized int delete(String table, String field, String value) {
        int before = table(table).size();
        table(table).removeIf(row -> value.equals(row.get(field)));
        return before - table(table).size();
    }

    /** A row built from field, value pairs. */
    public static Map<String, String> row(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }
}
