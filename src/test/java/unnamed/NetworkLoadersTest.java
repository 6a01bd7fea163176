/*
 * Loads and shows splash, full-screen video and draw feed ads, finds the placeholder views they
 * add to the activity, clicks their close buttons, and checks the events and views that result.
 * The helpers closeControl and text walk a view tree depth first; BiddingAndPoolTest also uses
 * text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.AdTestRig.settle;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.quavonex.hongbao.view.NativeAdRender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The ad types the game does not drive through the bridge (splash, full-screen video, draw feed),
 * each loaded by the network loader its position names, then shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkLoadersTest {

    @Test
    public void splashManagerCoversThePageWithTheCsjSplashUntilItIsSkipped() throws Exception {
        AdTestRig rig = new AdTestRig();
        // SplashAdManager takes the activity itself and shows over its content view, not in the
        // rig's container.
        SplashAdManager splash = new SplashAdManager(rig.activity, "5001");
        splash.load();
        settle(1500);
        splash.show();
        settle(200);
        ViewGroup content = rig.activity.findViewById(android.R.id.content);
        // The child count is read after show, so the close check expects exactly the splash view
        // to be removed.
        int children = content.getChildCount();
        assertTrue(text(content).contains("穿山甲开屏广告 9450006"));
        // closeControl gives null when no close button is in the tree, which fails here with a
        // NullPointerException.
        closeControl(content).performClick();
        settle(200);
        assertEquals(children - 1, content.getChildCount());
        assertFalse(text(content).contains("穿山甲开屏广告"));
    }

    @Test
    public void fullScreenVideoPlaysAndRewardsOnClose() throws Exception {
        AdTestRig rig = new AdTestRig();
        AdWorker worker = rig.worker("6001", new AdWorkerParams());
        worker.load();
        settle(1500);
        assertTrue(worker.getSucceedLoader() instanceof FullScreenVideoLoader);
        worker.show(rig.activity, -1);
        settle(200);
        closeControl(rig.activity.findViewById(android.R.id.content)).performClick();
        settle(200);
        // After load and show, closing gives video finish, reward finish and closed, in that
        // order.
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed", "onVideoFinish", "onRewardFinish", "onAdClosed"), rig.events);
    }

    @Test
    public void videoTipGoesWhenTheFullScreenVideoIsSkipped() throws Exception {
        AdTestRig rig = new AdTestRig();
        ViewGroup content = rig.activity.findViewById(android.R.id.content);
        // 6001 loads the full-screen video loader, 6002 the CSJ reward one built on the same ad.
        for (String position : new String[]{"6001", "6002"}) {
            AdWorker worker = rig.worker(position, new AdWorkerParams());
            worker.load();
            settle(1500);
            worker.show(rig.activity, -1);
            settle(200);
            // Exactly one TextView must sit straight on the content view while the video plays.
            assertEquals(1, tips(content));
            // The network tells the ad's listener that the user skipped the video.
            Object loader = worker.getSucceedLoader();
            // Every field of the loader typed TTFullScreenVideoAd is found, and onSkippedVideo is
            // called on the listener held in that ad's private listener field, as the network
            // would call it.
            for (Field field : loader.getClass().getDeclaredFields()) {
                if (field.getType() == TTFullScreenVideoAd.class) {
                    field.setAccessible(true);
                    Field listener = TTFullScreenVideoAd.class.getDeclaredField("listener");
                    listener.setAccessible(true);
                    ((TTFullScreenVideoAd.FullScreenVideoAdInteractionListener) listener.get(field.get(loader))).onSkippedVideo();
                }
            }
            // After the skip the tip must be gone. The ad is then closed so the next position
            // starts on a bare page.
            assertEquals(position, 0, tips(content));
            closeControl(content).performClick();
            settle(200);
        }
    }

    /** The video tips on the page: text lines laid straight on its content. */
    private static int tips(ViewGroup content) {
        int tips = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            // A Button is also a TextView, so a button added straight onto the content view would
            // count too.
            tips += content.getChildAt(i) instanceof TextView ? 1 : 0;
        }
        return tips;
    }

    @Test
    public void drawFeedIsLaidOutInTheDrawVideoStyle() throws Exception {
        AdTestRig rig = new AdTestRig();
        AdWorkerParams params = new AdWorkerParams();
        params.setCusStyleRenderFactory((pattern, context, parent, nativeAd) -> new NativeAdRender(rig.activity, parent));
        AdWorker worker = rig.worker("7001", params);
        worker.load();
        settle(1500);
        assertTrue(worker.getSucceedLoader() instanceof DrawFeedAdLoader);
        worker.show(rig.activity, -1);
        settle(200);
        // The rendered ad is the container's first child, and the draw video style must show the
        // text 查看详情.
        assertTrue(text((ViewGroup) rig.container.getChildAt(0)).contains("查看详情"));
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowed"), rig.events);
    }

    /** The close control of the placeholder ad shown in the view tree. */
    public static View closeControl(View view) {
        // Matches a Button whose text is exactly 关闭, the label Placeholder gives its close button.
        if (view instanceof Button && "关闭".contentEquals(((Button) view).getText())) {
            return view;
        }
        // Depth first, returning the first match in child order, or null when the tree has none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = closeControl(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All text shown in the view tree. */
    public static String text(View view) {
        if (view instanceof TextView) {
            // Each TextView adds its text and a newline, and nothing under it is visited. Buttons
            // count as well, so 关闭 appears in the result.
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
