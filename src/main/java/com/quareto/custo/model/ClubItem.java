package com.quareto.custo.model;

/**
 * A company the user has joined, with the subscription details.
 */
public class ClubItem {
    public String companyId;
    public String companyName;
    public String subId;
    public String email;
    public String mobileNo;
    public String website;
    public String companyLogo;
    public String facebookUrl;
    public String twitterUrl;
    public String startDate;
    public String endDate;
    /** The company_status code ("2", "3", "4", "9", ...). */
    public String type;
    public String productName;
    /** Image of the subscribed product. */
    public String logo;
    public String rating;
    public String membershipNo;
    public String subProductId;
    public String userRating;

    public ClubItem(String companyId, String companyName, String subId, String email, String mobileNo,
                    String website, String companyLogo, String facebookUrl, String twitterUrl, String startDate,
                    String endDate, String type, String productName, String logo, String rating,
                    String membershipNo, String subProductId, String userRating) {
        this.companyId = companyId;
        this.companyName = companyName;
        this.subId = subId;
        this.email = email;
        this.mobileNo = mobileNo;
        this.website = website;
        this.companyLogo = companyLogo;
        this.facebookUrl = facebookUrl;
        this.twitterUrl = twitterUrl;
        this.startDate = startDate;
        this.endDate = endDate;
        this.type = type;
        this.productName = productName;
        this.logo = logo;
        this.rating = rating;
        this.membershipNo = membershipNo;
        this.subProductId = subProductId;
        this.userRating = userRating;
    }
}
