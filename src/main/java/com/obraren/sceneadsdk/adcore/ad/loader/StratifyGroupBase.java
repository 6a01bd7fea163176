/*
 * load() posts the timeout and starts every loader; each loaded or failed callback passes through
 * answer(), which counts distinct loaders and, once all have answered, cancels the timeout and
 * posts finish(). finish() runs once per load, ranks the filled loaders by price, tells bidders
 * whether they won, then succeeds with the winner or hands over to the fallback or fails.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import java.util.HashSet;
import java.util.Set;

/**
 * A bidding layer: its loaders load at once, and once all answered or the waiting time passed,
 * the fill with the highest price wins. The winner learns the best losing price, each loser the
 * winner. Without a fill the fallback (the waterfall) loads.
 */
public abstract class StratifyGroupBase extends StratifyAdLoader {

    private StratifyGroupNode fallback;
    /**
     * Loaders that answered in this load; a set, so a repeated callback from one loader counts
     * once.
     */
    private final Set<AdLoader> answered = new HashSet<>();
    /**
     * Makes finish() run once when both the timeout and the posted call fire, and makes later
     * answers count for nothing.
     */
    private boolean finished;
    private final Runnable timeout = this::finish;

    protected StratifyGroupBase(StratifyGroupArgs args) {
        super(args);
    }

    public void setFallback(StratifyGroupNode fallback) {
        this.fallback = fallback;
    }

    @Override
    public void addLoader(AdLoader loader) {
        super.addLoader(loader);
        if (loader instanceof ABIDAdLoader) {
            ((ABIDAdLoader) loader).setBiddingMode(true);
        }
    }

    @Override
    public void load() {
        answered.clear();
        finished = false;
        // Posted before the loaders start so answer() can cancel it even if all of them answer
        // inside the loop.
        HANDLER.postDelayed(timeout, waitingTime);
        for (AdLoader loader : loaders) {
            loader.load();
        }
    }

    @Override
    void onLoaderLoaded(AdLoader loader) {
        answer(loader);
    }

    @Override
    void onLoaderFailed(AdLoader loader) {
        answer(loader);
    }

    private void answer(AdLoader loader) {
        if (!finished && answered.add(loader) && answered.size() == loaders.size()) {
            HANDLER.removeCallbacks(timeout);
            HANDLER.post(this::finish);
        }
    }

    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        AdLoader winner = null;
        AdLoader second = null;
        String failure = null;
        for (AdLoader loader : loaders) {
            if (!answered.contains(loader)) {
                loader.isTimeOut = true;
            }
            if (!loader.loadSucceed || loader.isTimeOut) {
                failure = loader.getLoadFailMessage();
            } else if (winner == null || price(loader) > price(winner)) {
                second = winner;
                winner = loader;
            } else if (second == null || price(loader) > price(second)) {
                second = loader;
            }
        }
        if (winner == null) {
            if (fallback != null) {
                fallback.load();
            } else {
                fail(failure);
            }
            return;
        }
        for (AdLoader loader : loaders) {
            if (loader != winner && loader.loadSucceed && !loader.isTimeOut && loader instanceof ABIDAdLoader) {
                ((ABIDAdLoader) loader).biddingECPMLoss(winner);
            }
        }
        if (winner instanceof ABIDAdLoader) {
            ((ABIDAdLoader) winner).biddingECPMWin(second);
        }
        succeed(winner);
    }

    private static double price(AdLoader loader) {
        Double price = loader.getCurADSourceEcpmPrice();
        // A missing price ranks as 0.
        return price != null ? price : 0;
    }
}
