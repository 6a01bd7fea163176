/*
 * Holds process-wide settings as public static fields that other code assigns and reads. Every
 * field except forceConfigUrl starts as null, or false for the flag, so readers must cope with
 * values that were never set.
 */
package com.quavonex.hongbao.def;

public class GameDef {
    public static String packageName;
    public static String hotUpdateUrl;
    public static String wxAppId;
    public static String wxAppSecret;
    public static String userCity;
    public static boolean isGroupPackages;
    public static String csjAppId;
    public static String ksAppId;
    public static String gdtAppId;
    public static String buglyid;
    /**
     * Where crash reports go; null for the crash service's own server.
     */
    public static String buglyServerUrl;
    public static String gameId;
    public static String peopleId;
    public static String sk;
    public static String ak;
    public static String gameServerUrl;
    /**
     * 获取强更信息的地址
     */
    public static String forceConfigUrl="";


}
