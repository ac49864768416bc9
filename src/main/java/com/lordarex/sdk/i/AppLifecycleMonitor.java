package com.lordarex.sdk.i;

import android.app.Application;

public class AppLifecycleMonitor {
    public interface AppLifecycleListener {
        void onForeground();

        void onBackground();
    }

    public static AppLifecycleMonitor init(Application application) {
        return new AppLifecycleMonitor();
    }

    public void setListener(AppLifecycleListener listener) {
    }
}
