// Stand-in for the GDT (Tencent Youlianghui) ad SDK: the app facts of a native ad for an app.
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    private String appName;

    public String getAppName() {
        return appName;
    }
}
