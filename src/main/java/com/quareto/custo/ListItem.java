package com.quareto.custo;

/**
 * One of the user's warranties (a product), as KeeperDao.LoadWarranties reads it, with its
 * category, company, purchase, insurance and review details.
 */
public class ListItem {
    /** The local warranty id. */
    public int warrantyId;
    /** The warranty's id on the server. */
    public int serverId;
    public String companyId;
    public String companyName;
    public String categoryId;
    public String categoryName;
    public String subCategoryId;
    public String subCategoryName;
    public String productId;
    public String productName;
    public String userProductName;
    public String userCompanyName;
    public String modelNo;
    public String modelName;
    public String purchaseDate;
    public String warrantyMonths;
    public String price;
    public String serialNo;
    public String barcode;
    public String boughtFrom;
    public String photo1;
    public String attachFileName1;
    public String voiceFileName;
    public String billNo;
    public String sku;
    public String description;
    public int rating;
    public String insuranceStart;
    public String insuranceEnd;
    public String insuranceProvider;
    public String policyNumber;
    public String entryType;
    public String createdOn;
    /** "2" when the company created the warranty. */
    public String createdBy;
    public String tieupState;
    public String image;
    public String website;
    public String productService;

    /** Set by the insurance pages of the web view. */
    public String insuranceNote;
    public String insuranceAmount;
    /** Read by the warranty detail, list and mail pages; the database holds no such values. */
    public String voluntaryField1;
    public String voluntaryField3;
    public int voluntaryField4;
    public String voluntaryField5;
    public String voluntaryField6;
    public String voluntaryField7;
    public String voluntaryField8;
    public String taskId;
    public String sellerPhone;
    public String sellerAddress;
    public String expiry;
    public String notes;
    public String mobile;

    public ListItem(int warrantyId, int serverId, String companyId, String companyName, String categoryId,
                    String categoryName, String subCategoryId, String subCategoryName, String productId,
                    String productName, String userProductName, String userCompanyName, String modelNo,
                    String modelName, String purchaseDate, String warrantyMonths, String price, String serialNo,
                    String barcode, String boughtFrom, String photo1, String attachFileName1, String voiceFileName,
                    String billNo, String sku, String description, int rating, String insuranceStart,
                    String insuranceEnd, String insuranceProvider, String policyNumber, String entryType,
                    String createdOn, String createdBy, String tieupState, String image, String website,
                    String productService) {
        this.warrantyId = warrantyId;
        this.serverId = serverId;
        this.companyId = companyId;
        this.companyName = companyName;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.subCategoryId = subCategoryId;
        this.subCategoryName = subCategoryName;
        this.productId = productId;
        this.productName = productName;
        this.userProductName = userProductName;
        this.userCompanyName = userCompanyName;
        this.modelNo = modelNo;
        this.modelName = modelName;
        this.purchaseDate = purchaseDate;
        this.warrantyMonths = warrantyMonths;
        this.price = price;
        this.serialNo = serialNo;
        this.barcode = barcode;
        this.boughtFrom = boughtFrom;
        this.photo1 = photo1;
        this.attachFileName1 = attachFileName1;
        this.voiceFileName = voiceFileName;
        this.billNo = billNo;
        this.sku = sku;
        this.description = description;
        this.rating = rating;
        this.insuranceStart = insuranceStart;
        this.insuranceEnd = insuranceEnd;
        this.insuranceProvider = insuranceProvider;
        this.policyNumber = policyNumber;
        this.entryType = entryType;
        this.createdOn = createdOn;
        this.createdBy = createdBy;
        this.tieupState = tieupState;
        this.image = image;
        this.website = website;
        this.productService = productService;
    }
}
