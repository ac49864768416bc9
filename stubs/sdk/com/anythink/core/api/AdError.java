/* Stand-in (not the real ad SDK): why a load or a play failed. */
package com.anythink.core.api;

public class AdError {
    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "AdError{" + desc + "}";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
