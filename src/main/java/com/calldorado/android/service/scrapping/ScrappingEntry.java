/*
 * Holds a URL, a data source and a match string. They are set once in the constructor and have no
 * setters. toString prints all three quoted, and a newline follows each entry.
 */
package com.calldorado.android.service.scrapping;

public final class ScrappingEntry {
    private String url;
    private String dataSource;
    private String matchString;

    public ScrappingEntry(String mUrl, String mDatasource, String matchString) {
        this.url = mUrl;
        this.dataSource = mDatasource;
        this.matchString = matchString;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getDataSource() {
        return this.dataSource;
    }

    public final String getMatchString() {
        return this.matchString;
    }

    @Override
    public final String toString() {
        return "ScrappingEntry { url = \'" + this.url + '\'' + ", dataSource = \'" + this.dataSource + '\'' + ", matchString = \'" + this.matchString + '\'' + '}' + "\n";
    }
}
