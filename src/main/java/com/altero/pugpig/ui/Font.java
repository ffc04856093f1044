/*
 * Pairs a typeface with a text size, as returned by PPTheme.fontForKey.
 */
package com.altero.pugpig.ui;

import android.graphics.Typeface;

public class Font {

    public final Typeface typeface;
    public final float size;

    public Font(Typeface typeface, float size) {
        this.typeface = typeface;
        this.size = size;
    }
}
