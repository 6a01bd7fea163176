// Stand-in for the WeChat app's sign-in (the app cannot be had here). Its setting is the user
// signed in to WeChat on this device: stubs/data/wechat_user.json, or what setAuthorisedUser
// gives. It authorises the asking app only when that user has authorised the app's WeChat app
// id, and answers unauthorised otherwise. The answer comes on the main thread, as WeChat's
// answer comes back to the app.
package wechat;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WeChatSignIn {

    /** The answer: the user's profile (openid, unionid, nickname, headimgurl), or why not. */
    public interface Callback {
        void onAuthorized(JSONObject user);

        void onRefused(String errMsg);
    }

    private static final Path SETTING = Paths.get("stubs/data/wechat_user.json");
    private static JSONObject user;
    private static boolean loaded;

    /** Sets the signed-in user (its JSON as in the setting file), or null for none. */
    public static synchronized void setAuthorisedUser(JSONObject authorisedUser) {
        user = authorisedUser;
        loaded = true;
    }

    private static synchronized JSONObject authorisedUser() {
        if (!loaded) {
            loaded = true;
            try {
                if (Files.exists(SETTING)) {
                    user = new JSONObject(new String(Files.readAllBytes(SETTING), StandardCharsets.UTF_8));
                }
            } catch (IOException | JSONException e) {
                user = null;
            }
        }
        return user;
    }

    public static void authorize(String appId, Callback callback) {
        JSONObject signedIn = authorisedUser();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (signedIn == null) {
                callback.onRefused("unauthorised: no WeChat user");
            } else if (appId == null || !appId.equals(signedIn.optString("appid"))) {
                callback.onRefused("unauthorised: app " + appId + " not authorised");
            } else {
                callback.onAuthorized(signedIn);
            }
        });
    }
}
