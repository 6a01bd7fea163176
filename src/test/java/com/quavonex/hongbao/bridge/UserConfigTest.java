/*
 * Checks three things about the user config and the signed queries the app sends. A config asked
 * for right after start reaches the game later through xm_jsbridge_userConfigBack. With an empty
 * cache the ad refresh setting is null. The config and indicator requests carry an HMAC-SHA1 sign
 * over product, device and timestamp, which the test recomputes from each request body.
 */
package com.quavonex.hongbao.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.ShellTestBase;
import com.quavonex.hongbao.utils.MiscUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.GameSdkManager;

@RunWith(RobolectricTestRunner.class)
public class UserConfigTest extends ShellTestBase {

    @Test
    public void theConfigAskedForBeforeItArrivesReachesTheGameWhenItDoes() throws Exception {
        startGame();
        // Asked for straight after start, before the config service has answered, so the reply
        // must arrive later as a script.
        NativeBridge.xm_jsbridge_getUserConfig();
        String script = script("xm_jsbridge_userConfigBack(");
        // The JSON argument lies between the first "(" and the closing character, so
        // xm_jsbridge_userConfigBack({...}) yields {...}.
        JSONObject config = new JSONObject(script.substring(script.indexOf('(') + 1, script.length() - 1));
        assertEquals("30,5", config.getString("pic_ad_fresh"));
    }

    @Test
    public void theAdRefreshSettingIsNoneBeforeAnyConfigArrives() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Nothing is cached on a first start until the config service answers.
        MiscUtils.saveData("USER_CONFIG_DATA", "");
        assertNull(GameSdkManager.getInstance().getPicAdFreshConfig());
    }

    @Test
    public void queriesAreSignedOverProductDeviceAndTheirOwnTimestamp() throws Exception {
        startGame();
        script("xm_jsbridge_clientreadyback(");
        // A snapshot, so requests arriving later cannot change what lastBody scans.
        List<String> received = new ArrayList<>(stubserver.StubServer.start().received);
        JSONObject config = lastBody(received, "getAudienceJsonInfo");
        // The config request signs the fixed product 10001 with its deviceId. The indicator query
        // signs its gameId as prdId and its udid as deviceId. Each uses its own timestamp and the
        // same key.
        assertEquals(MiscUtils.hmacSha1("signkey0001", "prdId=10001&deviceId=" + config.getString("deviceId")
                + "&timestamp=" + config.getLong("timestamp")), config.getString("sign"));
        JSONObject query = lastBody(received, "queryIndicator");
        assertEquals(MiscUtils.hmacSha1("signkey0001", "prdId=" + query.getString("gameId") + "&deviceId=" + query.getString("udid")
                + "&timestamp=" + query.getLong("timestamp")), query.getString("sign"));
    }

    /**
     * Scans from the end, so the newest request to the path is used. The body starts at the line's
     * first "{", and its data object is returned. When no request matches, assertTrue(false) fails
     * the test and the return is never reached.
     */
    private static JSONObject lastBody(List<String> received, String path) throws Exception {
        for (int i = received.size() - 1; i >= 0; i--) {
            String line = received.get(i);
            if (line.contains(path)) {
                return new JSONObject(line.substring(line.indexOf('{'))).getJSONObject("data");
            }
        }
        assertTrue("no request to " + path, false);
        return null;
    }
}
