package unnamed;

/**
 * An ad's state as its viewer hears it: shown, closed, or failed with a message.
 */
public interface AdStateListener {
    void onAdShown();

    void onAdClosed();

    /**
     * A failure comes with a message saying what went wrong.
     */
    void onFail(String message);
}
