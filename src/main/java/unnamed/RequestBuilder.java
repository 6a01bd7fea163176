package unnamed;

/**
 * Builder of a request of the HTTP helper: the url, then build() gives the call to execute.
 */
public abstract class RequestBuilder {
    protected String url;

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * Subclasses turn the url and their own fields into one call.
     */
    public abstract RequestCall build();
}
