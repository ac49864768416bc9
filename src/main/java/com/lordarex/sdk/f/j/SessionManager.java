package com.lordarex.sdk.f.j;

public class SessionManager {
    public static SessionManager getInstance() {
        return new SessionManager();
    }

    public void start(boolean immediately) {
    }

    public void stop() {
    }
}
