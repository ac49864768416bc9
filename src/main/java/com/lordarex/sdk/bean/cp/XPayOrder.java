package com.lordarex.sdk.bean.cp;

public class XPayOrder {
    private String productId;
    private String productName;
    private int orderPrice;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public int getOrderPrice() { return orderPrice; }
    public void setOrderPrice(int orderPrice) { this.orderPrice = orderPrice; }
}
