package com.quareto.custo.model;

/**
 * A product found by the shopping search; also kept in preferences (as JSON) for the favourite and
 * price alert lists.
 */
public class ProductItem {
    public String productId;
    public String title;
    public String imageUrl;
    public String logoUrl;
    public String price;
    public String mrp;
    /** "label-value", e.g. "Price - 499". */
    public String sellingPrice;
    public String custoPrice;
    public String productUrl;
    /** The source the product came from ("1", "2" or "3"). */
    public String affiliateId;
    public String alertDate;

    /** The third and fourth arguments are not kept (callers pass ""). */
    public ProductItem(String productId, String title, String unused1, String unused2, String imageUrl,
                       String logoUrl, String price, String mrp, String sellingPrice, String custoPrice,
                       String productUrl, String affiliateId, String alertDate) {
        this.productId = productId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.logoUrl = logoUrl;
        this.price = price;
        this.mrp = mrp;
        this.sellingPrice = sellingPrice;
        this.custoPrice = custoPrice;
        this.productUrl = productUrl;
        this.affiliateId = affiliateId;
        this.alertDate = alertDate;
    }

    public void setAlertDate(String alertDate) {
        this.alertDate = alertDate;
    }
}
