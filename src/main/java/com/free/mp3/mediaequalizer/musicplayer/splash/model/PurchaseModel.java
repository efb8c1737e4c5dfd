/*
 * Holds the display fields for one purchasable product, paired with the billing library's
 * `ProductDetails` for that product. The string fields default to empty. The discount number
 * defaults to 0 and the flag to false.
 */
package com.free.mp3.mediaequalizer.musicplayer.splash.model;

import com.android.billingclient.api.ProductDetails;

public class PurchaseModel {
    private String product_id = "";
    private String title_purchase= "";
    private String price_purchase= "";
    private String mrp_purchase= "";
    private String detail_purchase= "";
    private int discount_purchase;
    private boolean isdiscount;
    /**
     * Package-private, unlike the other fields, so code in this package can read it directly. It
     * stays null until `setProductDetails` is called.
     */
    ProductDetails productDetails;

    public String getDetail_purchase() {
        return detail_purchase;
    }

    public int getDiscount_purchase() {
        return discount_purchase;
    }

    public String getMrp_purchase() {
        return mrp_purchase;
    }

    public String getPrice_purchase() {
        return price_purchase;
    }

    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getTitle_purchase() {
        return title_purchase;
    }

    /**
     * Reads the `isdiscount` flag. The getter name keeps the field's prefix, which is why it reads
     * "isIsdiscount".
     */
    public boolean isIsdiscount() {
        return isdiscount;
    }

    public void setDetail_purchase(String detail_purchase) {
        this.detail_purchase = detail_purchase;
    }

    public void setDiscount_purchase(int discount_purchase) {
        this.discount_purchase = discount_purchase;
    }

    public void setIsdiscount(boolean isdiscount) {
        this.isdiscount = isdiscount;
    }

    public void setMrp_purchase(String mrp_purchase) {
        this.mrp_purchase = mrp_purchase;
    }

    public void setPrice_purchase(String price_purchase) {
        this.price_purchase = price_purchase;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTitle_purchase(String title_purchase) {
        this.title_purchase = title_purchase;
    }
}
