/*
 * Holds the order the game passes to pay; PaymentManager sends every field as a string parameter
 * of the order-create request.
 */
package com.lordarex.sdk.bean.cp;

/** The game's order, as the game fills it for pay. */
public class XPayOrder {
    private String productId;
    private String productName;
    private int orderPrice;
    private String cpOrderId;
    private String extension;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public int getOrderPrice() { return orderPrice; }
    /**
     * Sent as String.valueOf, so 600 goes out as "600".
     */
    public void setOrderPrice(int orderPrice) { this.orderPrice = orderPrice; }
    public String getCpOrderId() { return cpOrderId; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public String getExtension() { return extension; }
    /**
     * If extension is never set it stays null and goes into the request map as null.
     */
    public void setExtension(String extension) { this.extension = extension; }
}
