package com.quareto.custo;

/**
 * A review: one fetched from the server, or one the user wrote about a warranty.
 */
public class ReviewRecord {
    public int reviewId;
    public String name;
    public String mobile;
    public String productName;
    public String companyName;
    public String remark;
    public String description;
    public String date;
    public String rating;
    /** "Y" when the user has appreciated the review. */
    public String status;

    public ReviewRecord(int reviewId, String name, String mobile, String productName, String companyName,
                        String remark, String description, String date, String rating, String status) {
        this.reviewId = reviewId;
        this.name = name;
        this.mobile = mobile;
        this.productName = productName;
        this.companyName = companyName;
        this.remark = remark;
        this.description = description;
        this.date = date;
        this.rating = rating;
        this.status = status;
    }

    /**
     * A review the user wrote; the email is not kept.
     */
    public ReviewRecord(String name, String email, String productName, String description, String date,
                        String rating) {
        this.name = name;
        this.productName = productName;
        this.description = description;
        this.date = date;
        this.rating = rating;
    }
}
