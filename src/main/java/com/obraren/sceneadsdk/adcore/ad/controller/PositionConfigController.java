/*
 * Lazily created singleton that turns network responses for ad configuration into typed beans and
 * hands them to callers through callbacks. Each public fetch or load method passes a pair of
 * lambdas to the shared PositionConfigNetController; the success lambda parses the JSONObject with
 * fastjson and the error lambda reports a message. Position configs take a longer path: a fresh
 * response is dispatched and then written to LocalConfigCache, and a network error falls back to
 * that cache before reporting failure. Before dispatch, the header fields of a position config are
 * copied into each of its ad and bid items, so each item carries its own context.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.data.AdConfigResponse;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PreLoadBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.ExtraConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LocalConfigCache;

/**
 * 位置配置控制器
 */
public class PositionConfigController {

    /**
     * Built once in the constructor from the application context and shared by every request
     * method.
     */
    private PositionConfigNetController api;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PositionConfigController instance;

    /**
     * Double-checked locking: the unsynchronized first test avoids taking the lock after creation,
     * and the second test inside the lock stops two threads that both saw null from building two
     * instances. Only the first caller's context is used; later arguments are ignored.
     */
    public static PositionConfigController getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionConfigController.class) {
                if (instance == null) {
                    instance = new PositionConfigController(context);
                }
            }
        }
        return instance;
    }

    private PositionConfigController(Context context) {
        // Swaps in the application context so the network controller is built with it rather than
        // with whatever short-lived context the first caller passed.
        context = context.getApplicationContext();
        api = new PositionConfigNetController(context);
        init();
    }

    private void init() {
    }

    /**
     * 拉取广告配置
     */
    public void fetchAdConfig(ResponseCallback<AdConfigResponse> callback) {
        api.requestAdConfig(response -> successAdConfig(callback, response), error -> failAdConfig(callback, error));
    }

    /**
     * Only adPositionId goes into the request; adProductId is carried through the callbacks so
     * dispatchConfig can stamp it onto each item. The error handler takes the two ids in the
     * opposite order from the success handler.
     */
    public void loadPositionConfig(String adProductId, String adPositionId, IPositionConfigListener listener) {
        api.requestPositionConfig(adPositionId,
                response -> handleNetworkConfig(adProductId, adPositionId, listener, response),
                error -> handleConfigError(adPositionId, adProductId, listener, error));
    }

    public void fetchGlobalConfig(ResponseCallback<GlobalConfigBean> callback) {
        api.requestGlobalConfig(response -> successGlobalConfig(callback, response), error -> failGlobalConfig(callback, error));
    }

    public void fetchExtraConfig(ResponseCallback<ExtraConfigBean> callback) {
        api.requestExtraConfig(response -> successExtraConfig(callback, response), error -> failExtraConfig(callback, error));
    }

    public void fetchPreLoad(ResponseCallback<PreLoadBean> callback) {
        api.requestPreLoad(response -> successPreLoad(callback, response), error -> failPreLoad(callback, error));
    }

    public void fetchHighEcpmConfig(ResponseCallback<HighEcpmPositionConfigBean> callback) {
        api.requestHighEcpmConfig(response -> handleHighEcpmConfig(callback, response), error -> failHighEcpm(callback, error));
    }

    /**
     * On a network error the callback gets onFail with a null message rather than the error text,
     * the same as when the response has no configs array.
     */
    public void fetchAdProdList(ResponseCallback<List<AdProdID2PosAdIDBean>> callback) {
        api.requestAdProdList(response -> handleAdProdList(callback, response), error -> failAdProdList(callback, error));
    }














    //****************************************  private  *************************************************//


    private void handleNetworkConfig(String adProductId, String adPositionId, IPositionConfigListener listener, JSONObject response) {
        // bean stays null when the response is null; dispatchConfig then reports the no-config
        // failure, and the null is still passed to the cache.
        PositionConfigBean bean = null;
        if (response != null) {
            bean = JSON.parseObject(response.toString(), PositionConfigBean.class);
            // Marks the result as fresh from the network, in contrast to handleConfigError, which
            // flags cached copies with true.
            bean.setLocalCacheConfig(false);
        }
        dispatchConfig(adProductId, adPositionId, listener, bean);

        //写入缓存，结果为空时也写入
        LocalConfigCache.saveConfig(adPositionId, bean);
    }

    private void handleConfigError(String adPositionId, String adProductId, IPositionConfigListener listener, VolleyError error) {
        //有缓存
        PositionConfigBean bean = LocalConfigCache.getConfig(adPositionId);
        // Any cached config is dispatched as if the request had succeeded, flagged as cached, and
        // the network error itself is not reported to the listener.
        if (bean != null) {
            bean.setLocalCacheConfig(true);
            dispatchConfig(adProductId, adPositionId, listener, bean);
            return;
        }

        //无缓存
        int errorCode = -1;
        // errorCode stays -1 unless the error is a StarbabaServerError, which supplies its own
        // code and gets a server-error prefix on the message.
        String msg = error.getMessage();
        if (error instanceof StarbabaServerError) {
            msg = "服务器异常:" + msg;
            errorCode = ((StarbabaServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            // For a parse error every stack frame is appended with a leading ';', so a message "x"
            // with two frames becomes "x;frame1;frame2".
            StringBuilder stackTraceString = new StringBuilder();
            StackTraceElement[] stackTrace = error.getStackTrace();
            for (StackTraceElement temp : stackTrace) {
                stackTraceString.append(";").append(temp.toString());
            }
            msg += stackTraceString.toString();
        }
        if (listener != null) {
            listener.onGetConfigFail(errorCode, msg);
        }
    }

    /**
     * Decides success or failure for a network or cached config. A null bean fails with -1. An
     * empty bean succeeds only if it carries a non-empty stgId, so an empty config with stgId
     * "abc" reaches onGetConfigSuccess without filling, while one with an empty stgId fails. A
     * non-empty bean has its items filled first. With a null listener nothing happens.
     */
    private void dispatchConfig(String adProductId, String adPositionId, IPositionConfigListener listener, PositionConfigBean bean) {
        if (listener == null) {
            return;
        }
        if (bean == null) {
            listener.onGetConfigFail(-1, "没有广告规则配置");
        } else if (bean.isEmpty()) {
            if (!TextUtils.isEmpty(bean.getStgId())) {
                listener.onGetConfigSuccess(bean);
            } else {
                listener.onGetConfigFail(-1, "没有广告规则配置");
            }
        } else {
            //填充子类item对象属性值
            fillItems(adProductId, adPositionId, bean, bean.getAdConfig());
            // Both lists receive the same header values; fillItems skips a list that is null.
            fillItems(adProductId, adPositionId, bean, bean.getBidConfigs());

            listener.onGetConfigSuccess(bean);
        }
    }

    /**
     * 将位置配置的属性填充到各子项
     */
    private void fillItems(String adProductId, String adPositionId, PositionConfigBean bean, ArrayList<PositionConfigBean.PositionConfigItem> items) {
        if (items == null) {
            return;
        }
        for (PositionConfigBean.PositionConfigItem adItem : items) {
            adItem.setVAdPosId(bean.getVAdPosId());
            adItem.setVadPosName(bean.getVadPosName());
            adItem.setAdProductID(adProductId);
            adItem.setAdPositionID(adPositionId);
            adItem.setStgId(bean.getStgId());
            adItem.setStgName(bean.getStgName());
            adItem.setCrowdId(bean.getCrowdId());
            adItem.setModuleId(bean.getModuleId());
            adItem.setModuleName(bean.getModuleName());
            adItem.setCpAdPosId(bean.getCpAdPosId());
            adItem.setAdPosName(bean.getAdPosName());
            adItem.setAdPositionType(bean.getAdPositionType());
            adItem.setAdPositionTypeName(bean.getAdPositionTypeName());
            adItem.setMaxShowCount(bean.getShowLimit());
            adItem.setEcpmLimit(bean.getEcpmLimit());
            adItem.setMuted(bean.getMuted());
        }
    }

    /**
     * The ad, global and extra success handlers pass fastjson's result straight to onSuccess, and
     * their fail handlers pass the Volley error message to onFail.
     */
    private static void successAdConfig(ResponseCallback<AdConfigResponse> callback, JSONObject response) {
        AdConfigResponse adConfigRule = JSON.parseObject(response.toString(), AdConfigResponse.class);
        callback.onSuccess(adConfigRule);
    }

    private static void failAdConfig(ResponseCallback<AdConfigResponse> callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    private static void successGlobalConfig(ResponseCallback<GlobalConfigBean> callback, JSONObject response) {
        GlobalConfigBean globalConfigBean = JSON.parseObject(response.toString(), GlobalConfigBean.class);
        callback.onSuccess(globalConfigBean);
    }

    private static void failGlobalConfig(ResponseCallback<GlobalConfigBean> callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    private static void successExtraConfig(ResponseCallback<ExtraConfigBean> callback, JSONObject response) {
        ExtraConfigBean extraConfigBean = JSON.parseObject(response.toString(), ExtraConfigBean.class);
        callback.onSuccess(extraConfigBean);
    }

    private static void failExtraConfig(ResponseCallback<ExtraConfigBean> callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    private static void successPreLoad(ResponseCallback<PreLoadBean> callback, JSONObject response) {
        PreLoadBean result = JSON.parseObject(response.toString(), PreLoadBean.class);
        // A null parse result is turned into a generic network-error failure instead of a null
        // success.
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFail("网络异常");
        }
    }

    private static void failPreLoad(ResponseCallback<PreLoadBean> callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    private static void failHighEcpm(ResponseCallback<HighEcpmPositionConfigBean> callback, VolleyError error) {
        callback.onFail(error.getMessage());
    }

    /**
     * Normalises the success and error pool lists the same way: each pool's id becomes its
     * cpAdPosId and vAdPosId, and its pool name becomes its adPosName, before its items are
     * filled. Pool items get a null product id, and the pool id is passed as the position id.
     * onSuccess is called even when parsing yields null.
     */
    private void handleHighEcpmConfig(ResponseCallback<HighEcpmPositionConfigBean> callback, JSONObject response) {
        HighEcpmPositionConfigBean highEcpmPositionConfigBean = JSON.parseObject(response.toString(), HighEcpmPositionConfigBean.class);
        if (highEcpmPositionConfigBean != null) {
            List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> successPositionList = highEcpmPositionConfigBean.successConfigs;
            if (successPositionList != null) {
                for (HighEcpmPositionConfigBean.SuccessPositionConfigItem itemPositionBean : successPositionList) {
                    // These setters must run before fillItems, which reads cpAdPosId, vAdPosId and
                    // adPosName back from this same object and copies them into every ad and bid
                    // item.
                    itemPositionBean.setCpAdPosId(itemPositionBean.getAdPoolId());
                    itemPositionBean.setVAdPosId(itemPositionBean.getAdPoolId());
                    itemPositionBean.setAdPosName(itemPositionBean.getAdPoolName());
                    fillItems(null, itemPositionBean.getAdPoolId(), itemPositionBean, itemPositionBean.getAdConfig());
                    fillItems(null, itemPositionBean.getAdPoolId(), itemPositionBean, itemPositionBean.getBidConfigs());
                }
            }
            List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorPositionList = highEcpmPositionConfigBean.errorConfigs;
            if (errorPositionList != null) {
                for (HighEcpmPositionConfigBean.ErrorPositionConfigItem itemPositionBean : errorPositionList) {
                    itemPositionBean.setCpAdPosId(itemPositionBean.getAdPoolId());
                    itemPositionBean.setVAdPosId(itemPositionBean.getAdPoolId());
                    itemPositionBean.setAdPosName(itemPositionBean.getAdPoolName());
                    fillItems(null, itemPositionBean.getAdPoolId(), itemPositionBean, itemPositionBean.getAdConfig());
                    fillItems(null, itemPositionBean.getAdPoolId(), itemPositionBean, itemPositionBean.getBidConfigs());
                }
            }
        }
        callback.onSuccess(highEcpmPositionConfigBean);
    }

    private static void failAdProdList(ResponseCallback<List<AdProdID2PosAdIDBean>> callback, VolleyError error) {
        callback.onFail(null);
    }

    private static void handleAdProdList(ResponseCallback<List<AdProdID2PosAdIDBean>> callback, JSONObject response) {
        // optJSONArray returns null when "configs" is missing or is not an array, and that case is
        // reported as a failure with a null message.
        JSONArray configs = response.optJSONArray("configs");
        if (configs == null) {
            callback.onFail(null);
            return;
        }
        List<AdProdID2PosAdIDBean> adProdID2PosAdIDBeans = JSON.parseArray(configs.toString(), AdProdID2PosAdIDBean.class);
        callback.onSuccess(adProdID2PosAdIDBeans);
    }
}
