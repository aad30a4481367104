package com.quareto.custo.model;

/**
 * A company that takes complaints, as listed on ShowAllComplaint.
 */
public class ComplaintCompany {
    public String companyId;
    public String name;
    public String logo;
    public String website;
    public String complaintPageUrl;
    public String locationFlag;

    public ComplaintCompany(String companyId, String name, String logo, String website, String complaintPageUrl,
                            String locationFlag) {
        this.companyId = companyId;
        this.name = name;
        this.logo = logo;
        this.website = website;
        this.complaintPageUrl = complaintPageUrl;
        this.locationFlag = locationFlag;
    }
}
