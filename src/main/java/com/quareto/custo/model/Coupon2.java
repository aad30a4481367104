package com.quareto.custo.model;

/**
 * One model of a product in the company tree.
 */
public class Coupon2 {
    public String id;
    public String name;
    public String image;

    public Coupon2(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }
}
