package ads;

/**
 * Representation of a ScrapingEntry
 */
public class ScrapingEntry {
    /**
     * Immutable holder for a url, a data source name and a match string, all set once in the
     * constructor. None of them is checked for null.
     */
    private String url;
    private String dataSource;
    private String matchString;


    public ScrapingEntry(String url, String dataSource, String matchString) {
        this.url = url;
        this.dataSource = dataSource;
        this.matchString = matchString;
    }


    /**
     * Get the data source of this ScrapingEntry
     */
    public String getDataSource() {
        return dataSource;
    }


    /**
     * Get the set search match string
     */
    public String getMatchString() {
        return matchString;
    }


    /**
     * Get the url of this ScrapingEntry
     */
    public String getUrl() {
        return url;
    }


    /**
     * String representation of the ScrapingEntry
     */
    @Override
    public String toString() {
        // The label spells ScrappingEntry with a double p, and the text ends with a newline, so
        // concatenated entries print one per line.
        return "ScrappingEntry { url = '" + url + "', dataSource = '" + dataSource + "', matchString = '" + matchString + "'}\n";
    }

}
