package com.sdk.engine.aid;

/**
 * Runs after a load has handed the id to the waiting requests: drops them and puts the load state
 * back to idle, so that the next initAsync loads again for its own request.
 */
final class AidTask implements Runnable {

    private final AidManager manager;

    AidTask(AidManager manager, int initType) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The list is cleared under the manager's own monitor, so code that locks it sees the
        // clear.
        synchronized (manager) {
            if (manager.pendingRequests != null) {
                manager.pendingRequests.clear();
            }
        }
        // Set only after the requests are dropped, and outside the lock.
        AidManager.loadState.set(2);
    }
}
