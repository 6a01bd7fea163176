package com.obraren.sceneadsdk.base.utils.device;

/**
 * The bidding seat id of each ad network, as the bidding server's loss notices name the winner.
 */
public class SeatIdUtils {

    /** The seat of the network of the given source type; "" for a network without one. */
    public static String getSeatId(String sourceType) {
        // A null sourceType throws NullPointerException. Matching is case-sensitive, e.g. "csj"
        // gives "".
        switch (sourceType) {
            case "CSJ":
                return "csj";
            case "GDT":
                return "ylh";
            case "KuaiShou":
                return "kuai";
            case "baidu":
                return "bqt";
            case "Sigmob":
                return "sig";
            case "mobvista":
                return "mtg";
            case "Klein":
                return "kv";
            default:
                return "";
        }
    }
}
