package com.lordarex.sdk.user;

import java.util.Map;

public class LoginReporter {
    public static void report(String type, Map<String, String> param) {
    }

    public static String getObjectId() {
        return null;
    }
}
