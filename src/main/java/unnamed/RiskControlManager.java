/*
 * Asks a remote indicator service about device risk and user activity, and keeps the results in
 * one shared instance whose flags other code reads through the getters. checkShuMengRisk runs the
 * startup check. Its callback sets the flags, and unless it starts UpdateActivity it calls
 * finishQuery, which marks the check done and notifies GameSdkManager. The report* methods each
 * pick a list of indicator codes and pass it to queryIndicators. That callback merges the returned
 * entries into results and hands each one to reportIndicator, which updates some flags and sends
 * tracking events through ReportUtils. Both request paths sign the product id, device id and
 * timestamp with HMAC-SHA1.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.R;
import com.quavonex.hongbao.def.GameDef;
import com.quavonex.hongbao.def.ReportDef;
import com.quavonex.hongbao.def.SafeQueryBean;
import com.quavonex.hongbao.def.ShuMengBean;
import com.quavonex.hongbao.def.VersionConfig;
import com.quavonex.hongbao.utils.MiscUtils;
import com.quavonex.hongbao.utils.ReportUtils;
import com.quavonex.hongbao.utils.XmLog;
import com.quavonex.hongbao.view.UpdateActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

// 风控管理$
public class RiskControlManager {
    //风控结果列表$
    private List<ShuMengBean.DataDTO> results ;
    private String url = GameDef.gameServerUrl + "security/alliance";
    //查询过有标志$
    private boolean queryFinished = false ;
    //风险用户给他出去标志$
    private boolean outGameFlag = false;
    //非老用户标志$
    private boolean notNativeUser = true ;

    /**
     * Only the startup check sets this flag; the "11006" case in reportIndicator just reports the
     * value.
     */
    private boolean simFlag = false ;
    private boolean developModeFlag = false ;
    /**
     * Like rootFlag and developModeFlag, this is true only when its indicator value is exactly
     * "1". Both checkShuMengRisk and reportIndicator write it, so the last reply to arrive wins.
     */
    private boolean noLimitFlag = false ;

    /**
     * Returns the live list, so callers see later merges and replacements.
     */
    public List<ShuMengBean.DataDTO> getResults() {
        return results;
    }

    private boolean rootFlag = false ;

    //今日提现金额$
    private String todayCashMoney ;
    //今日提现次数$
    private String todayCashCount ;

    /**
     * Lazily created on the first getInstance call and kept for the life of the process.
     */
    private static RiskControlManager instance ;
    private RiskControlManager() {
        results = new ArrayList<>() ;
        // Both cash strings start empty, so reportIndicator skips its daily average until "22006"
        // and "22007" values have both arrived.
        todayCashMoney = "" ;
        todayCashCount = "" ;
    }
    public static RiskControlManager getInstance() {
        if(instance==null) {
            instance = new RiskControlManager() ;
        }
        return instance ;
    }

    /**
     * Starts true and becomes false only when indicator "21001" comes back as "1", which the
     * startup comment calls an old user.
     */
    public boolean isNotNativeUser() {
        return notNativeUser ;
    }

    public boolean isDevelopModeFlag() {
        return developModeFlag;
    }

    public boolean isSimFlag() {
        return simFlag;
    }

    public boolean isNoLimitFlag() {
        return noLimitFlag;
    }

    public boolean isRootFlag() {
        return rootFlag;
    }

    /**
     * Set true by the startup check when indicator "11001" is not "0", even on the paths that
     * later let the user into the game.
     */
    public boolean isOutGameFlag() {
        return outGameFlag;
    }

    /**
     * If the new list is longer, it replaces results outright. Otherwise each new entry overwrites
     * any stored entry with the same indicator code, and codes not already stored are dropped.
     * Example: results holds A, B, C and the list holds B' and D, so the result is A, B', C and D
     * is lost.
     */
    private void mergeResults(List<ShuMengBean.DataDTO> list){
        if(list.size() > results.size()){
            results = list;
        }else{
            for(ShuMengBean.DataDTO item:list){
                for(int i = 0;i<results.size();i++){
                    if(item.getIndicatorCode().equals(results.get(i).getIndicatorCode())){
                        results.set(i,item);
                    }
                }
            }
        }
    }


    // 数盟查询是否已结束$
    public boolean isQueryFinished(){
        return queryFinished ;
    }
    
    /**
     * Sets queryFinished before notifying GameSdkManager, so code run from onRiskCheckFinished
     * already sees isQueryFinished() return true.
     */
    private void finishQuery() {
        queryFinished = true ;

        GameSdkManager.getInstance().onRiskCheckFinished() ;
    }



    /**
     * Turns one indicator into a tracking event and updates the matching flag or cash field. Codes
     * not in the switch send nothing of their own, but they can still send the daily average at
     * the end.
     */
    private void reportIndicator(ShuMengBean.DataDTO result,boolean isGyroscope) {
        try {
            // An empty or missing value returns before any flag changes, so the isEmpty checks
            // inside the cases below always pass.
            if (TextUtils.isEmpty(result.getIndicatorValue())) {
                return ;
            }
            JSONObject prop = new JSONObject() ;
            switch (result.getIndicatorCode()) {
                case "11002":
                    if (!TextUtils.isEmpty(result.getIndicatorValue())) {
                        // Only reportWithLogin passes true. Example: "12" gives
                        // danger_user_gyroscope "true" and, since 12 >= 5, danger_video_count
                        // "12". "7" gives "false" with a true flag, and only danger_video_count
                        // "7" with a false flag.
                        if (isGyroscope) {
                            prop.put("danger_user_gyroscope", (Integer.valueOf(result.getIndicatorValue()) >= 10)+"") ;
                        } else {
                            if (Integer.valueOf(result.getIndicatorValue()) >= 10) {
                                prop.put("danger_user_gyroscope", "true") ;
                            }
                        }
                        if (Integer.valueOf(result.getIndicatorValue()) >= 5) {
                            prop.put("danger_video_count", result.getIndicatorValue()) ;
                        }
                    }
                    ReportUtils.track("gyroscope", prop);
                    break;
                case "11003":
                    // Any value other than "1" clears the flag, so a later reply can turn it back
                    // off.
                    rootFlag = result.getIndicatorValue().equals("1") ;
                    prop.put("root", result.getIndicatorValue()) ;
                    ReportUtils.track("phone_root", prop);
                    break;
                case "11004":
                    noLimitFlag = result.getIndicatorValue().equals("1") ;
                    prop.put("no_limit", result.getIndicatorValue()) ;
                    ReportUtils.track("phone_no_limit", prop);
                    break;
                case "11005":
                    developModeFlag = result.getIndicatorValue().equals("1") ;
                    prop.put("develop_mode", result.getIndicatorValue()) ;
                    ReportUtils.track("phone_develop_mode", prop);
                    break;
                // Reported only; simFlag keeps whatever the startup check set.
                case "11006":
                    prop.put("sim", result.getIndicatorValue()) ;
                    ReportUtils.track("phone_sim", prop);
                    break;
                case "11007":
                    prop.put("xposed_check", result.getIndicatorValue()) ;
                    ReportUtils.track("xposed", prop);
                    break;
                case "11014":
                    if(!TextUtils.isEmpty(result.getIndicatorValue())) {
                        // Example: "12" adds danger_user_LT "true" next to ip_jump_count_LT "12".
                        // A value of "9" reports only the count.
                        if(Integer.valueOf(result.getIndicatorValue()) >= 10) {
                            prop.put("danger_user_LT", "true") ;
                        }
                    }
                    prop.put("ip_jump_count_LT", result.getIndicatorValue()) ;
                    ReportUtils.track("ip_check_life", prop);
                    break;
                case "12013":
                    if(!TextUtils.isEmpty(result.getIndicatorValue())) {
                        // This check uses a lower threshold than "11014": "2" already adds
                        // danger_user "true".
                        if(Integer.valueOf(result.getIndicatorValue()) >= 2) {
                            prop.put("danger_user", "true") ;
                        }
                    }
                    prop.put("ip_jump_count", result.getIndicatorValue()) ;
                    ReportUtils.track("ip_check", prop);
                    break;

                case "21001":
                    // Uses the same rule as the startup check, so a report call can also update
                    // notNativeUser.
                    if(result.getIndicatorValue()!=null && result.getIndicatorValue().equals("1")) {
                        notNativeUser = false ;
                    } else {
                        notNativeUser = true ;
                    }
                    prop.put("native_user", result.getIndicatorValue());
                    ReportUtils.track("native_user", prop);
                    break ;
                case "21002":
                    // From here on the cases parse the value with Double.valueOf, so they expect a
                    // numeric string. Each one sends its own price_releva_new event.
                    prop.put("total_cash_money_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "21003":
                    prop.put("total_cash_count_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "21004":
                    prop.put("ave_cash_money_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "22006":
                    // The raw string is kept for the daily average computed below and stays set
                    // for later calls.
                    todayCashMoney = result.getIndicatorValue() ;
                    prop.put("total_cash_money_today_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "22007":
                    // Kept with todayCashMoney. Once both are set, every later indicator that has
                    // a value also sends the average.
                    todayCashCount = result.getIndicatorValue() ;
                    prop.put("total_cash_count_today_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "22008":
                    prop.put("profit_today_new_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "31001":
                    prop.put("add_up_login_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "31003":
                    prop.put("ave_ecpm_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "32005":
                    prop.put("total_video_price_today_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "31004":
                    prop.put("total_video_price_history_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "32002":
                    prop.put("add_up_video_count_today_new_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "31006":
                    prop.put("add_up_video_count_history_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "42001":
                    prop.put("day_loss_3_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "42002":
                    prop.put("day_loss_5_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "42003":
                    prop.put("day_loss_7_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "42007":
                    prop.put("user_all_profit_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "42008":
                    prop.put("user_pure_profit_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "42009":
                    prop.put("dau_new", Double.valueOf(result.getIndicatorValue())) ;
                    ReportUtils.track("price_releva_new", prop);
                    break ;
                case "2028":
                    // The video_releva cases pass the value through as a string with no parsing.
                    prop.put("user_video_system_sure_count", result.getIndicatorValue()) ;
                    ReportUtils.track("video_releva", prop);
                    break ;
                case "2030":
                    prop.put("user_click_count", result.getIndicatorValue()) ;
                    ReportUtils.track("video_releva", prop);
                    break ;
                case "2038":
                    prop.put("user_click_ad_rate", result.getIndicatorValue()) ;
                    ReportUtils.track("video_releva", prop);
                    break ;
                case "2040":
                    prop.put("user_click_csj_ad_rate", result.getIndicatorValue()) ;
                    ReportUtils.track("video_releva", prop);
                    break ;
                case "2042":
                    prop.put("user_click_gdt_ad_rate", result.getIndicatorValue()) ;
                    ReportUtils.track("video_releva", prop);
                    break ;
                case "2044":
                    prop.put("user_click_ks_ad_rate", result.getIndicatorValue()) ;
                    ReportUtils.track("video_releva", prop);
                    break ;
                case "2049":
                    prop.put("user_click_ad_rate_today", result.getIndicatorValue()) ;
                    ReportUtils.track("video_releva", prop);
                    break ;
                case "2051":
                    prop.put("user_click_csj_ad_rate_today", result.getIndicatorValue()) ;
                    ReportUtils.track("video_releva", prop);
                    break ;
                case "2053":
                    prop.put("user_click_gdt_ad_rate_today", result.getIndicatorValue()) ;
                    ReportUtils.track("video_releva", prop);
                    break ;
                case "2055":
                    prop.put("user_click_ks_ad_rate_today", result.getIndicatorValue()) ;
                    ReportUtils.track("video_releva", prop);
                    break ;

            }
            // The cash fields persist across calls, so after both are known this block runs for
            // every indicator. Its event then also carries the key that the case above added to
            // prop.
            if (!TextUtils.isEmpty(todayCashMoney) && !TextUtils.isEmpty(todayCashCount)) {
                float cashMoney = Float.valueOf(todayCashMoney) ;
                int cashCount = Integer.valueOf(todayCashCount) ;
                // Example: money "12.5" and count "5" give 2.5. A count of "0" reports 0 instead
                // of dividing.
                if (cashCount != 0) {
                    prop.put("ave_cash_money_today_new", cashMoney / cashCount);
                    ReportUtils.track("price_releva_new", prop);
                } else {
                    prop.put("ave_cash_money_today_new", 0);
                    ReportUtils.track("price_releva_new", prop);
                }
            }
        } catch (JSONException e) {
            XmLog.error(e.getMessage());
        }
    }

    // 视频结束上报指标$
    public void reportWithVideoEnd() {
        // Asks for the profit, ad-revenue and click indicators. None of these change a flag, so
        // the call only produces tracking events.
        XmLog.info("reportWithVideoEnd") ;
        String[] indicators = {"22008", "31003", "32005", "31004", "32002",
                "31006", "42007", "42008", "2028", "2030",
                "2038", "2040", "2042", "2044", "2049",
                "2051", "2053", "2055"};
        queryIndicators(indicators, false);
    }

    /**
     * Sends an asynchronous signed query for the given codes. The reply is handled in the
     * callback, so flags and results change only after this method has returned.
     */
    public void queryIndicators(String[] indicators, boolean isGyroscope) {
        // The same timestamp goes both into the signed string and into the request body, so the
        // two agree.
        Long timestamp = System.currentTimeMillis() ;
        String udid = SceneAdSdk.getDeviceId(AppActivity.instance);
        SafeQueryBean queryBean = new SafeQueryBean() ;
        queryBean.setData(
                new SafeQueryBean.DataDTO(
                        GameDef.ak,
                        udid,
                        indicators,
                        GameDef.gameId,
                        MiscUtils.hmacSha1(GameDef.sk, "prdId=" + GameDef.gameId + "&deviceId="+udid + "&timestamp=" + timestamp),
                        timestamp
                )
        ) ;
        String json = new Gson().toJson(queryBean);
        XmLog.info("风控查询参数:" + json);
        StringRequestBuilder request = HttpClientHolder.postString();
        // The host comes from a string resource and needs AppActivity.instance to exist when this
        // runs, like the device id above.
        request.url(AppActivity.instance.getString(R.string.indicator_host) + "commerce_developer_service/api/indicator/queryIndicator");
        request.content(json);
        request.mediaType(MediaType.parse("application/json; charset=utf-8"));
        request.build().execute(new ResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                XmLog.error("风控查询失败:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                XmLog.info("风控查询result:"+ response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Entries are processed only when "code" is 0 and "success" is true; any other
                    // reply is dropped without a log.
                    if (jsonObject.has("code")) {
                        if (jsonObject.getInt("code") == 0 ) {
                            if (jsonObject.has("success")) {
                                if (jsonObject.getBoolean("success") == true) {
                                    String data = jsonObject.getString("data");
                                    // Gson needs a TypeToken here because a plain List class would
                                    // lose the element type of the "data" array.
                                    Type type = new TypeToken<ArrayList<ShuMengBean.DataDTO>>() {}.getType();
                                    List<ShuMengBean.DataDTO> resultBeanList = new Gson().fromJson(data, type);
                                    // The first non-empty reply becomes results directly; later
                                    // replies go through mergeResults.
                                    if(results == null || results.size() == 0 ) {
                                        results = resultBeanList ;
                                    }else {
                                        mergeResults(resultBeanList);
                                    }
                                    // Each returned entry is reported, including codes that
                                    // mergeResults dropped from results.
                                    if(resultBeanList != null && resultBeanList.size() > 0) {
                                        for (ShuMengBean.DataDTO bean : resultBeanList) {
                                            reportIndicator(bean, isGyroscope);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 提现相关指标上报$
    public void reportWithCash() {
        // Adds the cash-total indicators, including "22006" and "22007", which feed the daily
        // average in reportIndicator.
        String[] indicators = {"21002", "21003", "21004", "22006", "22007",
                "22008", "31003", "32005", "31004", "32002",
                "31006", "42007", "42008", "2028", "2030",
                "2038", "2040", "2042", "2044", "2049",
                "2051", "2053", "2055"};
        XmLog.info("reportWithCash") ;
        queryIndicators(indicators, false);
    }


    /**
     * Runs the startup device check. queryFinished becomes true through finishQuery on every path
     * except the one that starts UpdateActivity.
     */
    public void checkShuMengRisk(Context context) {
        /**
         * 11001  设备风险检测 --1代表风险，0 代表无风险
         * 21001  老用户识别  --1老用户 0 新用户
         * 11006  模拟器检测
         * 11005  开发者模式检测
         * 11004  free状态
         * 11003  ROOT设备检测
         */
        String[] indicators = {"11001", "21001", "11006", "11005", "11004", "11003"};
        Long timestamp = System.currentTimeMillis() ;
        String udid = SceneAdSdk.getDeviceId(AppActivity.instance);
        SafeQueryBean queryBean = new SafeQueryBean() ;
        queryBean.setData(
                new SafeQueryBean.DataDTO(
                        GameDef.ak,
                        udid,
                        indicators,
                        GameDef.gameId,
                        MiscUtils.hmacSha1(GameDef.sk, "prdId=" + GameDef.gameId + "&deviceId="+udid + "&timestamp=" + timestamp),
                        timestamp
                )
        ) ;
        String json = new Gson().toJson(queryBean);
        XmLog.info("风控查询参数:" + json);
        StringRequestBuilder request = HttpClientHolder.postString();
        request.url(AppActivity.instance.getString(R.string.indicator_host) + "commerce_developer_service/api/indicator/queryIndicator");
        request.content(json);
        request.mediaType(MediaType.parse("application/json; charset=utf-8"));
        request.build().execute(new ResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error lets the user in by finishing the query, so startup does not
                // wait on the service.
                XmLog.info("数盟 onError:"+e.getMessage());
                // 结束请求 $
                finishQuery() ;
            }

            @Override
            public void onResponse(String response, int id) {
                // The whole reply is parsed with Gson, unlike queryIndicators, which reads the
                // fields with JSONObject first.
                ShuMengBean shuMengBean = new Gson().fromJson(response, ShuMengBean.class);
                XmLog.info("数盟 onResponse:"+response);
                if ((shuMengBean != null && shuMengBean.isSuccess() && shuMengBean.getCode() == 0)) {
                    for (ShuMengBean.DataDTO result : shuMengBean.getData()) {
                        switch (result.getIndicatorCode()) {
                            case "11001":
                                // Any value other than "0" is treated as risky, whatever its exact
                                // content.
                                if (!result.getIndicatorValue().equals("0")) {
                                    XmLog.error("风险用户给我出去 O(∩_∩)O~");
                                    outGameFlag = true ;
                                    try {
                                        // The user is sent out only when the user config has
                                        // shumeng_switch "1" and an out_game_config entry. If
                                        // either is missing, the user is let in even though
                                        // outGameFlag stays true.
                                        if (GameSdkManager.getInstance().getUserConfig().has("shumeng_switch") && GameSdkManager.getInstance().getUserConfig().getString("shumeng_switch").equals("1")) {
                                            if (GameSdkManager.getInstance().getUserConfig().has("out_game_config")) {
                                                try {
                                                    String outGameConfig = GameSdkManager.getInstance().getUserConfig().getString("out_game_config");
                                                    VersionConfig config = new Gson().fromJson(outGameConfig, VersionConfig.class);
                                                    XmLog.error(config.toString());
                                                    // The VersionConfig built from out_game_config goes
                                                    // to UpdateActivity under
                                                    // UpdateManager.versionConfigKey. finishQuery is not
                                                    // called here, so onRiskCheckFinished is not called
                                                    // and isQueryFinished stays false.
                                                    context.startActivity(new Intent(context, UpdateActivity.class).putExtra(UpdateManager.versionConfigKey, config));
                                                } catch (JSONException e) {
                                                    XmLog.error("json配置错误：" + e.getMessage());
                                                    finishQuery() ;
                                                }
                                            } else {
                                                XmLog.error("由于没有配置导出游戏，放你进游戏！");
                                                // 结束请求 $
                                                finishQuery() ;
                                            }
                                        } else {
                                            XmLog.error("由于没有配置导出游戏，放你进游戏！");
                                            // 结束请求 $
                                            finishQuery() ;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // 结束请求 $
                                        finishQuery() ;

                                    }
                                } else {
                                    outGameFlag = false ;
                                    // 结束请求 $
                                    finishQuery() ;
                                }
                                // The shumeng result event is sent on every branch, whether the
                                // user is sent out or let in.
                                JSONObject prop = new JSONObject();
                                try {
                                    // Example: value "2" sends shumeng_result "true" and
                                    // shumeng_reason "2 " with a trailing space. Value "0" sends
                                    // "false" and no reason.
                                    prop.put("shumeng_result", !result.getIndicatorValue().equals("0")+"");
                                    if (!result.getIndicatorValue().equals("0") ) {
                                        prop.put("shumeng_reason", result.getIndicatorValue() + " ");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ReportUtils.trackEvent(ReportDef.REPORT_SHUMENG, prop);
                                break;
                            // Same rule as in reportIndicator, but no event is sent here.
                            case "21001":
                                if(result.getIndicatorValue()!=null && result.getIndicatorValue().equals("1")) {
                                    notNativeUser = false ;
                                } else {
                                    notNativeUser = true ;
                                }
                                break ;
                            case "11003":
                                rootFlag = result.getIndicatorValue().equals("1") ;
                                break ;
                            case "11004":
                                noLimitFlag = result.getIndicatorValue().equals("1") ;
                                break ;
                            case "11005":
                                developModeFlag = result.getIndicatorValue().equals("1") ;
                                break ;
                            case "11006":
                                // The only place simFlag is set.
                                simFlag = result.getIndicatorValue().equals("1") ;
                                break ;

                        }
                    }
                }
                // A failed reply, or one without the device-risk entry, lets the user in too.
                if (!outGameFlag && !queryFinished) {
                    // When "11001" was "0", finishQuery already ran, so this guard avoids a second
                    // notification.
                    finishQuery() ;
                }
            }
        });
    }

    // 事件上报$
    public void reportWithEvent() {
    /**
     * 11002  用户手机陀螺仪检测
     * 12013 IP 变更检测
     * 11014 IP 变更检测 生命周期
     * 11007 Xposed检测
     */
        String[] indicators = {"11002", "11003", "11004", "11005", "11006",
                "11007", "12013", "11014", "21001"};
        // Asks for the device checks and the "21001" user check again. The replies can overwrite
        // the flags set at startup, but this path never calls finishQuery.
        XmLog.info("reportWithEvent") ;
        queryIndicators(indicators, false);
    }

    // 登录时上报$
    public void reportWithLogin() {
        // The only caller that passes isGyroscope true, so "11002" always reports
        // danger_user_gyroscope here, either "true" or "false".
        String[] indicators = {"11002", "11003", "11004", "11005", "11006",
                "11007", "12013", "11014", "21001", "21002",
                "21003", "21004", "22006", "22007", "22008", "31001",
                "31003", "31004", "32005", "32002", "31006",
                "42001", "42002", "42003", "42007", "42008",
                "42009", "2028", "2030", "2038", "2040",
                "2042", "2044", "2049", "2051", "2053",
                "2055"};
        XmLog.info("reportWithLogin") ;
        queryIndicators(indicators, true);
    }
}
