package com.quareto.custo;

/**
 * A review of type 2 the user wrote, with its company.
 */
public class Type2ReviewItem {
    public String userName;
    public String userImage;
    public String company;
    public String description;
    public String date;

    public Type2ReviewItem(String userName, String userImage, String company, String description, String date) {
        this.userName = userName;
        this.userImage = userImage;
        this.company = company;
        this.description = description;
        this.date = date;
    }
}
