/*
 * Turns activity start and stop events into app foreground and background notifications by
 * counting started activities. init registers a new monitor on the Application. The listener gets
 * onForeground when the count rises from 0 to 1 and onBackground when it falls back to 0.
 */
package com.lordarex.sdk.i;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts the started activities: the first start is the foreground, the last stop the background. */
public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {
    public interface AppLifecycleListener {
        void onForeground();

        void onBackground();
    }

    private int started;
    private AppLifecycleListener listener;

    public static AppLifecycleMonitor init(Application application) {
        AppLifecycleMonitor monitor = new AppLifecycleMonitor();
        application.registerActivityLifecycleCallbacks(monitor);
        return monitor;
    }

    public void setListener(AppLifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the 0 to 1 step fires. Switching from
        // activity A to B goes 1, 2, 1 and fires nothing.
        if (started++ == 0 && listener != null) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0 && listener != null) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
