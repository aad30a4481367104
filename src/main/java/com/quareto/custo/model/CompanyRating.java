package com.quareto.custo.model;

/**
 * The user's rating and review of a company, for one warranty.
 */
public class CompanyRating {
    public int companyId;
    public String rating;
    public String review;
    public String warrantyId;

    public CompanyRating(int companyId, String rating, String review, String warrantyId) {
        this.companyId = companyId;
        this.rating = rating;
        this.review = review;
        this.warrantyId = warrantyId;
    }
}
