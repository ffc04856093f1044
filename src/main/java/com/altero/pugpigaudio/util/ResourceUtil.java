/*
 * Looks up resources by name at runtime through the context held by PugpigAudioPlayer, returning 0
 * or null when that context is absent.
 */
package com.altero.pugpigaudio.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.altero.pugpigaudio.domain.PugpigAudioPlayer;

public class ResourceUtil {
    public static Drawable getDrawable(String name) {
        int resourceId = getIdentifier(name, "drawable");

        // An ID of 0 means the name was not found or there was no context, and gives null. The
        // drawable is loaded with a fresh theme from the same resources.
        return (resourceId != 0) ? ResourcesCompat.getDrawable(ResourceUtil.getResources(), resourceId, ResourceUtil.getResources().newTheme()) : null;
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    private static int getIdentifier(String name, String type) {
        Context context = PugpigAudioPlayer.getContext();
        // Resources.getIdentifier also returns 0 for an unknown name, so callers cannot tell a
        // missing resource from a missing context.
        return context != null ? context.getResources().getIdentifier(name, type, context.getPackageName()) : 0;
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static Resources getResources() {
        return PugpigAudioPlayer.getContext() != null ? PugpigAudioPlayer.getContext().getResources() : null;
    }

    public static String getString(int id) {
        Context context = PugpigAudioPlayer.getContext();
        return context != null ? context.getResources().getString(id) : null;
    }
}
