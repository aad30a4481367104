package com.quareto.custo.model;

/**
 * One line of the wallet history: points earned or a recharge.
 */
public class WalletEntry {
    public String action;
    public String serverId;
    public String date;
    /** The points, or "View" for an entry that opens its coupon or scratch card. */
    public String value;
    public String status;
    public String companyName;
    public String companyId;
    /** Id of the coupon or scratch card the entry refers to. */
    public String refId;
    /** "coupon", "scard", ... */
    public String type;

    public WalletEntry(String action, String serverId, String date, String value, String status,
                       String companyName, String companyId, String refId, String type) {
        this.action = action;
        this.serverId = serverId;
        this.date = date;
        this.value = value;
        this.status = status;
        this.companyName = companyName;
        this.companyId = companyId;
        this.refId = refId;
        this.type = type;
    }

    public WalletEntry(String action, String serverId, String date, String value) {
        this.action = action;
        this.serverId = serverId;
        this.date = date;
        this.value = value;
    }
}
