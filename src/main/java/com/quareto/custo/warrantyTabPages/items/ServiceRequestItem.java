package com.quareto.custo.warrantyTabPages.items;

/**
 * One request the user sent to a dealer (service booking, test ride, ...).
 */
public class ServiceRequestItem {
    public String serverId;
    public String companyId;
    public String companyName;
    public String type;
    public String serviceDate;
    public String message;
    public String status;

    public ServiceRequestItem(String serverId, String companyId, String companyName, String type,
                              String serviceDate, String message, String status) {
        this.serverId = serverId;
        this.companyId = companyId;
        this.companyName = companyName;
        this.type = type;
        this.serviceDate = serviceDate;
        this.message = message;
        this.status = status;
    }
}
