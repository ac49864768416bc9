/*
 * Stand-in (not the real device-identifier SDK): answers an OAID that stays the same for the
 * device, made from its Android id and model.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    /**
     * Always reports support and returns 0, unlike the real SDK on unsupported devices.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes((androidId + "/" + Build.MODEL).getBytes()).toString();
        listener.OnSupport(true, () -> oaid);
        return 0;
    }
}
