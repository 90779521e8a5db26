package com.calldorado.manual_search;

/**
 * Told how a search started with Calldorado.search goes.
 */
public interface CDOSearchProcessListener {
    void onSearchSent();

    void onSearchSuccess(boolean success);

    void onSearchFailed(String reason);
}
