/*
 * Listens for connectivity broadcasts and runs at most one IP check per 30 seconds while a network
 * is available. The IP is fetched asynchronously and compared with the one saved in
 * "SceneAdExt_SP". When it differs, the new IP is saved and a non-forced IndicatorReporter call is
 * made that carries the "00000" marker.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.TextUtils

import com.blankj.utilcode.util.NetworkUtils
import com.obraren.sceneadsdk.base.utils.log.LogUtils

import unnamed.PreferenceStore

class NetworkChangeReceiver(val context: Context) : BroadcastReceiver() {

    var connectivityManager: ConnectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * The reporter is created on the first IP change and then reused by later changes on this
     * receiver.
     */
    val reporter: IndicatorReporter by lazy { IndicatorReporter(context) }
    /**
     * This starts at construction time, so any broadcast within 30 seconds of creating the
     * receiver is ignored, including one delivered right after registration.
     */
    var lastCheckTime: Long = System.currentTimeMillis()
    val minIntervalMillis: Int = 30000

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == null) {
            return
        }
        if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
            val info = connectivityManager.activeNetworkInfo
            if (info != null && info.isAvailable) {
                val currentTimeMillis = System.currentTimeMillis()
                // For example, with lastCheckTime 1000, a broadcast at 25000 gives 24000, which is
                // under 30000, so it returns. A broadcast at 31000 proceeds.
                if (currentTimeMillis - lastCheckTime < minIntervalMillis) {
                    return
                }
                NetworkUtils.getIPAddressAsync(true) { ipAddress: String? ->
                    handleIpAddress(
                        context,
                        this,
                        ipAddress
                    )
                }
                // The time is recorded when the lookup starts, not when its result arrives.
                lastCheckTime = currentTimeMillis
                return
            }
            // No network leaves lastCheckTime unchanged, so the next available network is checked
            // at once if the interval has passed.
            LogUtils.logi("SceneAdExt", "network is not available")
        }
    }

    companion object {
        fun handleIpAddress(context: Context?, receiver: NetworkChangeReceiver, ipAddress: String?) {
            LogUtils.logi("SceneAdExt", "ipAddress = $ipAddress")
            val sp: PreferenceStore = PreferenceStore(context, "SceneAdExt_SP")
            val storedIpAddress: String? = sp.getString("ext_ip_address")

            // 满足以下任一条件时需要上报
            //（1）本地保存的ip为空
            //（2）当前ip不为空，且和本地保存的ip不相等
            if (TextUtils.isEmpty(storedIpAddress) ||
                (!TextUtils.isEmpty(ipAddress) && storedIpAddress != ipAddress)
            ) {
                LogUtils.logi("SceneAdExt", "告知服务器IP发生变化 ipAddress = $ipAddress")
                //记录ip到本地，用于下次判断是否发生变化
                sp.putString("ext_ip_address", ipAddress)
                //联网状态发生变化后告知服务器
                receiver.reporter.reportIndicators(false, null, true, null, null, null)
            }
        }
    }
}
