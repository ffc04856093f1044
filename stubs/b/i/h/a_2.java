// Stand-in for AndroidX core's ContextCompat: the permission check.
package b.i.h;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
