/*
 * Stores the logged-in MobileUser in the ep_user SharedPreferences, one string per field. Whether
 * a user exists depends on mobileUserId being present. saveUser overwrites all four fields, and
 * clear wipes the whole file.
 */
package com.lordarex.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordarex.sdk.model.user.MobileUser;
import com.lordarex.sdk.util.ResUtil;

/** Keeps the logged-in account across restarts. */
public class UserManager {
    private static final String PREFS = "ep_user";

    private static SharedPreferences prefs() {
        return ResUtil.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The kept account, or null when there is none. */
    public static MobileUser getCurrentUser() {
        SharedPreferences p = prefs();
        // Existence depends on this one key alone; the other fields can still come back null if
        // they are absent.
        if (!p.contains("mobileUserId")) {
            return null;
        }
        return new MobileUser(p.getString("mobileUserId", null), p.getString("gameUserId", null),
                p.getString("token", null), p.getString("userName", null));
    }

    public static void saveUser(MobileUser user) {
        prefs().edit().putString("mobileUserId", user.getMobileUserId()).putString("gameUserId", user.getGameUserId())
                .putString("token", user.getToken()).putString("userName", user.getUserName()).apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }
}
