/*
 * The login result handed to the game: user id and token, fixed in the constructor and only
 * readable afterwards.
 */
package com.lordarex.sdk.bean.cp;

/** What the game is handed at login. */
public class XUser {
    private String userId;
    private String token;

    public XUser(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() { return userId; }
    public String getToken() { return token; }
}
