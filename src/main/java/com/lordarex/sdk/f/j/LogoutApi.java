package com.lordarex.sdk.f.j;

public class LogoutApi {
    public static void logout(String gameUserId, String type, String reason, LogoutCallback callback) {
    }
}
