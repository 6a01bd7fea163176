/*
 * Checks how an AdWorker picks its winning loader across whole ad loads: the priority waterfall,
 * server-side bids from the CSJ and GDT networks with their win and loss notices, and the reuse of
 * pooled ads. Each test builds a fresh AdTestRig, asks it for a worker on one position id, loads,
 * waits with settle, and then checks three things: the winning loader's class, the requests the
 * rig recorded, and the listener events in order. The expected classes, codes and prices depend on
 * the configuration served for each position id, so each test's expectations hold only for its own
 * position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.AdTestRig.settle;
import static unnamed.NetworkLoadersTest.text;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavonex.hongbao.view.NativeAdRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The rules the loaders rest on: waterfall order, server-side bids and their notices, the ad pool. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiddingAndPoolTest {

    @Test
    public void waterfallLoadsInPriorityOrderAndStopsAtTheFirstFill() throws Exception {
        AdTestRig rig = new AdTestRig();
        AdWorker worker = rig.worker("9001", new AdWorkerParams());
        worker.load();
        settle(1500);
        AdLoader winner = worker.getSucceedLoader();
        assertTrue(winner instanceof TouTiaoBannerAd);
        assertEquals("9450003", winner.getPositionId());
        // An event list holding only onAdLoaded means no other listener callback, such as a
        // failure from an earlier source in the waterfall, reached the rig.
        assertEquals(Arrays.asList("onAdLoaded"), rig.events);
    }

    @Test
    public void csjBidThatWinsLoadsItsMarkupAndSendsTheWinNotice() throws Exception {
        AdTestRig rig = new AdTestRig();
        AdWorker worker = rig.worker("8001", new AdWorkerParams());
        worker.load();
        settle(2500);
        AdLoader winner = worker.getSucceedLoader();
        assertTrue(winner instanceof TouTiaoBannerAd);
        // The winner's eCPM read back from the loader must be the bid price, 35.5.
        assertEquals(35.5, winner.getCurADSourceEcpmPrice(), 0.001);
        // Exactly one recorded request carries 9450888 as positionId, so the bid is asked for once
        // per load.
        assertEquals(1, rig.received("\"positionId\":\"9450888\"").size());
        assertEquals(1, rig.received("/notice/win?network=CSJ&code=9450888").size());
        // A won bid sends only the win notice, and the loss notice for the same code must never go
        // out.
        assertTrue(rig.received("/notice/loss?network=CSJ&code=9450888").isEmpty());
    }

    @Test
    public void csjBidThatLosesSendsTheLossNoticeWithTheWinnersPriceAndBidder() throws Exception {
        AdTestRig rig = new AdTestRig();
        AdWorker worker = rig.worker("8002", new AdWorkerParams());
        worker.load();
        settle(2500);
        assertTrue(worker.getSucceedLoader() instanceof GdtNativeAd);
        List<String> loss = rig.received("/notice/loss?network=CSJ&code=9450889");
        assertEquals(1, loss.size());
        // The recorded line ends in a space after the URL, so endsWith pins bidder=ylh as the last
        // query parameter, with the GDT native winner's bidder name and reason 102 before it.
        assertTrue(loss.get(0), loss.get(0).contains("reason=102&price=") && loss.get(0).endsWith("&bidder=ylh "));
        // The sent URL must not still carry the literal _win_price_ token.
        assertFalse(loss.get(0), loss.get(0).contains("_win_price_"));
        assertTrue(rig.received("/notice/win?network=CSJ&code=9450889").isEmpty());
    }

    @Test
    public void gdtServerBidThatLosesSendsItsLossNoticeWithTheWinnersSeatAndPrice() throws Exception {
        AdTestRig rig = new AdTestRig();
        AdWorker worker = rig.worker("8004", new AdWorkerParams());
        worker.load();
        settle(3000);
        assertTrue(worker.getSucceedLoader() instanceof TouTiaoBannerAd);
        assertEquals(1, rig.received("\"tagid\":\"7020066\"").size());
        // The GDT loss notice reports the winning seat csj, price 3550 and reason 1, while the CSJ
        // winner gets its own win notice below.
        assertEquals(1, rig.received("/notice/loss?network=GDT&code=7020066&price=3550&seat=csj&reason=1").size());
        assertEquals(1, rig.received("/notice/win?network=CSJ&code=9450890").size());
    }

    @Test
    public void csjBidWithoutAPriceFallsBackToTheWaterfall() throws Exception {
        AdTestRig rig = new AdTestRig();
        AdWorker worker = rig.worker("8003", new AdWorkerParams());
        worker.load();
        settle(2500);
        // The CSJ bid for 8003 comes back without a price, yet it was still requested once; the
        // worker then fills from the waterfall with the Kuaishou banner and reports no failure.
        assertTrue(worker.getSucceedLoader() instanceof KuaishouBannerLoader);
        assertEquals(1, rig.received("\"positionId\":\"9450999\"").size());
        assertEquals(Arrays.asList("onAdLoaded"), rig.events);
    }

    @Test
    public void pooledAdIsReusedUntilShown() throws Exception {
        AdTestRig rig = new AdTestRig();
        AdWorker worker = rig.worker("9002", new AdWorkerParams());
        worker.load();
        settle(1500);
        AdLoader first = worker.getSucceedLoader();
        assertTrue(first instanceof GdtInterstitialLoader);
        // The second load gets only a short settle and must return the very same loader object
        // from the pool, while still raising onAdLoaded.
        worker.load();
        settle(300);
        assertSame(first, worker.getSucceedLoader());
        // Showing the ad uses up the pooled one, so the third load must produce a new loader. The
        // events record the load, the reused load, the show and the fresh load.
        worker.show(rig.activity, -1);
        settle(200);
        worker.load();
        settle(1500);
        assertNotSame(first, worker.getSucceedLoader());
        assertEquals(Arrays.asList("onAdLoaded", "onAdLoaded", "onAdShowed", "onAdLoaded"), rig.events);
    }

    @Test
    public void pooledAdPastItsPositionTypesCacheTimeIsNotReused() throws Exception {
        AdTestRig rig = new AdTestRig();
        AdWorker worker = rig.worker("9003", new AdWorkerParams());
        worker.load();
        settle(1500);
        AdLoader first = worker.getSucceedLoader();
        // Position 9003's position type gives a cache time of 0, so the pooled ad has already
        // expired by the second load, and a new GdtInterstitialLoader is loaded instead.
        assertEquals(0, first.getCacheExpireTime());
        worker.load();
        settle(1500);
        assertNotSame(first, worker.getSucceedLoader());
        assertTrue(worker.getSucceedLoader() instanceof GdtInterstitialLoader);
    }

    @Test
    public void preloadAtLoginPoolsTheCachingPositionForTheGamesNextLoad() throws Exception {
        AdTestRig rig = new AdTestRig();
        // AdPoolManager is a singleton reached through getInstance, so its private cachePool is
        // emptied through reflection. Ads pooled by earlier tests would otherwise decide the
        // hasCache and reuse checks regardless of the preload.
        java.lang.reflect.Field pool = AdPoolManager.class.getDeclaredField("cachePool");
        pool.setAccessible(true);
        ((Map<?, ?>) pool.get(AdPoolManager.getInstance())).clear();
        // The counts are taken before preloading, so each check asserts an increase of exactly
        // one, whatever earlier tests sent.
        int preloads = rig.received("/api/ad/preload/config").size();
        int feedConfigs = rig.received("\"adPositionId\":\"3002\"").size();
        int rewardConfigs = rig.received("\"adPositionId\":\"1001\"").size();
        SceneAdSdk.preLoadAd();
        settle(2500);
        assertEquals(preloads + 1, rig.received("/api/ad/preload/config").size());
        assertEquals(feedConfigs + 1, rig.received("\"adPositionId\":\"3002\"").size());
        assertEquals(rewardConfigs + 1, rig.received("\"adPositionId\":\"1001\"").size());
        // The preload fetches 1001's configuration but pools no ad for it.
        assertFalse(AdPoolManager.getInstance().hasCache("1001"));

        AdWorkerParams params = new AdWorkerParams();
        params.setCusStyleRenderFactory((pattern, context, parent, nativeAd) -> new NativeAdRender(rig.activity, parent));
        AdWorker worker = rig.worker("3002", params);
        worker.load();
        settle(300);
        // No new configuration request for 3002 and only a short settle: the worker must serve the
        // preloaded GdtNativeAd from the pool.
        assertEquals(feedConfigs + 1, rig.received("\"adPositionId\":\"3002\"").size());
        assertTrue(worker.getSucceedLoader() instanceof GdtNativeAd);
        worker.show(rig.activity, -1);
        settle(200);
        // The rendered container must show text containing the pooled ad's code 7020004.
        assertTrue(text(rig.container), text(rig.container).contains("7020004"));
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed"), rig.events);
    }
}
