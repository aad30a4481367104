package com.quareto.custo.model;

import java.util.ArrayList;

/**
 * A store with its location and its deals; a deal uses the six-argument form.
 */
public class Store {
    public String id;
    public String title;
    public String description;
    public String image;
    public String fromDate;
    public String toDate;

    public String companyId;
    public String companyName;
    public String email;
    public String emailSupport;
    public String phone;
    public String address;
    public String latitude;
    public String longitude;
    public ArrayList<Store> deals = new ArrayList<Store>();

    public Store(String id, String title, String description, String image, String fromDate, String toDate) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.image = image;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public Store(String companyId, String companyName, String email, String emailSupport, String phone,
                 String address, String latitude, String longitude, ArrayList<Store> deals) {
        this.companyId = companyId;
        this.companyName = companyName;
        this.email = email;
        this.emailSupport = emailSupport;
        this.phone = phone;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.deals = deals;
    }
}
