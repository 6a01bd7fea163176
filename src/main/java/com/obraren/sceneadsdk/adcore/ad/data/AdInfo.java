/*
 * Holds one loaded ad's network source, code id, eCPM price, and advertised app name and package.
 * All are set once in the constructor and exposed only through getters.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

/**
 * What a loaded ad is: its network, code id, price and advertised app.
 */
public class AdInfo {

    private String source;
    private String adCodeId;
    /**
     * eCPM is the price per thousand shows, kept as a double so fractional prices are not
     * truncated.
     */
    private double ecpm;
    private String adAppName;
    private String adAppPackageName;

    public AdInfo(String source, String adCodeId, double ecpm, String adAppName, String adAppPackageName) {
        this.source = source;
        this.adCodeId = adCodeId;
        this.ecpm = ecpm;
        this.adAppName = adAppName;
        this.adAppPackageName = adAppPackageName;
    }

    public String getSource() {
        return source;
    }

    public String getAdCodeId() {
        return adCodeId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getAdAppName() {
        return adAppName;
    }

    public String getAdAppPackageName() {
        return adAppPackageName;
    }
}
