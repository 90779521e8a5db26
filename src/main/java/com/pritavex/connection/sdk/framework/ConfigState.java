/*
 * Declares the configuration-state contract: value lookup by key, refresh and sync timestamps,
 * config id, and shared status strings. ServiceFactory.create returns ConnectionStateImpl as its
 * implementation.
 */
package com.pritavex.connection.sdk.framework;

import java.util.Date;

/**
 * Internal interface for the configuration state.
 */
interface ConfigState extends ConfigBase {

    String EMPTY = "";
    String CONFIG_REFRESHED = "TU: Configuration_Refreshed";
    String CONFIG_UNCHANGED = "TU: UNCHANGED_CONFIGURATION";
    String DOWNLOAD_DSC_SUCCESS = "TU: DOWNLOAD_DSC_SUCCESS";

    void setLastUpdate(long timeInMilliseconds);

    String getConfigValue(String configKey);

    long getLastRefresh();

    String getConfigId();

    Date getRefreshDate();

    long getRefreshDuration();

    void setLastSync(long timeInMilliseconds);
}
