package com.quareto.custo.model;

/**
 * A company id with its name; spinners show the name.
 */
public class CompanyItem {
    public String id;
    public String name;
    /** Read by ImageRowAdapter; no constructor sets them. */
    public String imageUrl;
    public String quantity;

    public CompanyItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
