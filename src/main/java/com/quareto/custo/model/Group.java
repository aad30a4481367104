/*
 * A named, described container whose Section list starts empty and is filled through the public
 * items field.
 */
package com.quareto.custo.model;

import java.util.ArrayList;

public class Group {
    public String name;
    public String description;
    public ArrayList<Section> items = new ArrayList<Section>();

    public Group(String n, String d) {
        name = n;
        description = d;
    }
}
