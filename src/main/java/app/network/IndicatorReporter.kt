/*
 * Builds a JSON body of device-environment flags and POSTs it with Volley to the indicator upload
 * endpoint. Each flag is compared with the value saved in the "SceneAdExt_SP" store at the last
 * call. A flag goes into the body and its new value is saved only when it differs from the saved
 * one, or when force is true. NetworkChangeReceiver calls reportIndicators after an IP change, and
 * AdController calls it after a video finishes. The request is sent even when no flag changed, in
 * which case the body is empty.
 */
package app.network

import android.content.Context
import android.provider.Settings
import android.text.TextUtils

import com.android.volley.Request
import com.android.volley.Response
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.net.BaseNetRequest
import com.obraren.sceneadsdk.base.net.JsonNetRequest
import com.obraren.sceneadsdk.base.net.NetRequest
import com.obraren.sceneadsdk.base.net.NetRequestController
import com.obraren.sceneadsdk.base.net.NetSeverUtils
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService
import com.obraren.sceneadsdk.base.services.ServiceManager
import com.obraren.sceneadsdk.base.utils.log.LogUtils

import org.json.JSONObject

import unnamed.PreferenceStore
import unnamed.ThreadUtils

/**
 * The context is kept both for reading settings and resources and for the NetRequestController
 * base.
 */
class IndicatorReporter(val context: Context) : NetRequestController(context) {

