/*
 * Initialises a third-party mini-game SDK once per process, then opens either a game list screen
 * or a single game. init checks the SDK params and readies an ad source. On a new pooled thread it
 * waits for two requests, the position config and the game index, then configures the game SDK
 * with the ad ids and popup switch they yielded, and posts the result to the main thread through
 * InitCallback. State lives in static fields: initialized guards the one-time setup,
 * positionConfig and exitPopupSwitch carry fetched values into setupSdk, and currentGameId records
 * whether the last show opened a game directly. checkInitAndShow chains the two steps, calling
 * show only after init completes.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.cmgame.b;
import com.cmcm.cmgame.gamedata.a_2;
import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.data.BaoQuGameResponse;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BqGameApi;
import unnamed.ThreadUtils;
import unnamed.ToastUtils;

/**
 * 豹趣小游戏
 */
public class BqGameHandler {

    /**
     * Set only after setupSdk completes, inside the class lock; both init and setupSdk return
     * early once it is true.
     */
    private static volatile boolean initialized = false;
    /**
     * Non-null only after show has opened a game directly; the play-time callback uses it to label
     * where the session came from.
     */
    private static String        currentGameId;
    /**
     * Written by the config listener on whichever thread delivers it, and read by the init worker
     * after the latch releases.
     */
    private static volatile PositionConfigBean positionConfig;
    /**
     * Stays false if the game index request fails, and is read when setupSdk runs.
     */
    private static boolean exitPopupSwitch;

    /**
     * onFail here does nothing, so when init fails show is not called and the caller gets no
     * signal.
     */
    public static void checkInitAndShow(final Application application, final String gameId, final SceneAdPath path) {
        init(application, new InitCallback() {
            @Override
            public void onComplete() {
                show(application, gameId, path);
            }

            @Override
            public void onFail(String errorMessage) {

            }
        });
    }

