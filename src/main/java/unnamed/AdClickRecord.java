/*
 * Holds one ad click: the advertiser's package name, the click time and a click id. Gson maps the
 * first two by their SerializedName keys and clickId by its field name. isExpired counts a record
 * as expired once 259200000 ms (3 × 24 × 3600 × 1000) have passed since clickTime. A clickTime in
 * the future gives a negative difference, so it counts as not expired.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 广告点击记录
 *
 */

public class AdClickRecord {

    /** 广告主应用包名 */
    @SerializedName("adAppPackageName")
    private String adAppPackageName;

    /** 点击的时间戳 */
    @SerializedName("clickTime")
    private long clickTime;

    /** 点击id */
    private String clickId;

    /**
     * 点击的时间戳
     * @param clickTime 点击的时间戳
     */
    public void setClickTime(long clickTime) {
        // The value must be epoch milliseconds, because isExpired subtracts it from
        // System.currentTimeMillis().
        this.clickTime = clickTime;
    }

    /**
     * 广告主应用包名
     * @param adAppPackageName 广告主应用包名
     */
    public void setAdAppPackageName(String adAppPackageName) {
        this.adAppPackageName = adAppPackageName;
    }

    /**
     * 设置点击id
     * @param clickId    点击id
     */
    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    /**
     * 获取点击id
     * @return    点击id
     */
    public String getClickId() {
        return clickId;
    }

    /**
     * 此广告点击记录是否过期
     * @return 过期返回true,否则返回false
     */
    public boolean isExpired() {
        // 当前时间减去点击广告时间
        long diff = System.currentTimeMillis() - clickTime;
        // 在三天时间内返回false,否则返回true
        return diff < 259200000L ? false : true;
    }

    @Override
    public String toString() {
        // Only the package name and click time are printed; clickId is left out of this text.
        return "{" +
                "adAppPackageName='" + adAppPackageName + '\'' +
                ", clickTime=" + clickTime +
                '}';
    }

}
