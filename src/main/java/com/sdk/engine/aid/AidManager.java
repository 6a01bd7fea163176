/*
 * Singleton that drives advertising-id setup in two phases. init stores the parameters, runs a
 * device check and queues the main task. initAsync works only after markReady has been called and
 * the SDK context exists; it queues a waiting request and starts the initializer. When the
 * initializer completes, AidInitCallback resets initState and calls fetchAid, which sends the id
 * request and the waiting requests, marks loading done, updates the store, reports stats and
 * dispatches a type-1 task. For initState, 3 means idle and 1 means running.
 */
package com.sdk.engine.aid;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.engine.AIDCallBack;
import com.sdk.engine.AIDParams;
import com.sdk.engine.core.AidInitializer;
import com.sdk.engine.core.AidRequest;
import com.sdk.engine.core.AidRequestTask;
import com.sdk.engine.core.AidSecondaryTask;
import com.sdk.engine.core.AidTaskBuilder;
import com.sdk.engine.core.AidTaskExecutor;
import com.sdk.engine.core.store.AidStore;
import com.sdk.engine.policy.AidPolicy;
import com.sdk.engine.report.AidStatsReporter;
import com.sdk.engine.utils.ListUtils;
import com.sdk.engine.utils.SdkContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告标识符管理工具类
 */
public final class AidManager {

    /**
     * SDK是否初始化完毕
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);


    /**
     * 广告ID加载状态
     */
    static final AtomicInteger loadState = new AtomicInteger(2);

    /**
     * Aid初始化的状态
     */
    static final AtomicInteger initState = new AtomicInteger(3);

    /**
     * 广告标识初始化器
     */
    private AidInitializer initializer;

    /**
     * 初始化的参数
     */
    private AIDParams params;

    /**
     * 等待广告ID加载完成后提交的请求
     */
    List pendingRequests;

    private AidManager() {
    }

    /**
     * 获取单例
     */
    public static AidManager getInstance() {
        return AidHolder.instance;
    }

    /**
     * 调用初始化需要做的动作
     */
    final void dispatch(int initType) {
        AidTaskExecutor.execute(new AidTask(this, initType));
    }

    /**
     * 开始索取广告ID
     */
    void fetchAid() {
        AtomicInteger loadState = AidManager.loadState;
        // Work happens only while loadState is 2. It is set to 1 below, so later calls do nothing
        // until something sets it back to 2. With no waiting requests, the method returns without
        // fetching.
        if (loadState.get() == 2) {
            AidInfo info = SdkContext.get();
            if (!ListUtils.isNotEmpty(this.pendingRequests)) {
                loadState.set(2);
                return;
            }

            AidRequest request = new AidRequest();
            int policy = AidPolicy.getPolicy();
            // Policy 3 is kept only when the device id is empty; otherwise it drops to 2. For
            // example, policy 3 with a non-empty id becomes 2, and the extra value sent is 0.
            if (policy == 3) {
                policy = TextUtils.isEmpty(info.getDeviceId()) ? 3 : 2;
            }
            request.setPolicy(policy);
            request.setParam(AidPolicy.getParam());
            request.setExtra((policy == 3) ? AidPolicy.getExtra() : 0);
            AidTaskExecutor.execute(request);
            submitPendingRequests(SdkContext.get());

            // 设置加载完成
            loadState.set(1);
            // 更新缓存数据
            AidStore.update(SdkContext.get().getCacheData());
            AidStatsReporter.report(new ArrayList<>());
            dispatch(1);
        }
    }

    /**
     * 提交等待中的请求
     */
    private void submitPendingRequests(AidInfo info) {
        List requests = this.pendingRequests;
        if (requests != null && !requests.isEmpty()) {
            Iterator iterator = requests.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                AidTaskExecutor.execute(new AidRequestTask((AidItem) item));
            }
        }
    }

    /**
     * 标记初始化完成
     */
    public static void markReady() {
        initialized.set(true);
    }

    public final synchronized int init(Context context, AIDParams config, int initType) {
        int finalCode = 0;
        // Returns 0 at once after markReady has run. init never sets that flag itself, so repeated
        // calls before markReady run the check and queue tasks again. The main task built below
        // omits AidSecondaryTask when initType is 1.
        if (initialized.get()) {
            return finalCode;
        }
        this.params = config;
        // 1. 当前设备信息收集
        finalCode = new AidDeviceChecker().check(context);
        // 2. 主任务执行
        AidTaskExecutor.execute(AidTaskBuilder
                .from(SdkContext.get())
                .environment(SdkContext.get())
                .secondaryTask((initType == 1) ? null : AidSecondaryTask.class)
                .build()
                .createTask());
        AidTaskExecutor.start();
        return finalCode;
    }

    /**
     * Returns -1 when not ready and 1 while an initialisation is running. It returns 0 once the
     * request is queued, even if no initializer could be created.
     */
    public final synchronized int initAsync(AIDCallBack callback, int initType) {
        // 1. sdk是否初始化完毕
        if (!((initialized.get() && (SdkContext.get() != null)))) {
            return -1;
        }

        // 2. aid的初始化是否正在进行
        if (initState.get() != 3) {
            return 1;
        }

        // A waiting request makes the fetch after initialisation send; it carries the caller's
        // callback unless AidInitCallback keeps that one in the SDK context (initType other than 1).
        if (pendingRequests == null) {
            pendingRequests = new ArrayList();
        }
        pendingRequests.add(new AidItem(initType == 1 ? callback : null));

        // 3.执行具体的初始化操作
        if (initializer == null) {
            initializer = AidInitializer.create(SdkContext.get());
        }

        // Without an initializer, the state stays 3 and nothing here leads to fetchAid.
        if (initializer == null) {
            initState.set(3);
        } else {
            initState.set(1);
            initializer.start(new AidInitCallback(this, initType, callback));
        }
        return 0;
    }

    public final AIDParams getParams() {
        return params;
    }

    @SuppressWarnings("all")
    private static class AidHolder {
        public static AidManager instance = new AidManager();
    }
}
