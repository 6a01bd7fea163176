package unnamed;

/**
 * What a reward view asks of the dialog that holds it.
 */
public interface RewardDialogCallback {
    /**
     * Asks the dialog to close itself.
     */
    void requestClose();

    /** Runs a launch JSON. */
    void handleJump(String launchParam);

    /** Finishes the page the dialog was shown over. */
    void finishPage();

    /** Whether the dialog popped up by itself rather than on a tap. */
    boolean isAutoPop();
}
