/*
 * Parses jsonParams and, when its type is exchange, opens the withdraw activity through
 * ISupportService and returns true. Any other type, malformed JSON or an exception from the launch
 * returns false.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ServiceManager;

import org.json.JSONObject;

public class WithdrawSchemeHandler extends SchemeHandler {
    /**
     * type 为 exchange 时打开提现页面
     */
    @Override
    public boolean canHandle(Context context, String jsonParams) {
        try {
            JSONObject json = new JSONObject(jsonParams);
            // optString gives an empty string when type is absent, so a missing key falls through
            // to false.
            String type = json.optString("type");
            if (!TextUtils.isEmpty(type) && type.equals("exchange")) {
                ServiceManager.getService(ISupportService.class)
                        .launchWithdrawActivity(context);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
