/*
 * Reads the screen density from the system resources, which need no activity or application
 * context.
 */
package com.altero.pugpig.ui;

import android.content.res.Resources;

public class ViewUtils {

    public static float screenDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
