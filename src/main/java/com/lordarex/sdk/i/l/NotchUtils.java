/*
 * Reports a window's display cutout areas to a callback. checkNotch reads the decor view's root
 * window insets at once when the view is attached; otherwise it posts the check to the view's
 * queue. Below API 28, or with no cutout, the callback gets a NotchInfo with isNotch false and no
 * rects.
 */
package com.lordarex.sdk.i.l;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.List;

/** Reads the display cutout from the decor view's insets, at once or when the view is attached. */
public class NotchUtils {
    public static class NotchInfo {
        public boolean isNotch;
        public List<Rect> notchRects = new ArrayList<>();
    }

    public interface NotchCallback {
        void onResult(NotchInfo notchInfo);
    }

    public static NotchUtils getInstance() {
        return new NotchUtils();
    }

    public void checkNotch(Activity activity, final NotchCallback callback) {
        final View decor = activity.getWindow().getDecorView();
        Runnable check = new Runnable() {
            @Override
            public void run() {
                NotchInfo info = new NotchInfo();
                // DisplayCutout exists only from API 28, so earlier devices are always reported as
                // having no notch.
                WindowInsets insets = Build.VERSION.SDK_INT >= 28 ? decor.getRootWindowInsets() : null;
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    info.notchRects.addAll(cutout.getBoundingRects());
                    info.isNotch = !info.notchRects.isEmpty();
                }
                callback.onResult(info);
            }
        };
        if (decor.isAttachedToWindow()) {
            check.run();
        } else {
            decor.post(check);
        }
    }
}
