// Stand-in for AndroidX core's ColorUtils: alpha setting and the WCAG contrast ratio.
package b.i.i;

import android.graphics.Color;

public class d_2 {
    public static int i(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public static double b(int foreground, int background) {
        double f = Color.luminance(foreground) + 0.05, b = Color.luminance(background) + 0.05;
        return Math.max(f, b) / Math.min(f, b);
    }
}
