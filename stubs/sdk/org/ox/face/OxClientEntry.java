/* Stand-in for the carrier one-key sign-in SDK (not the real SDK): called members only. */
package org.ox.face;

public class OxClientEntry {
    public static void setAuthLoginActivityCallback(OxAuthLoginActivityCallback callback) {
    }

    public static void deinit() {
    }
}
