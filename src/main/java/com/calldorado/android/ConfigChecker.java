package com.calldorado.android;

/**
 * Tells whether a stats feature (such as "phonestate" or "adservice") may be logged under the
 * current settings: stats must be on and not halted from the debug screen.
 */
public class ConfigChecker {

    private final ClientConfig config;

    public ConfigChecker(ClientConfig config) {
        this.config = config;
    }

    public boolean isFeatureEnabled(String feature) {
        return config.getStatsEnabled() && !config.isHaltStats();
    }
}
