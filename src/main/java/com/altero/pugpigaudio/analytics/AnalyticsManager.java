// Plain stand-in for the analytics service: it only logs the events.
package com.altero.pugpigaudio.analytics;

import android.app.Activity;
import android.util.Log;

public class AnalyticsManager {
    private static final String TAG = "AudioAnalytics";

    public void trackAudioOfflineToggle(boolean enabled) {
        Log.i(TAG, "offline toggle " + enabled);
    }

    public void trackAudioPlayerAppear(Activity activity) {
        Log.i(TAG, "player appear " + (activity != null ? activity.getClass().getSimpleName() : null));
    }
}
