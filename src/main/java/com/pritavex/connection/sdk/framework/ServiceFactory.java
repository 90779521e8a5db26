package com.pritavex.connection.sdk.framework;

import android.content.Context;

/**
 * Factory class for managing access to internal service implementations.
 */
final class ServiceFactory {

    private ServiceFactory () { }

    /**
     * Factory method to create the internal configuration state.
     *
     * @return a new configuration state for the given context
     */
    protected static ConfigState create(Context context) {
        // Every call builds a new ConnectionStateImpl; nothing is cached here.
        return new ConnectionStateImpl(context);
    }
}
