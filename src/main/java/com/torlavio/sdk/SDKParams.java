/*
 * Wraps the config map without copying it, so later changes to the caller's map show through, and
 * getConfings hands out that same map. getBoolean is true only for "true" in any letter case, so a
 * missing key reads as false.
 */
package com.torlavio.sdk;

import java.util.Map;

public class SDKParams {
    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(configs.get(key));
    }

    public Map<String, String> getConfings() {
        return configs;
    }
}
