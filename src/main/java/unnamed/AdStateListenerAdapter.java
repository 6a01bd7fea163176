/*
 * Gives no-op bodies to AdStateListener's callbacks, so subclasses override only the ones they
 * need.
 */
package unnamed;

public class AdStateListenerAdapter implements AdStateListener {
    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onFail(String message) {

    }
}
