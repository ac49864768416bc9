/* Stand-in for the TapTap sign-in SDK (not the real SDK): called members only. */
package com.tds.common.entities;

public class AccessToken {
    private final String clientId;

    public AccessToken(String clientId) {
        this.clientId = clientId;
    }

    /** kid "kid-" + client id, mac_key "mac-" + client id. */
    public String toJSON() {
        // Real tokens come from TapTap's servers instead.
        return "{\"kid\":\"kid-" + clientId + "\",\"mac_key\":\"mac-" + clientId + "\",\"token_type\":\"mac\"}";
    }
}
