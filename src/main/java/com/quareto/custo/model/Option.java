/*
 * An option with a key, a label and a type. Its values list is an element copy of the list passed
 * in, so later changes to the caller's list do not reach it.
 */
package com.quareto.custo.model;

import java.util.ArrayList;

public class Option {
    public String key;
    public String label;
    public String type;
    public ArrayList<String> values = new ArrayList<String>();

    public Option(String k, String l, String t, ArrayList<String> vals) {
        key = k;
        label = l;
        type = t;
        for (int i = 0; i < vals.size(); i++) {
            values.add(vals.get(i));
        }
    }

}
