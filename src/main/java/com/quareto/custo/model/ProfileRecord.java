package com.quareto.custo.model;

/**
 * The user's club profile for one company, kept in preferences as JSON.
 */
public class ProfileRecord {
    public String recordId;
    public String regNo;
    public String email;
    public String category;
    public String profession;
    public String interest;
    public String description;

    public ProfileRecord(String recordId, String regNo, String email, String category, String profession,
                         String interest, String description) {
        this.recordId = recordId;
        this.regNo = regNo;
        this.email = email;
        this.category = category;
        this.profession = profession;
        this.interest = interest;
        this.description = description;
    }
}
