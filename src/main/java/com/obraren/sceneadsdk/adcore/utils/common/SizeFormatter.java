/*
 * Formats a byte count by dividing it by 1024 per unit step, with the given number of decimals.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import java.util.Locale;

/**
 * Byte counts as text, e.g. 1536 with one decimal as "1.5KB".
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String formatSize(long bytes, int decimals) {
        double size = Math.max(bytes, 0);
        int unit = 0;
        // Stops at GB, so 2048 GB with one decimal prints as "2048.0GB"; negative counts were
        // clamped to 0 first.
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + decimals + "f%s", size, UNITS[unit]);
    }
}
