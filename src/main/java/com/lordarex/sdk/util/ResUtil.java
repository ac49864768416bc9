/*
 * Holds the application context in a static field so the SDK can look up resources and text, read
 * orientation, storage and network state, check phone numbers and sign text without passing a
 * context around. init must run first, because every method without a context argument reads that
 * field and throws a NullPointerException before it is set. The style helpers read their colours
 * from SdkConfig on every call rather than caching them.
 */
package com.lordarex.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordarex.sdk.config.SdkConfig;
import com.lordarex.sdk.util.sign.SignUtils;

import java.io.File;

/** Resources looked up by name, and small helpers on the application context. */
public class ResUtil {
    /**
     * The application context rather than the activity, so holding it in a static field keeps no
     * activity alive.
     */
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Answers 0 when this package has no resource of that name and type, as getIdentifier does.
     * The tests call it with view names such as "x_login_go" and type "id".
     */
    public static int getResId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(int id) {
        return context.getResources().getString(id);
    }

    public static int getInteger(int id) {
        return context.getResources().getInteger(id);
    }

    public static float getDimension(int id) {
        return context.getResources().getDimension(id);
    }

    /** Text takes the config's normal colour. */
    public static void applyStyle(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.parseColor(SdkConfig.getInstance().getNormalColor()));
        }
    }

    /** A button takes the theme colour with white text. */
    public static void applyButtonStyle(Button button) {
        // parseColor throws IllegalArgumentException when the configured colour is not a form it
        // accepts, such as "#RRGGBB".
        button.setBackgroundColor(Color.parseColor(SdkConfig.getInstance().getThemeColor()));
        button.setTextColor(Color.WHITE);
    }

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getDownloadDir(Context ctx) {
        // getExternalFilesDir answers null when shared storage is not available, and then the
        // internal files directory is used instead.
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The path always ends with the separator, so a caller can append a file name directly.
        return (dir == null ? ctx.getFilesDir() : dir).getAbsolutePath() + File.separator;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give null here, and a network that exists
        // but is not connected counts as unavailable too.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A mainland mobile number: 11 digits starting with 1 and 3 to 9. */
    public static boolean isValidPhone(String phone) {
        // matches needs the whole string to fit. "13800138000" passes, but "12345", a second digit
        // of 2, spaces or a +86 prefix all fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Delegates to SignUtils, so the signature is the 32-character lower-case hex MD5 of the text.
     */
    public static String makeSign(String text) {
        return SignUtils.sign(text);
    }
}
