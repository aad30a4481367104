package com.quareto.custo.model;

/**
 * A tied-up company with its location, as listed by KeeperDao.getCompanies.
 */
public class CompanyInfo {
    public String name;
    public String latitude;
    public String longitude;
    public String address;
    public String subscriptionId;
    public String companyId;
    public String companyStatus;
    public String shortName;
    public String complaintPageUrl;

    public CompanyInfo(String name, String latitude, String longitude, String address, String subscriptionId,
                       String companyId, String companyStatus, String shortName, String complaintPageUrl) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.subscriptionId = subscriptionId;
        this.companyId = companyId;
        this.companyStatus = companyStatus;
        this.shortName = shortName;
        this.complaintPageUrl = complaintPageUrl;
    }
}
