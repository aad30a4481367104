package com.quareto.custo.model;

/**
 * One stored notification (local_notification_usha).
 */
public class NotificationItem {
    public String message;
    public String date;
    public String image;
    public String url;
    /** The root type: "survey", "deal", "scratch", "coupen", "club", "broadcast", "car", ... */
    public String type;
    /** The comp_id column: the coupon or scratch card id, or the club notification id. */
    public String referenceId;
    public String companyName;
    /** The type column, shown as the label of broadcasts. */
    public String category;
    public String title;

    public NotificationItem(String message, String date, String image, String url, String type,
                            String referenceId, String companyName, String category, String title) {
        this.message = message;
        this.date = date;
        this.image = image;
        this.url = url;
        this.type = type;
        this.referenceId = referenceId;
        this.companyName = companyName;
        this.category = category;
        this.title = title;
    }
}
