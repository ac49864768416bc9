/* Stand-in for the TapTap sign-in SDK (not the real SDK): called members only. */
package com.tapsdk.bootstrap.exceptions;

public class TapError extends Exception {
    public String toJSON() {
        return "{}";
    }
}
