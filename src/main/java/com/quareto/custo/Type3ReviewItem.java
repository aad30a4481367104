package com.quareto.custo;

/**
 * A review of type 3 the user wrote, with its product and rating.
 */
public class Type3ReviewItem {
    public String userName;
    public String userImage;
    public String product;
    public String description;
    public String date;
    public String rating;

    public Type3ReviewItem(String userName, String userImage, String product, String description, String date,
                           String rating) {
        this.userName = userName;
        this.userImage = userImage;
        this.product = product;
        this.description = description;
        this.date = date;
        this.rating = rating;
    }
}
