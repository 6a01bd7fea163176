package com.obraren.sceneadsdk.adcore.ad.loader;

/**
 * A waterfall layer: its loaders load one after another in the order added, and the first fill
 * wins. A loader that does not answer within the waiting time is timed out and the next one
 * loads. When all failed, the next layer loads; after the last layer the request fails with the
 * last loader's reason.
 */
public abstract class StratifyGroupNode extends StratifyAdLoader {

    /** The bidding layer above this waterfall, if any. */
    private StratifyGroupBase parent;
    private StratifyGroupNode next;
    private int index;
    private AdLoader waiting;
    private Runnable timeout;

    protected StratifyGroupNode(StratifyGroupArgs args) {
        super(args);
    }

    public void setParent(StratifyGroupBase parent) {
        this.parent = parent;
    }

    public void setNext(StratifyGroupNode next) {
        this.next = next;
    }

    @Override
    public void load() {
        // -1, so the first loadNextLoader moves to index 0.
        index = -1;
        loadNextLoader(null);
    }

    private void loadNextLoader(String lastFailure) {
        index++;
        // With no loaders at all this is reached at once: the next layer loads, or the request
        // fails with a null reason.
        if (index >= loaders.size()) {
            if (next != null) {
                next.load();
            } else {
                fail(lastFailure);
            }
            return;
        }
        AdLoader loader = loaders.get(index);
        waiting = loader;
        // A new timer per loader, holding that loader, so the one removeCallbacks cancels is
        // always the current one.
        timeout = () -> {
            // Cleared first, so an answer that comes after the timeout is ignored by answered().
            waiting = null;
            loader.isTimeOut = true;
            loader.loadFailStat("timeout after " + waitingTime + " ms");
            loadNextLoader(loader.getLoadFailMessage());
        };
        HANDLER.postDelayed(timeout, waitingTime);
        loader.load();
    }

    private boolean answered(AdLoader loader) {
        // Answers from a loader that already timed out, or from another loader, are dropped.
        if (loader != waiting) {
            return false;
        }
        waiting = null;
        HANDLER.removeCallbacks(timeout);
        return true;
    }

    @Override
    void onLoaderLoaded(AdLoader loader) {
        if (answered(loader)) {
            succeed(loader);
        }
    }

    @Override
    void onLoaderFailed(AdLoader loader) {
        if (answered(loader)) {
            // Posted, so the next loader does not start inside the failing loader's callback.
            HANDLER.post(() -> loadNextLoader(loader.getLoadFailMessage()));
        }
    }
}
