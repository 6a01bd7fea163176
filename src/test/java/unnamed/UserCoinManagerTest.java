/*
 * Checks UserCoinManager through the AccountEvents it posts on the default EventBus. The test
 * registers itself before each test, collects every event, and uses last to wait for a given event
 * code. The first test signs in through SceneAdSdk.launch and expects a one-time coin award with a
 * dialog, then a query that reports the kept balance. The second expects an unknown coin type to
 * fail to the listener and to be posted as the event data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.account.AccountEvent;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;
import com.obraren.sceneadsdk.support.SdkTestBase;
import com.obraren.sceneadsdk.support.SupportDialogActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserCoinManagerTest extends SdkTestBase {

    /**
     * The list is copy-on-write because events are added on the thread that posts them while the
     * test thread streams over them.
     */
    private final List<AccountEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onAccountEvent(AccountEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Waits for an event with the code, takes the latest one with that code, and then clears the
     * whole list, events of other codes included, so the next call sees only later events.
     */
    private UserInfoBean last(int code) throws InterruptedException {
        waitFor(() -> events.stream().anyMatch(e -> e.getCode() == code));
        AccountEvent event = events.stream().filter(e -> e.getCode() == code).reduce((a, b) -> b).orElseThrow(AssertionError::new);
        events.clear();
        return (UserInfoBean) event.getData();
    }

    @Test
    public void firstSignInGrantsTheCoinOnceAndQueriesSeeIt() throws Exception {
        SceneAdSdk.launch(app, "{\"type\":\"jddFirstDialog\",\"param\":{\"activityEntrance\":\"e\",\"activityId\":\"a\"}}");
        // The first sign-in gives event code 12, with an award of 5000 coins and a balance of
        // 5000.
        UserInfoBean granted = last(12);
        assertEquals(5000, granted.getAwardCoin());
        assertEquals(5000, granted.getUserCoin().getCoin());
        // The award starts SupportDialogActivity with awardCoin 5000.
        Intent dialog = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SupportDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(5000, dialog.getIntExtra("awardCoin", 0));

        // A second launch awards 0 and starts no activity, so the grant happens only once.
        SceneAdSdk.launch(app, "{\"type\":\"jddFirstDialog\"}");
        assertEquals(0, last(12).getAwardCoin());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        // The query answers with event code 22, which must show the same 5000 balance.
        UserCoinManager.getInstance(app).queryCoins(0, 10036, "test");
        assertEquals(5000, last(22).getUserCoin().getCoin());
    }

    @Test
    public void anUnknownCoinTypeFailsToTheListener() throws Exception {
        String[] failure = new String[1];
        UserCoinManager.getInstance(app).queryCoinsWithCallback(99999, 0, "test", new UserInfoListener() {
            @Override
            public void onSuccess(UserInfoBean userInfo) {
                failure[0] = "success";
            }

            @Override
            public void onFail(String message) {
                failure[0] = message;
            }
        });
        waitFor(() -> failure[0] != null);
        assertTrue(failure[0], failure[0].contains("unknown coin type 99999"));
        // The failure is also posted as an AccountEvent whose data is the message itself, read
        // here from the last event received.
        assertEquals("unknown coin type 99999", events.get(events.size() - 1).getData());
    }
}
