package com.quareto.custo.model;

import java.util.ArrayList;

/**
 * A company's product tree as read from its XML file: groups, then sections, folders and coupons.
 */
public class CategoryTree {
    public ArrayList<Group> groups = new ArrayList<Group>();
}
