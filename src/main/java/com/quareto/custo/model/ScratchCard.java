package com.quareto.custo.model;

/**
 * One row of the scratch_card table.
 */
public class ScratchCard {
    public String id;
    public String jobId;
    public String cardImage;
    public String logo;
    public String cardName;
    public String companyId;
    public String companyName;
    public String claimStatus;
    public String giftId;
    public String message;

    public ScratchCard(String id, String jobId, String cardImage, String logo, String cardName, String companyId,
                       String companyName, String claimStatus, String giftId, String message) {
        this.id = id;
        this.jobId = jobId;
        this.cardImage = cardImage;
        this.logo = logo;
        this.cardName = cardName;
        this.companyId = companyId;
        this.companyName = companyName;
        this.claimStatus = claimStatus;
        this.giftId = giftId;
        this.message = message;
    }
}
