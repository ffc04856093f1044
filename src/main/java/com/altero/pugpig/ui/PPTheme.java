/*
 * Reads values from the config's Theme object, which currentTheme() wraps once. Callers push a
 * namespace before reading keys for one part of the UI and pop it afterwards. A lookup tries the
 * namespaces from newest to oldest, then the plain key. Each typed reader falls back to its
 * default when the value is missing; the colour and int readers also fall back when it can't be
 * parsed.
 */
package com.altero.pugpig.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import com.altero.pugpig.util.ColorUtils;

import org.json.JSONObject;

import java.util.ArrayList;

// The config's theme values. While a namespace is pushed, "<namespace>.<key>" wins over "<key>".
public class PPTheme {

    private static PPTheme current;
    private final JSONObject values;
    /**
     * The namespace stack is shared by every caller of the current theme, so a push left unpopped
     * keeps overriding keys for all later reads.
     */
    private final ArrayList<String> namespaces = new ArrayList<>();

    PPTheme(JSONObject values) {
        this.values = values;
    }

    public static PPTheme currentTheme() {
        if (current == null) {
            current = new PPTheme(PPConfig.sharedConfig().theme);
        }
        return current;
    }

    public void pushThemeNamespace(String namespace) {
        namespaces.add(namespace);
    }

    public void popThemeNamespace(String namespace) {
        // Pop removes the newest occurrence, so pushing "Bolt" twice and popping once leaves one
        // "Bolt" in place; popping an unknown name does nothing.
        int i = namespaces.lastIndexOf(namespace);
        if (i >= 0) {
            namespaces.remove(i);
        }
    }

    private String value(String key) {
        // With namespaces [Bolt, Cell], key TextColor tries Cell.TextColor, then Bolt.TextColor,
        // then TextColor.
        for (int i = namespaces.size() - 1; i >= 0; i--) {
            String v = values.optString(namespaces.get(i) + "." + key, null);
            if (v != null) {
                return v;
            }
        }
        return values.optString(key, null);
    }

    public int colorForKey(String key) {
        return colorForKey(key, ColorUtils.NO_COLOR_PROVIDED);
    }

    // Colours are "#RRGGBB" or "#AARRGGBB".
    public int colorForKey(String key, int defaultColor) {
        String v = value(key);
        try {
            // Color.parseColor also accepts some colour names; any text it rejects gives the
            // default.
            return v == null ? defaultColor : Color.parseColor(v);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public int intForKey(String key, int defaultValue) {
        String v = value(key);
        try {
            return v == null ? defaultValue : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // A font is "<family>" or "<family> <size>".
    public Font fontForKey(String key, float defaultSize) {
        String v = value(key);
        if (v == null) {
            return new Font(Typeface.DEFAULT, defaultSize);
        }
        // Only the first two space-separated parts are used: "serif 18" gives serif at size 18,
        // and "serif" alone keeps defaultSize.
        String[] p = v.split(" ");
        return new Font(Typeface.create(p[0], Typeface.NORMAL), p.length > 1 ? Float.parseFloat(p[1]) : defaultSize);
    }

    public static float dpToPixels(float dp) {
        // Uses the system display density, so 14 dp at density 2.0 gives 28 px.
        return dp * ViewUtils.screenDensity();
    }

    // The colour, with a ripple on touch.
    public static void setMaterialBackgroundColor(View view, int color) {
        // The ripple colour 0x33808080 is a mostly transparent grey, so a touch tints the colour
        // rather than hiding it.
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(0x33808080), new ColorDrawable(color), null));
    }
}
