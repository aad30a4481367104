package com.quareto.custo;

/**
 * A review the user bookmarked (review_bookmarks).
 */
public class ReviewBookmark {
    /** The product name. */
    public String title;
    public String author;
    public String mobile;
    public String body;
    public String date;
    public String rating;
    public int reviewId;
    /** 1 while bookmarked, 0 once removed. */
    public int status;

    public ReviewBookmark(String title, String author, String mobile, String body, String date, String rating,
                          int reviewId, int status) {
        this.title = title;
        this.author = author;
        this.mobile = mobile;
        this.body = body;
        this.date = date;
        this.rating = rating;
        this.reviewId = reviewId;
        this.status = status;
    }
}