    /**
     * Posts to the main thread; the callback receives only the exception's message, and a null
     * callback is skipped.
     */
    private static void notifyInitFail(final InitCallback callback, final Exception exception) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(exception.getMessage());
                }
            }
        });
    }

    /**
     * Builds the game SDK configuration from the SDK params and the fetched values, then registers
     * two event callbacks. A null config leaves the ad id object without any ids set.
     */
    private static void setupSdk(Application application, PositionConfigBean config) {
        if (initialized) {
            return;
        }

        a_2 trendGameConfig = new a_2();
        trendGameConfig.l(exitPopupSwitch);
        trendGameConfig.k(SceneAdSdk.getParams().getBQGameAppid());
        trendGameConfig.j(SceneAdSdk.getParams().getBQGameAppHost());

        a_2.d adIdConfig = new a_2.d();

        //设置广告位id
        if (config != null) {
            // Each item's ad type picks which setters receive its id. Types 4 and 15 each hand the
            // same id to two setters, and an item of any other type, such as 3, is ignored.
            for (PositionConfigBean.PositionConfigItem positionConfigItem : config.getAdConfig()) {
                if (positionConfigItem == null) {
                    continue;
                }

                String adId = positionConfigItem.getAdId();
                switch (positionConfigItem.getAdType()) {
                    case 1:
                        adIdConfig.s(adId);
                        break;
                    case 2:
                        adIdConfig.t(adId);
                        break;
                    case 5:
                        adIdConfig.o(adId);
                        break;
                    case 4:
                        adIdConfig.q(adId);
                        adIdConfig.p(adId);
                        break;
                    case 15:
                        adIdConfig.n(adId);
                        adIdConfig.r(adId);
                        break;
                }
            }
        }

        trendGameConfig.m(adIdConfig);

        //初始化SDK
        com.cmcm.cmgame.a_2.l(application, trendGameConfig, new BqGameImageLoader(), SceneAdSdk.isDebug());

        //游戏点击回调函数
        com.cmcm.cmgame.a_2.o(new b() {
            @Override
            public void a(String s, String id) {
                // The second argument is logged and reported as game_id, with the source marked as
                // the list.
                LogUtils.logi("BqGameHandler", "gameClickCallback s : " + s + ", i :" + id);
                JSONObject json = new JSONObject();
                try {
                    json.put("game_event", "访问游戏详情");
                    json.put("game_id", id);
                    json.put("play_game_from", "列表");
                    StatisticsManager.getIns(application).doMiniGameEvent("豹趣", json);
                } catch (JSONException e) {
                }
            }
        });
        //游戏时长回调函数
        com.cmcm.cmgame.a_2.p(new com.cmcm.cmgame.f() {
            @Override
            public void a(String s, int time) {
                //s表示gameid
                //time表示玩游戏的时长
                LogUtils.logi("BqGameHandler", "setGamePlayTimeCallback s : " + s + ", i :" + time);
                JSONObject json = new JSONObject();
                try {
                    json.put("game_duration", time);
                    json.put("game_id", s);
                    // A non-null currentGameId means the last show opened a game directly, so the
                    // session is attributed to direct access; otherwise it is attributed to the
                    // list.
                    if (currentGameId != null) {
                        json.put("play_game_from", "直接访问游戏");
                    } else {
                        json.put("play_game_from", "列表");
                    }
                    StatisticsManager.getIns(application).doPlayMiniGameEvent("豹趣", json);
                } catch (JSONException e) {
                }
                // Only a time value above 60 is remembered: 61 saves the game id, 60 does not. An
                // empty id is never saved.
                if (!TextUtils.isEmpty(s) && time > 60) {
                    BqGameApi.getInstance().saveLastPlayId(s);
                }
            }
        });
    }

    /**
     * Like notifyInitFail, this posts to the main thread, so onComplete runs there whichever
     * thread finished init.
     */
    private static void notifyInitSuccess(final InitCallback callback) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * 初始化豹趣小游戏
     */
    public static synchronized void init(final Application application, final InitCallback callback) {
        if (initialized) {
            notifyInitSuccess(callback);
            return;
        }

        try {
            // Missing params, or an empty host or app id, throw into the catch below, which
            // reports them through onFail on the main thread.
            if (SceneAdSdk.getParams() == null) {
                throw new RuntimeException("SceneAdSdk.getParams() == null");
            }

            final String appHost = SceneAdSdk.getParams().getBQGameAppHost();
            final String appKey = SceneAdSdk.getParams().getBQGameAppid();
            if (TextUtils.isEmpty(appHost) || TextUtils.isEmpty(appKey)) {
                throw new RuntimeException("没有设置 趣豹 相关的 appid");
            }

            //初始化广告SDK
            AdSource ad = SourceManager.getInstance().getAdSource("CSJ");
            // The ad source is started only if it is present and not ready; a missing source does
            // not stop init.
            if (ad != null && !ad.isReady()) {
                ad.init(application, SceneAdSdk.getParams());
            }

            //目前游戏自身的广告
            final String bqgameAosAdPositionId = "59";
            // Each init that gets this far creates a new cached thread pool for its worker. The
            // same id string is passed as both product id and position id.
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The count of 2 matches the two requests below. Each countDown runs on both
                    // success and failure, so await returns once both have answered either way.
                    final CountDownLatch countDownLatch = new CountDownLatch(2);
                    //拉取广告配置
                    PositionConfigController.getInstance(application).loadPositionConfig(bqgameAosAdPositionId, bqgameAosAdPositionId, new IPositionConfigListener() {
                        @Override
                        public void onGetConfigSuccess(PositionConfigBean configBean) {
                            // A failed fetch leaves positionConfig as it was, null on the first
                            // init, so setupSdk then sets no ad ids.
                            positionConfig = configBean;
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onGetConfigFail(int code, String message) {
                            countDownLatch.countDown();
                        }
                    });
                    BqGameApi.getInstance().requestGameIndex(new ResponseCallback<BaoQuGameResponse>() {
                        @Override
                        public void onSuccess(BaoQuGameResponse response) {
                            exitPopupSwitch = response.isExitPopupSwitch();
                            countDownLatch.countDown();
                        }

                        @Override
                        public void onFail(String message) {
                            countDownLatch.countDown();
                        }
                    });

                    try {
                        // If the wait is interrupted, the stack trace is printed and setup
                        // proceeds with whatever values have arrived.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    //初始化BqGameSDK
                    // Setup and the flag share init's lock, so a second worker, started by an init
                    // call while this one fetched, finds the flag set in setupSdk and sets up
                    // nothing again.
                    synchronized (BqGameHandler.class) {
                        setupSdk(application, positionConfig);
                        initialized = true;
                    }

                    // Success is reported even if both requests failed, since neither failure path
                    // stops setup.
                    notifyInitSuccess(callback);
                }
            });

        } catch (Exception e) {
            notifyInitFail(callback, e);
            e.printStackTrace();
        }
    }

    /**
     * Below Android 5.0 a toast is shown and nothing opens. If the first game SDK call throws, the
     * error is logged and nothing opens either.
     */
    public static void show(Context context, String gameId, SceneAdPath path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.showToast(context, "不支持低版本，仅支持android 5.0或以上版本!");
            return;
        }
        try {
            com.cmcm.cmgame.a_2.c();
        } catch (Exception e) {
            LogUtils.loge("BqGameHandler", e);
            return;
        }
        // Reset first, so opening the list clears any earlier direct game and play time is then
        // attributed to the list.
        currentGameId = null;
        // An empty id, or one rejected by the SDK check, opens the list activity and records a
        // list visit. The new-task flag lets the launch work from a context that is not an
        // activity.
        if (TextUtils.isEmpty(gameId) || !com.cmcm.cmgame.a_2.i(gameId)) {
            Intent intent = new Intent(context, BqGameActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("start_from", path);
            DeviceUtils.startActivity(context, intent);
            JSONObject json = new JSONObject();
            try {
                json.put("game_event", "访问列表");
                StatisticsManager.getIns(context).doMiniGameEvent("豹趣", json);
            } catch (JSONException e) {
            }
            return;
        }
        com.cmcm.cmgame.a_2.r(gameId);
        // Set after the launch call and before the direct-access event is recorded.
        BqGameHandler.currentGameId = gameId;
        JSONObject json = new JSONObject();
        try {
            json.put("game_event", "访问游戏详情");
            json.put("game_id", gameId);
            json.put("play_game_from", "直接访问游戏");
            StatisticsManager.getIns(context).doMiniGameEvent("豹趣", json);
        } catch (JSONException e) {
        }
    }
}
