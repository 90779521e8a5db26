package com.pritavex.connection.sdk.framework;

/**
 * Root type of the SDK's configuration state.
 */
interface ConfigBase {
}
