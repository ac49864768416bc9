package com.lordarex.sdk.i.l;

import android.app.Activity;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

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

    public void checkNotch(Activity activity, NotchCallback callback) {
    }
}
