/*
 * An unclaimed gift bag. GiftListAdapter shows its name and type and passes its int id on when the
 * receive button is tapped; icon is kept but not shown there.
 */
package com.lordarex.sdk.data.model;

/** An unclaimed gift bag. */
public class GiftItem2 {
    private int id;
    private String name;
    private String type;
    private String icon;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
