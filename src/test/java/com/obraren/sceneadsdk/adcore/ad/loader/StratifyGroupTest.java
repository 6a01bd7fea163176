/*
 * Drives NormalStratifyGroup (waterfall) and BestStratifyGroup (bidding) with FakeLoaders. Each
 * FakeLoader records its position id in loaded when it starts, then fills, fails or never answers.
 * One shared listener writes each winner or final failure into results. The Robolectric main
 * looper is paused, so waiting times pass only inside settle.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.IAdWorkerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The order the layers load their loaders in, and which one wins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StratifyGroupTest {

    /**
     * The order in which loaders started; a waterfall loads them one after another, and bidding
     * loads all of them.
     */
    private final List<String> loaded = new ArrayList<>();
    private final List<String> results = new ArrayList<>();

    /** A loader that fills ("fill"), fails ("fail") or never answers ("hang"), at a price. */
    private class FakeLoader extends ABIDAdLoader {
        final String behaviour;
        String bidResult;

        /**
         * The price becomes the item's third-party eCPM, which bidding compares and reports in
         * fen; for example, 12.5 is reported as 1250.
         */
        FakeLoader(String id, String behaviour, double price) {
            super(RuntimeEnvironment.getApplication(), new AdSource("KuaiShou") {
            }, item(id, price), listener, null, "pos");
            this.behaviour = behaviour;
        }

        @Override
        protected void loadAfterInitNormalOrS2S() {
            loaded.add(positionId);
            if (behaviour.equals("fill")) {
                adListener.onAdLoaded();
            } else if (behaviour.equals("fail")) {
                // Tells the group to move on, then records the reason; when no loader is left,
                // this reason becomes the listener's failure message.
                loadNext();
                loadFailStat("no ad for " + positionId);
            }
        }

        @Override
        protected void biddingECPMWin(AdLoader second) {
            super.biddingECPMWin(second);
            // Keeps the runner-up's price, in fen, as given by the group when this loader wins.
            bidResult = "won over " + lossAdLoaderEcpmFen;
        }

        @Override
        protected void biddingECPMLoss(AdLoader winner) {
            super.biddingECPMLoss(winner);
            bidResult = "lost to " + winAdLoaderEcpmFen;
        }

        @Override
        protected void doShow(Activity activity) {
        }
    }

    private final IAdWorkerListener listener = new Listener();

    private class Listener extends SimpleAdListener implements IAdWorkerListener {
        @Override
        public void onLoaderSucceed(AdLoader loader) {
            results.add("won " + loader.getPositionId());
        }

        @Override
        public void onAdFailed(String message) {
            results.add("failed " + message);
        }
    }

    /**
     * Sets only the id and the eCPM; the other item fields keep their defaults.
     */
    private static PositionConfigBean.PositionConfigItem item(String id, double price) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId(id);
        item.setThirdEcpm(price);
        return item;
    }

    private StratifyGroupArgs args() {
        StratifyGroupArgs args = new StratifyGroupArgs();
        args.setListener(listener);
        return args;
    }

    /**
     * Runs every task due on the main looper within the given span of simulated time.
     */
    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void waterfallLoadsInOrderUntilTheFirstFill() {
        NormalStratifyGroup first = new NormalStratifyGroup(args());
        first.setWaitingTime(1000);
        first.addLoader(new FakeLoader("a", "fail", 30));
        first.addLoader(new FakeLoader("b", "hang", 20));
        first.addLoader(new FakeLoader("c", "fill", 10));
        first.addLoader(new FakeLoader("d", "fill", 5));
        NormalStratifyGroup second = new NormalStratifyGroup(args());
        second.addLoader(new FakeLoader("e", "fill", 1));
        first.setNext(second);

        first.load();
        // a fails at once and b starts; b never answers, so at 500 ms nothing has won yet.
        settle(500);
        assertEquals(List.of("a", "b"), loaded);
        assertTrue(results.isEmpty());
        // When b's 1000 ms wait runs out, c loads, fills and wins; d and the second layer are
        // never loaded.
        settle(1000);
        assertEquals(List.of("a", "b", "c"), loaded);
        assertEquals(List.of("won c"), results);
    }

    @Test
    public void waterfallGoesToTheNextLayerAndFailsWithTheLastReason() {
        NormalStratifyGroup first = new NormalStratifyGroup(args());
        first.addLoader(new FakeLoader("a", "fail", 10));
        NormalStratifyGroup second = new NormalStratifyGroup(args());
        second.addLoader(new FakeLoader("b", "fail", 10));
        first.setNext(second);

        first.load();
        // Both layers fail, and the listener hears a single failure carrying the last loader's
        // reason.
        settle(100);
        assertEquals(List.of("a", "b"), loaded);
        assertEquals(List.of("failed no ad for b"), results);
    }

    @Test
    public void biddingPicksTheHighestFillAndTellsEachLoader() {
        BestStratifyGroup bid = new BestStratifyGroup(args());
        bid.setWaitingTime(1000);
        FakeLoader low = new FakeLoader("low", "fill", 8);
        FakeLoader high = new FakeLoader("high", "fill", 12.5);
        FakeLoader none = new FakeLoader("none", "fail", 50);
        bid.addLoader(low);
        bid.addLoader(high);
        bid.addLoader(none);
        NormalStratifyGroup waterfall = new NormalStratifyGroup(args());
        waterfall.addLoader(new FakeLoader("w", "fill", 100));
        bid.setFallback(waterfall);

        bid.load();
        settle(100);
        // Unlike the waterfall, every bidder is loaded even after low has filled, and the fallback
        // w is never loaded because a bid filled.
        assertEquals(List.of("low", "high", "none"), loaded);
        assertEquals(List.of("won high"), results);
        // Prices are handed over in fen: 12.5 gives 1250 and 8 gives 800. The winner hears the
        // runner-up's price, and the loser hears the winner's.
        assertEquals("won over 800", high.bidResult);
        assertEquals("lost to 1250", low.bidResult);
    }

    @Test
    public void biddingWithoutAFillInTimeFallsBackToTheWaterfall() {
        BestStratifyGroup bid = new BestStratifyGroup(args());
        bid.setWaitingTime(1000);
        FakeLoader late = new FakeLoader("late", "hang", 50);
        bid.addLoader(late);
        NormalStratifyGroup waterfall = new NormalStratifyGroup(args());
        waterfall.addLoader(new FakeLoader("w", "fill", 1));
        bid.setFallback(waterfall);

        bid.load();
        // After the 1000 ms wait passes with no fill, the fallback waterfall runs and w wins.
        settle(1100);
        assertEquals(List.of("won w"), results);
        // A fill that arrives after the fallback has won is ignored, so results still holds a
        // single winner.
        late.adListener.onAdLoaded();
        settle(100);
        assertEquals(List.of("won w"), results);
    }
}
