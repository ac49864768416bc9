/*
 * Reads device identifiers for tracking: the IMEI, the Android ID, the wlan0 hardware address and
 * the model name. The IMEI and MAC readers catch every exception and answer null or "" instead, so
 * a denied permission or a missing interface never reaches the caller.
 */
package com.torlavio.sdk.track;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

public class DeviceInfo {
    /** Null when the app may not read it (no permission, or Android 10 and later). */
    public static String getImei(Context context) {
        try {
            // A missing phone-state permission throws SecurityException, and a null telephony
            // service throws NullPointerException; both are caught below.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        // Not guarded: answers whatever the settings provider holds for this app, which is null
        // when the value is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The Wi-Fi MAC, or "" when the system hides it. */
    public static String getMacAddress(Context context) {
        try {
            StringBuilder mac = new StringBuilder();
            // getByName answers null when there is no wlan0, and getHardwareAddress can also
            // answer null. Either one throws in this loop and ends in the catch below.
            for (byte b : NetworkInterface.getByName("wlan0").getHardwareAddress()) {
                // Each byte becomes two upper-case hex digits, and a colon goes before every pair
                // but the first, so six bytes give the familiar colon-separated form.
                mac.append(mac.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
