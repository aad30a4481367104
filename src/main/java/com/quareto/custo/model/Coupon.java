package com.quareto.custo.model;

/**
 * One row of the coupon table.
 */
public class Coupon {
    public String couponId;
    public String couponCode;
    public String companyId;
    public String status;
    public String title;
    public String message;
    public String startDate;
    public String endDate;
    public String image;
    public String companyLogo;

    public Coupon(String couponId, String couponCode, String companyId, String status, String title,
                  String message, String startDate, String endDate, String image, String companyLogo) {
        this.couponId = couponId;
        this.couponCode = couponCode;
        this.companyId = companyId;
        this.status = status;
        this.title = title;
        this.message = message;
        this.startDate = startDate;
        this.endDate = endDate;
        this.image = image;
        this.companyLogo = companyLogo;
    }
}