    /**
     * With force true, every flag is sent whatever was stored and the operator name is added. A
     * null or empty shumengJson leaves out "11001", and a null isGyroscopeChanged leaves out
     * "11002". The callback and errorListener may be null and are handed to the request unchanged.
     */
    fun reportIndicators(force: Boolean,
                         shumengJson: String?,
                         shouldReportNetType: Boolean,
                         isGyroscopeChanged: Boolean?,
                         callback: Response.Listener<JSONObject?>?,
                         errorListener: Response.ErrorListener?) {
        // Keys are put only when their condition holds, so the body may stay empty.
        val body = JSONObject()
        val sp: PreferenceStore = PreferenceStore(context, "SceneAdExt_SP")

        try {
            if (shouldReportNetType) {
                body.put("00000", "1")
            }

            //上报数盟数据
            val localShumengJson: String? = sp.getString("ext_shumeng_json")
            // For example, with stored "{a}", incoming "{a}" and force false, the value is
            // skipped. An incoming "{b}" is sent and replaces the stored value.
            if (!TextUtils.isEmpty(shumengJson) && (force || TextUtils.isEmpty(localShumengJson) ||
                localShumengJson != shumengJson)
            ) {
                body.put("11001", shumengJson)
                //保存到本地，用于下次判断数据是否变更
                sp.putString("ext_shumeng_json", shumengJson)
            }

            //上报xyz轴角度是否发生变化
            if (isGyroscopeChanged != null) {
                body.put("11002", if (isGyroscopeChanged) "1" else "0")
                // This value is saved but never compared here, so every non-null value is sent.
                sp.putBoolean("ext_is_gyroscope_changed", isGyroscopeChanged)
            }

            //上报root信息
            val localIsRoot: Boolean = sp.getBoolean("ext_is_root")
            val isRoot: Boolean = RootChecker.Holder.instance.isRooted()
            // For example, with stored false and the device now rooted, the body gets "11003":"1"
            // and true is stored. A later non-forced call that still sees true leaves the key out.
            if (force || localIsRoot != isRoot) {
                body.put("11003", if (isRoot) "1" else "0")
                sp.putBoolean("ext_is_root", isRoot)
            }

            //上报无障碍服务是否开启
            val localIsAccessibilityEnabled: Boolean = sp.getBoolean("ext_is_accessibility_enabled")
            val isAccessibilityEnabled: Boolean = EnvironmentChecker.instance.isAccessibilityEnabled(context)
            if (force || localIsAccessibilityEnabled != isAccessibilityEnabled) {
                body.put("11004", if (isAccessibilityEnabled) "1" else "0")
                sp.putBoolean("ext_is_accessibility_enabled", isAccessibilityEnabled)
            }

            //Secure类是存储系统安全相关的一些偏好设置的类
            //ADB_ENABLED值为1，usb调试已开启
            //ADB_ENABLED值为0，usb调试未开启
            val localIsUsbDebugSetting: Boolean = sp.getBoolean("ext_is_usb_debug_setting")
            // A missing ADB_ENABLED setting reads as 0 and counts as off.
            val isUsbDebugSetting: Boolean = Settings.Secure.getInt(
                context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0
            ) != 0
            if (force || localIsUsbDebugSetting != isUsbDebugSetting) {
                body.put("11005", if (isUsbDebugSetting) "1" else "0")
                sp.putBoolean("ext_is_usb_debug_setting", isUsbDebugSetting)

                // The toast appears only in SDK debug mode and only when this flag changed. It is
                // posted to the main thread through ThreadUtils.
                if (SceneAdSdk.isDebug()) {
                    ThreadUtils.runOnMain(Runnable {
                        this@IndicatorReporter.showUsbDebugToast(
                            isUsbDebugSetting
                        )
                    })
                }
            }

            //上报sim卡状态
            val localIsSimCardReady: Boolean = sp.getBoolean("ext_is_sim_card_ready")
            val isSimCardReady: Boolean = PhoneUtils.isSimCardReady()
            if (force || localIsSimCardReady != isSimCardReady) {
                body.put("11006", if (isSimCardReady) "1" else "0")
                sp.putBoolean("ext_is_sim_card_ready", isSimCardReady)
            }

            //上报Xposed环境是否存在
            val localIsXposedExists: Boolean = sp.getBoolean("ext_is_xposed_exist")
            val isXposedExists: Boolean = EnvironmentChecker.instance.isXposedExist()
            if (force || localIsXposedExists != isXposedExists) {
                body.put("11007", if (isXposedExists) "1" else "0")
                sp.putBoolean("ext_is_xposed_exist", isXposedExists)
            }

            //上报当前是否连接wifi
            val localIsWifiConnected: Boolean = sp.getBoolean("ext_is_wifi")
            val isWifiConnected: Boolean = NetworkUtils.isWifiConnected()
            if (force || localIsWifiConnected != isWifiConnected) {
                body.put("11008", if (isWifiConnected) "1" else "0")
                sp.putBoolean("ext_is_wifi", isWifiConnected)
            }

            // The operator name is neither stored nor compared, so only forced calls carry it.
            if (force) {
                //上报运营商信息
                val operatorName: String = NetworkUtils.getNetworkOperatorName()
                body.put("11010", operatorName)
            }
        } catch (e: Exception) {
            // An exception stops any further keys from being added. The keys already put stay in
            // the body, and the request below is still sent.
            e.printStackTrace()
        }

        LogUtils.logi("SceneAdExt", "接口传参：$body")
        // When netMode is 1 the host resource is "sceneadsdk_collect_host", and any other value
        // selects the test host. The string is looked up by name, so a missing resource makes
        // getString throw outside the try block above.
        val url: String =
            NetSeverUtils.buildUrl(context.getString(context.resources.getIdentifier(if (ServiceManager.getService(IModuleSceneAdService::class.java).netMode == 1) "sceneadsdk_collect_host" else "sceneadsdk_collect_test_host", "string", context.packageName)),
                "publish_indicator_collect_service",
                "/api/indicator/collect/uploadIndicator")
        // The request is built on the SDK's application context, not on this.context. The stored
        // flags are already updated at this point, so a failed POST does not cause them to be
        // resent unless force is set.
        val request: BaseNetRequest.Builder<NetRequest, JSONObject> = JsonNetRequest.builder(SceneAdSdk.getApplication())
        request.url(url)
        request.json(body)
        request.success(callback)
        request.fail(errorListener)
        request.method(Request.Method.POST)

        val smartRequest = request.build()
        smartRequest.request()
    }

    override fun getAppKey(): String? {
        return null
    }

    private fun showUsbDebugToast(isUsbDebugSetting: Boolean) {
        ToastUtils.showLong("是否开启USB调试：$isUsbDebugSetting")
    }

}
