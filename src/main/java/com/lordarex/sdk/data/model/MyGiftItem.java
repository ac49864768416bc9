/*
 * A claimed gift bag: name, type and the redeem code that MyGiftListAdapter adds after its label.
 * Unlike GiftItem2, it has no id.
 */
package com.lordarex.sdk.data.model;

/** A claimed gift bag with its redeem code. */
public class MyGiftItem {
    private String name;
    private String type;
    private String redeemCode;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getRedeemCode() { return redeemCode; }
    public void setRedeemCode(String redeemCode) { this.redeemCode = redeemCode; }
}
