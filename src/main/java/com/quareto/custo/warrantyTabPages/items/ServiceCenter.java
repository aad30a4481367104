package com.quareto.custo.warrantyTabPages.items;

/**
 * A dealer's service center.
 */
public class ServiceCenter {
    public String companyId;
    public String id;
    public String serviceProducts;
    public String name;
    public String address;
    public String contactPerson;
    public String email;
    public String phone;
    public String password;
    public String stateId;
    public String city;
    public String latitude;
    public String longitude;
    public String dateAdded;
    public String acronym;

    public ServiceCenter(String companyId, String id, String serviceProducts, String name, String address,
                         String contactPerson, String email, String phone, String password, String stateId,
                         String city, String latitude, String longitude, String dateAdded, String acronym) {
        this.companyId = companyId;
        this.id = id;
        this.serviceProducts = serviceProducts;
        this.name = name;
        this.address = address;
        this.contactPerson = contactPerson;
        this.email = email;
        this.phone = phone;
        this.password = password;
        this.stateId = stateId;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dateAdded = dateAdded;
        this.acronym = acronym;
    }
}
