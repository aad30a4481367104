package com.quareto.custo;

/**
 * A review of type 4 the user wrote, with its product and rating.
 */
public class Type4ReviewItem {
    public String userName;
    public String userImage;
    public String product;
    public String description;
    public String date;
    public String rating;

    public Type4ReviewItem(String userName, String userImage, String product, String description, String date,
                           String rating) {
        this.userName = userName;
        this.userImage = userImage;
        this.product = product;
        this.description = description;
        this.date = date;
        this.rating = rating;
    }
}
