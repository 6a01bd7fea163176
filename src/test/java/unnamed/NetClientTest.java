/*
 * Drives WithdrawNetController.applyWithdrawal against the stub server. A call with a token must
 * succeed with an answer that echoes the token and the device id, while the recorded request line
 * does not contain the token. An empty token must come back as a StarbabaServerError.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.support.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetClientTest extends SdkTestBase {

    private JSONObject answer;
    private VolleyError error;

    /**
     * Clears both results before each call so waitFor sees only this call's outcome; the success
     * callback sets answer and the failure callback sets error.
     */
    private void apply(String accessToken) throws InterruptedException {
        answer = null;
        error = null;
        new WithdrawNetController(app).applyWithdrawal(accessToken, r -> answer = r, e -> error = e);
        waitFor(() -> answer != null || error != null);
    }

    @Test
    public void aSignedRequestIsVerifiedByTheServerAndItsAnswerDecrypted() throws Exception {
        apply("token-1");
        assertEquals(null, error);
        assertEquals("token-1", answer.optString("accessToken"));
        assertEquals(SceneAdSdk.getDeviceId(app), answer.optString("deviceId"));
        List<String> received = StubServer.start().received;
        String sent;
        synchronized (received) {
            // The recorded list is streamed while holding its lock, and the last withDrawal
            // request is taken, since earlier tests may have sent others.
            sent = received.stream().filter(r -> r.contains("/withDrawal")).reduce((first, second) -> second).get();
        }
        assertTrue(sent, sent.startsWith("POST /scenead_core_service/api/withDrawal "));
        // The raw request line must not contain the token in plain text, although the parsed
        // answer does.
        assertFalse(sent, sent.contains("token-1"));

        apply("");
        // An empty token gives error code 1 with the message no accessToken.
        assertEquals(1, ((StarbabaServerError) error).getErrorCode());
        assertEquals("no accessToken", error.getMessage());
    }
}
