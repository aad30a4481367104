package com.quareto.custo;

/**
 * One advertisement sent by the server (server_ads).
 */
public class AdItem {
    public String serverAddId;
    public String fromDate;
    public String toDate;
    public String frequency;
    public String companyName;
    public String imageUrl;
    public String description;
    public String link;
    public String createdBy;
    public String dateTime;
    public String status;

    public AdItem(String serverAddId, String fromDate, String toDate, String frequency, String companyName,
                  String imageUrl, String description, String link, String createdBy, String dateTime, String status) {
        this.serverAddId = serverAddId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.frequency = frequency;
        this.companyName = companyName;
        this.imageUrl = imageUrl;
        this.description = description;
        this.link = link;
        this.createdBy = createdBy;
        this.dateTime = dateTime;
        this.status = status;
    }
}
