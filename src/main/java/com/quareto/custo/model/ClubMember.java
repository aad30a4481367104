package com.quareto.custo.model;

/**
 * A club notification with the company it came from.
 */
public class ClubMember {
    public String id;
    public String imageUrl;
    public String companyLogo;
    public String title;
    public String message;
    public String companyId;
    public String companyName;
    /** "bill", "event", "booking" or another club notification type. */
    public String type;

    public ClubMember(String id, String imageUrl, String companyLogo, String title, String message,
                      String companyId, String companyName, String type) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.companyLogo = companyLogo;
        this.title = title;
        this.message = message;
        this.companyId = companyId;
        this.companyName = companyName;
        this.type = type;
    }
}
