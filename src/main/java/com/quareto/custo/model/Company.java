package com.quareto.custo.model;

/**
 * One row of the company table.
 */
public class Company {
    public String companyId;
    public String name;
    public String logo;
    public String website;
    public String tieupState;
    public String complaintStatus;
    public String companyStatus;
    public String serviceCenterUrl;
    public String locationFlag;
    public String complaintPageUrl;
    public String email;
    public String emailSupport;
    public String mobile;
    public String phoneNo;
    public String address;
    public String stateId;
    public String facebookUrl;
    public String twitterUrl;
    public String bannerImage;
    public String rules;
    public String rating;
    public String foodService;
    public String latitude;
    public String longitude;

    public Company(String companyId, String name, String logo, String website, String tieupState,
                   String complaintStatus, String companyStatus, String serviceCenterUrl,
                   String locationFlag, String complaintPageUrl, String email, String emailSupport, String mobile,
                   String phoneNo, String address, String stateId, String facebookUrl, String twitterUrl,
                   String bannerImage, String rules, String rating, String foodService, String latitude, String longitude) {
        this.companyId = companyId;
        this.name = name;
        this.logo = logo;
        this.website = website;
        this.tieupState = tieupState;
        this.complaintStatus = complaintStatus;
        this.companyStatus = companyStatus;
        this.serviceCenterUrl = serviceCenterUrl;
        this.locationFlag = locationFlag;
        this.complaintPageUrl = complaintPageUrl;
        this.email = email;
        this.emailSupport = emailSupport;
        this.mobile = mobile;
        this.phoneNo = phoneNo;
        this.address = address;
        this.stateId = stateId;
        this.facebookUrl = facebookUrl;
        this.twitterUrl = twitterUrl;
        this.bannerImage = bannerImage;
        this.rules = rules;
        this.rating = rating;
        this.foodService = foodService;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
