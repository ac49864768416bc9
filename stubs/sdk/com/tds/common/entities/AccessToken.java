/* Stand-in for the TapTap sign-in SDK (not the real SDK): called members only. */
package com.tds.common.entities;

public class AccessToken {
    public String toJSON() {
        return "{}";
    }
}
