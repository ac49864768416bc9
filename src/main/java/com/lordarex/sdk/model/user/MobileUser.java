/*
 * Holds the four account fields from a login reply behind getters only. UserManager saves and
 * restores it field by field, and UserApi sends its token as Authorization.
 */
package com.lordarex.sdk.model.user;

/** The account the service answered at login. */
public class MobileUser {
    private String mobileUserId;
    private String gameUserId;
    private String token;
    private String userName;

    public MobileUser(String mobileUserId, String gameUserId, String token, String userName) {
        this.mobileUserId = mobileUserId;
        this.gameUserId = gameUserId;
        this.token = token;
        this.userName = userName;
    }

    public String getMobileUserId() { return mobileUserId; }
    public String getGameUserId() { return gameUserId; }
    public String getToken() { return token; }
    public String getUserName() { return userName; }
}
