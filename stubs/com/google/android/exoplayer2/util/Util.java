// Stand-in for ExoPlayer's Util: starts a service in the foreground.
package com.google.android.exoplayer2.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class Util {
    public static ComponentName startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26)
            return context.startForegroundService(intent);
        else
            return context.startService(intent);
    }
}
