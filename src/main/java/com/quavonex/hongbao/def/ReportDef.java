package com.quavonex.hongbao.def;

/**
 * Names of the analytics events the app reports.
 */
public class ReportDef {
    /** WeChat sign-in outcome. */
    public static final String REPORT_WX_LOGIN = "wx_login";
    /** Device risk indicators found by the risk check. */
    public static final String REPORT_SHUMENG = "shumeng_result";
}
