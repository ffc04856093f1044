/*
 * Persists one on/off flag for offline availability in a private preferences file. The file is
 * reached through the player's stored application context, so PugpigAudioPlayer.setup must run
 * before either method; a flag never written reads as false.
 */
package com.altero.pugpigaudio.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.altero.pugpigaudio.domain.PugpigAudioPlayer;

public class AudioPlayerCache {
    private static final String KEY_OFFLINE = "available_offline";

    private static SharedPreferences preferences() {
        return PugpigAudioPlayer.getContext().getSharedPreferences("pugpig_audio", Context.MODE_PRIVATE);
    }

    public static boolean availableOfflineEnabled() {
        return preferences().getBoolean(KEY_OFFLINE, false);
    }

    public static void writeAvailableOffline(boolean enabled) {
        preferences().edit().putBoolean(KEY_OFFLINE, enabled).apply();
    }
}
