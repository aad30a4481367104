/*
 * A named, described container whose Coupon2 list starts empty and is filled through the public
 * items field.
 */
package com.quareto.custo.model;

import java.util.ArrayList;

public class Folder {
    public String name;
    public String description;
    public ArrayList<Coupon2> items = new ArrayList<Coupon2>();

    public Folder(String n, String d) {
        name = n;
        description = d;
    }
}
