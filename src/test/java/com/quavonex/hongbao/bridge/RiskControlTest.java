/*
 * Checks the four risk flags the bridge reports and how the risk query gates the game's handshake.
 * Device indicators come from the StubServer, chosen by the device id the SDK reads from the
 * scenesdk_device preferences. A risky device gets different flags, and it also launches
 * UpdateActivity with another game's VersionConfig while clientreadyback is withheld. The base
 * class ShellTestBase supplies app, startGame, script and waitFor.
 */
package com.quavonex.hongbao.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.Host;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.ShellTestBase;
import com.quavonex.hongbao.def.GameDef;
import com.quavonex.hongbao.def.VersionConfig;
import com.quavonex.hongbao.view.UpdateActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.RiskControlManager;

@RunWith(RobolectricTestRunner.class)
public class RiskControlTest extends ShellTestBase {

    /**
     * Fixed order, which the tests index: 0 ad user, 1 developer mode, 2 has SIM, 3 risky user.
     */
    private boolean[] flags() {
        return new boolean[]{NativeBridge.xm_jsbridge_checkIsAdUser(), NativeBridge.xm_jsbridge_checkIsDevelepMode(),
                NativeBridge.xm_jsbridge_checkIsHaveSim(), NativeBridge.xm_jsbridge_checkIsShumengDangerUser()};
    }

    @Test
    public void theFlagsComeFromTheDevicesIndicatorsAndTheHandshakeFinishes() throws Exception {
        startGame();
        script("xm_jsbridge_clientreadyback(");
        // stubs/data/indicators.json "default": a new user (21001=0) with a SIM (11006=1), no risk.
        boolean[] flags = flags();
        assertTrue(flags[0]);
        assertFalse(flags[1]);
        assertTrue(flags[2]);
        assertFalse(flags[3]);
    }

    @Test
    public void aRiskyDeviceIsSentToTheOutGameAndTheGameWaits() throws Exception {
        // Written with commit, which is synchronous, before startGame, so the id is stored before
        // the app starts.
        app.getSharedPreferences("scenesdk_device", Context.MODE_PRIVATE).edit().putString("device_id", "risky-device-0001").commit();
        startGame();
        // The risky flag turning true marks the point where the indicator answer has been handled.
        waitFor(() -> flags()[3], 5000);
        // "risky-device-0001": risky (11001=1), an old user (21001=1), no SIM, root and developer mode.
        boolean[] flags = flags();
        assertFalse(flags[0]);
        assertTrue(flags[1]);
        assertFalse(flags[2]);
        assertTrue(flags[3]);
        String outGame = null;
        // Drains every started intent, skipping those without a VersionConfig and this game's own
        // id 10001. The last other game wins.
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            VersionConfig config = (VersionConfig) intent.getSerializableExtra("VERSION_CONFIG");
            if (config != null && !"10001".equals(config.getGameid())) {
                outGame = config.getGameid() + " " + intent.getComponent().getClassName();
            }
        }
        assertEquals("10002 " + UpdateActivity.class.getName(), outGame);
        // The query is still unfinished, which is why no handshake reply reaches the game below.
        assertFalse(RiskControlManager.getInstance().isQueryFinished());
        // The condition never holds, so this is a plain 300 ms wait that gives a late
        // clientreadyback time to appear.
        waitFor(() -> false, 300);
        for (String script : Cocos2dxJavascriptJavaBridge.EVALUATED) {
            assertFalse(script, script.startsWith("xm_jsbridge_clientreadyback("));
        }
    }

    @Test
    public void aRefusedRiskQueryLetsTheGameStart() throws Exception {
        startGame();
        script("xm_jsbridge_clientreadyback(");
        // Dropping the singleton makes the next getInstance build a manager whose query has not
        // run.
        Host.resetStatic(RiskControlManager.class, "instance", null);
        // The indicator service answers a key it does not know with success false.
        GameDef.ak = "appkey-unknown";
        RiskControlManager.getInstance().checkShuMengRisk(AppActivity.instance);
        // Even a refused query ends with isQueryFinished true, which is what unblocks the game.
        waitFor(() -> RiskControlManager.getInstance().isQueryFinished(), 5000);
        assertTrue(RiskControlManager.getInstance().isQueryFinished());
    }

    @Test
    public void theCashReportQueriesItsIndicatorsAndTracksTodaysAverage() throws Exception {
        startGame();
        script("xm_jsbridge_clientreadyback(");
        NativeBridge.xm_jsbridge_reportCashSafeData();
        // today's cash 1.5 over 3 withdrawals
        waitFor(() -> received("ave_cash_money_today_new\":0.5"), 5000);
        // The report first queries these indicator ids, in this order.
        assertTrue(received("\"indicators\":[\"21002\",\"21003\",\"21004\",\"22006\",\"22007\""));
        assertTrue(received("ave_cash_money_today_new\":0.5"));
    }

    /**
     * Copies the log before iterating because HTTP threads append to it meanwhile. The IOException
     * from StubServer.start is rethrown unchecked so this can sit inside waitFor lambdas.
     */
    private static boolean received(String part) {
        try {
            for (String line : new java.util.ArrayList<>(stubserver.StubServer.start().received)) {
                if (line.contains(part)) {
                    return true;
                }
            }
            return false;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
