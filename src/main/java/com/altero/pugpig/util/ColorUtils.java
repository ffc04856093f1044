/*
 * Picks opaque white or opaque black as the text color for an integer color background, using the
 * contrast ratio of each against the background with its alpha forced to 255.
 */
package com.altero.pugpig.util;

public class ColorUtils {

    public static final int NO_COLOR_PROVIDED = 0x010101;

    public static int textColorForBackgroundColor(int backgroundColor) {

        if (backgroundColor != 0x000000 &&
            backgroundColor != NO_COLOR_PROVIDED) {
            // Contrast is measured against the fully opaque background color.
            int opaqueBackgroundColor = androidx.core.graphics.ColorUtils.setAlphaComponent(backgroundColor, 255);
            double whiteContrast = androidx.core.graphics.ColorUtils.calculateContrast(0xFFFFFFFF, opaqueBackgroundColor);
            double blackContrast = androidx.core.graphics.ColorUtils.calculateContrast(0xFF000000, opaqueBackgroundColor);

            // Ties go to black; for 0xFF202020 white's ratio is near 16 and black's about 1.3, so
            // white wins.
            if (blackContrast < whiteContrast) {
                return 0xFFFFFFFF;
            } else {
                return 0xFF000000;
            }
        } else {
            return 0xFF000000;
        }
    }

}
