/*
 * All three fields are final and set only in the constructor. MARSDK keeps the latest instance and
 * reads its token and user id from it, and either one is null if the caller passed null.
 */
package com.torlavio.sdk.verify;

/** The account that the MAR server verified: its user id, nick name and server token. */
public class UToken {
    private final String userID;
    private final String token;
    private final String nickName;

    public UToken(String userID, String token, String nickName) {
        this.userID = userID;
        this.token = token;
        this.nickName = nickName;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }
}
