package unnamed;

/**
 * Told of each step of an ad app's download, by its url.
 */
public interface DownloadListener {
    /**
     * Every callback carries the url, so one listener can follow several downloads.
     */
    void onDownloadStart(String url);

    void onDownloadFailed(String url);

    void onDownloadComplete(String url);

    void onDownloadPaused(String url);

    void onDownloadProgress(String url, int total, long process);
}
