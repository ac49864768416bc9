/* Stand-in for the TapTap sign-in SDK (not the real SDK): called members only. */
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {
    public static class Builder {
        public Builder withAppContext(Context context) { return this; }
        public Builder withRegionType(int regionType) { return this; }
        public Builder withClientId(String clientId) { return this; }
        public Builder withClientSecret(String clientSecret) { return this; }

        public TapConfig build() {
            return new TapConfig();
        }
    }
}
