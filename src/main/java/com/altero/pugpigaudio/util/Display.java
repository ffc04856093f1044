package com.altero.pugpigaudio.util;

import android.content.res.Resources;

public class Display {
    // System metrics, so it works before the player has a context.
    public static int dpToPixels(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
