// Stand-in for the media player library's utilities: starts a service in the foreground.
package c.a.a.b.f3;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class s0 {
    public static void L0(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26)
            context.startForegroundService(intent);
        else
            context.startService(intent);
    }
}
