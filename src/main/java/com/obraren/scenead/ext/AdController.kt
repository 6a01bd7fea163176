/*
 * Wraps an AdWorker and forwards each ad event to the optional SceneAdExtListener. It also ties
 * gyroscope monitoring to the ad lifecycle through the "ext_gyroscope_changed" flag in
 * "SceneAdExt_SP". Loading clears the flag, showing registers the GyroscopeMonitor, and each
 * change callback sets the flag. When the video finishes, the monitor is unregistered and the flag
 * is reported through IndicatorReporter. Closing the ad, close() and destroy() also unregister the
 * monitor.
 */
package com.obraren.scenead.ext

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager

import com.obraren.sceneadsdk.adcore.ad.data.AdInfo
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.obraren.sceneadsdk.base.utils.log.LogUtils

import app.network.GyroscopeChangeListener
import app.network.GyroscopeMonitor
import app.network.IndicatorReporter

import unnamed.PreferenceStore

class AdController(context: Context,
                   request: SceneAdRequest?,
                   params: AdWorkerParams?,
                   var listener: SceneAdExtListener?
) : GyroscopeChangeListener {

    var adWorker: AdWorker? = null
    var sp = PreferenceStore(context, "SceneAdExt_SP")
    /**
     * The monitor calls onGyroscopeChanged on this controller. Its sensorManager stays null until
     * a showing fetches it.
     */
    var sensorHelper = GyroscopeMonitor.create(context, this)

    init {
        adWorker = AdWorker(context, request, params, object : SimpleAdListener() {

            override fun onAdClicked() {
                listener?.onAdClicked()
            }

            override fun onAdClosed() {
                listener?.onAdClosed()
                // Also stops the gyroscope of an ad closed without onVideoFinish, e.g. a skipped video
                stopGyroscope()
            }

            override fun onAdFailed(message: String?) {
                listener?.onAdFailed(message)
            }

            override fun onAdShowFailed() {
                listener?.onAdShowFailed()
            }

            override fun onAdShowFailed(info: ErrorInfo?) {
                listener?.onAdShowFailed(info)
            }

            override fun onAdLoaded() {
                //重置陀螺仪变化标记
                sp.putBoolean("ext_gyroscope_changed", false)
                listener?.onAdLoaded()
            }

            override fun onAdShowed() {
                listener?.onAdShowed()
                //开启陀螺仪监听
                val monitor = sensorHelper
                // If the monitor's context reference is null or cleared, no listener is
                // registered, and onVideoFinish then finds no sensorManager to unregister.
                if (monitor.contextRef?.get() != null) {
                    if (monitor.sensorManager == null) {
                        monitor.sensorManager = monitor.contextRef?.get()!!
                            .getSystemService(Context.SENSOR_SERVICE) as SensorManager
                    }
                    // On a device without a gyroscope, getDefaultSensor returns null, and
                    // registerListener then returns false and registers nothing.
                    monitor.sensorManager!!.registerListener(
                        monitor,
                        monitor.sensorManager!!.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
                }
            }

            override fun onRewardFinish() {
                listener?.onRewardFinish()
            }

            override fun onSkippedVideo() {
                listener?.onSkippedVideo()
            }

            override fun onVideoFinish() {
                listener?.onVideoFinish()
                //移除陀螺仪监听
                val monitor = sensorHelper
                val sensorManager = monitor.sensorManager
                if (sensorManager != null) {
                    sensorManager.unregisterListener(monitor)
                    // Setting this to null makes the next showing fetch the manager and register
                    // again.
                    monitor.sensorManager = null
                }

                // A flag that was never written reads as false.
                val isGyroscopeAngleXChanged: Boolean = sp.getBooleanOrDefault("ext_gyroscope_changed", false)
                LogUtils.logi("SceneAdExt", "上报当前陀螺仪是否变化到服务器 isGyroscopeAngleXChanged = $isGyroscopeAngleXChanged")
                //视频播放完毕，上报告知服务器陀螺仪数据是否发生变化
                IndicatorReporter(context).reportIndicators(false, null, false, isGyroscopeAngleXChanged, null, null)
            }

            override fun onStimulateSuccess() {
                listener?.onStimulateSuccess()
            }
        })
    }

    /**
     * The value is only logged. Any callback sets the flag to true, and it stays true until the
     * next onAdLoaded.
     */
    override fun onGyroscopeChanged(value: Int) {
        LogUtils.logi("SceneAdExt", "陀螺仪发生变化：$value")
        sp.putBoolean("ext_gyroscope_changed", true)
    }

    fun close() {
        adWorker?.close()
        stopGyroscope()
    }

    fun destroy() {
        adWorker?.destroy()
        stopGyroscope()
    }

    /** Unregisters the gyroscope listener that onAdShowed registered; a later showing registers it again. */
    private fun stopGyroscope() {
        // The safe call makes this do nothing when the listener is already unregistered, so close,
        // destroy and onAdClosed can all call it.
        sensorHelper.sensorManager?.unregisterListener(sensorHelper)
        sensorHelper.sensorManager = null
    }

    fun getAdInfo(): AdInfo? {
        // This returns null until a loader has succeeded.
        if (adWorker != null && adWorker!!.succeedLoader != null) {
            return adWorker!!.succeedLoader.adInfo
        }
        return null
    }

    fun isReady(): Boolean {
        if (adWorker != null) {
            return adWorker!!.isReady()
        }
        return false
    }

    fun load() {
        if (adWorker != null) {
            adWorker!!.load()
        }
    }

    fun show(activity: Activity?) {
        // Passes -1 as the index to AdWorker.show.
        showWithIndex(activity, -1)
    }

    fun showWithIndex(activity: Activity?, index: Int) {
        adWorker?.show(activity, index)
    }

}
