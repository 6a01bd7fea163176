/*
 * Runs a recurring heartbeat on a TaskTimer named "heartbeat". Each trigger calls
 * EventUploader.upload, tracks sdk_heartbeat and re-requests log and Xmoss config when an
 * Application exists, then logs a timestamped line. The timer lives in a static field and always
 * uses task id 4.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.log.LogConfigRequester;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class HeartbeatManager {

    private static TaskTimer heartbeatTimer;

    /**
     * Creates a new formatter per call, so none is shared across threads; the pattern uses a
     * 24-hour clock.
     */
    public static String getTimestamp() {
        Date nowDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(nowDate);
    }

    static void logMessage(String message) {
        writeLogFile(message);
    }

    public static void startHeartbeat() {

        // The first call fetches the timer; later calls reuse it and cancel task 4 before it is
        // scheduled again below.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel(4);
        } else {
            heartbeatTimer = TaskTimerManager.getInstance(SceneAdSdk.getApplication()).getTimer("heartbeat");
        }

        writeLogFile(getTimestamp() + " 开始心跳定时器");

        heartbeatTimer.schedule(4, 5 * 60 * 1000, 25 * 60 * 1000, true, new TaskTimer.Callback() {
            @Override
            public void onTrigger(int taskId) {

                Application application = SceneAdSdk.getApplication();

                // With no Application, the upload, event and config refresh are skipped, but the
                // log line is still written.
                if (application != null) {
                    EventUploader.getInstance().upload();

                    // 心跳打点
                    StatisticsHelper.track("sdk_heartbeat",new JSONObject());

                    refreshConfigs(application);
                }

                logMessage(HeartbeatManager.getTimestamp() + " 心跳定时器触发" );
            }
        });
    }

    /**
     * 配置文件定期检查
     */
    private static void refreshConfigs(Context context) {
        new LogConfigRequester(context).request();
        SceneAdSdk.requestXmossConfig();
    }

    private static void writeLogFile(String message) {
        if (SceneAdSdk.isDebug()) {
            Log.i("xmscenesdk", message);
        }

        // 写文件
        boolean isCanWriteLogFile = SceneAdSdk.getParams() != null ? SceneAdSdk.getParams().isCanWriteLogFile() : false;
        if (isCanWriteLogFile) {
            LogUtils.saveLocal("heartbeat.txt").appendLine(message);
        }
    }
}
