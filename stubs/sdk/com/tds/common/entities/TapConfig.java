/* Stand-in for the TapTap sign-in SDK (not the real SDK): called members only. */
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {
    public Context context;
    public int regionType;
    public String clientId;
    public String clientSecret;

    public static class Builder {
        private final TapConfig config = new TapConfig();

        public Builder withAppContext(Context context) { config.context = context; return this; }
        public Builder withRegionType(int regionType) { config.regionType = regionType; return this; }
        public Builder withClientId(String clientId) { config.clientId = clientId; return this; }
        public Builder withClientSecret(String clientSecret) { config.clientSecret = clientSecret; return this; }

        public TapConfig build() {
            return config;
        }
    }
}
