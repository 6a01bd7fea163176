/*
 * Exercises HttpClientHolder's request builders against a local StubServer: a JSON POST whose
 * answer must arrive on the main looper thread, a file download through FileCallback with
 * progress, a BaseRequest subclass whose wrapped body replaces the plain one, and the error path
 * for a 404 and for a port with no server. Callbacks run asynchronously, so each test stores its
 * results in final arrays and polls with await, which idles Robolectric's main looper so that
 * posted callbacks get delivered.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The HTTP helper against the server stand-in: answers on the main thread, files and errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientHolderTest {
    /**
     * The port the tests expect StubServer to serve on; the error test uses 18079 as a port with
     * nothing listening.
     */
    private static final String HOST = "http://127.0.0.1:18080/";

    @BeforeClass
    public static void startServer() throws Exception {
        // Later tests call start again only to reach its received list, so they rely on it handing
        // back the running server.
        stubserver.StubServer.start();
    }

    /**
     * Polls done for up to 5000 ms. Each round idles the main looper, so callbacks posted to the
     * main thread run during the wait. It fails with a message if done is still false at the end.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    @Test
    public void postStringSendsTheBodyAndAnswersOnTheMainThread() throws Exception {
        // answer[0] holds the body or the exception, and answer[1] holds the thread the response
        // ran on.
        final Object[] answer = new Object[2];
        HttpClientHolder.postString().content("{\"data\":{\"ak\":\"nokey\"}}")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(HOST + "commerce_developer_service/api/audience/getAudienceJsonInfo")
                .build().execute(new ResponseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        answer[0] = e;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        answer[0] = response;
                        answer[1] = Thread.currentThread();
                    }
                });
        await(() -> answer[0] != null);
        // The stub answers the unsigned ak nokey body with a sign error inside a normal response,
        // so it must come through onResponse; onError would put an exception here and fail the
        // comparison.
        assertEquals("{\"code\":401,\"msg\":\"sign error\"}", answer[0]);
        assertSame(Looper.getMainLooper().getThread(), answer[1]);
        // The stub server records each request as method, path and body.
        assertTrue(stubserver.StubServer.start().received.contains(
                "POST /commerce_developer_service/api/audience/getAudienceJsonInfo {\"data\":{\"ak\":\"nokey\"}}"));
    }

    @Test
    public void fileCallbackSavesTheBodyWithProgress() throws Exception {
        // The callback is told to save into apks under a fresh temp folder, and that subfolder
        // does not exist yet. The file check below therefore also proves the folder was created.
        File dir = Files.createTempDirectory("download").toFile();
        final Object[] answer = new Object[1];
        final float[] progress = {0};
        ((GetRequestBuilder) HttpClientHolder.get().url(HOST + "download/game.apk")).build().execute(new FileCallback(dir.getPath() + "/apks", "a.apk") {
            @Override
            public void onProgress(float value, long total, int id) {
                progress[0] = value;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                answer[0] = e;
            }

            @Override
            public void onResponse(File file, int id) {
                answer[0] = file;
            }
        });
        await(() -> answer[0] != null);
        assertEquals(new File(dir, "apks/a.apk"), answer[0]);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/download/game.apk")), Files.readAllBytes(((File) answer[0]).toPath()));
        // The last progress value reported must be exactly 1.0, meaning the whole body was
        // counted.
        assertEquals(1.0f, progress[0], 0);
    }

    @Test
    public void aRequestSendsTheBodyItsSubclassWrapped() {
        final RequestBody wrapped = RequestBody.create("wrapped", MediaType.parse("text/plain"));
        // Everything past the URL is null or 0 here. buildRequest must hand createRequest the
        // result of wrapRequestBody, not the body from createRequestBody.
        Request request = new BaseRequest(HOST + "x", null, null, null, 0) {
            @Override
            protected Request createRequest(RequestBody requestBody) {
                // requestBuilder is the builder BaseRequest prepares for the URL.
                return requestBuilder.post(requestBody).build();
            }

            @Override
            protected RequestBody createRequestBody() {
                return RequestBody.create("plain", MediaType.parse("text/plain"));
            }

            @Override
            protected RequestBody wrapRequestBody(RequestBody requestBody, RequestCallback callback) {
                return wrapped;
            }
        }.buildRequest(null);
        assertSame(wrapped, request.body());
    }

    @Test
    public void anErrorStatusOrNoServerGoesToOnError() throws Exception {
        File dir = Files.createTempDirectory("download").toFile();
        final Exception[] errors = new Exception[2];
        // Run 0 asks the stub for a missing file, and run 1 asks a port with no listener. Both
        // must reach onError, and neither may leave a file behind.
        for (int i = 0; i < 2; i++) {
            final int n = i;
            HttpClientHolder.get().url(i == 0 ? HOST + "download/none.apk" : "http://127.0.0.1:18079/x").build().execute(new FileCallback(dir.getPath(), "x" + i) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    errors[n] = e;
                }

                @Override
                public void onResponse(File file, int id) {
                }
            });
        }
        await(() -> errors[0] != null && errors[1] != null);
        // Only the 404 case has its message prefix checked.
        assertTrue(errors[0].getMessage().startsWith("HTTP 404"));
        assertFalse(new File(dir, "x0").exists());
        assertFalse(new File(dir, "x1").exists());
    }
}
