/*
 * Formats a duration as its two largest units, rounding down. Negative amounts count as zero, and
 * seconds are dropped once there are hours: 3725 s gives "1h 2m", and 200 s gives "3m 20s".
 */
package com.altero.pugpigaudio.util;

import java.util.concurrent.TimeUnit;

public class TimeUtil {
    // Two largest units: "1h 5m", "3m 20s", "45s".
    public static String getReadableAbbreviatedTime(long amount, TimeUnit unit) {
        long seconds = Math.max(0, unit.toSeconds(amount));
        long hours = seconds / 3600, minutes = seconds / 60 % 60;
        if (hours > 0)
            return hours + "h " + minutes + "m";
        return minutes > 0 ? minutes + "m " + seconds % 60 + "s" : seconds + "s";
    }
}
