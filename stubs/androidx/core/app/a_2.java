// Stand-in for AndroidX core's ActivityCompat: the runtime permission request.
package androidx.core.app;

import android.app.Activity;

public class a_2 {
    public static void n(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
