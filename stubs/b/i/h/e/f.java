// Stand-in for AndroidX core's ResourcesCompat: a drawable for a theme.
package b.i.h.e;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class f {
    public static Drawable e(Resources resources, int id, Resources.Theme theme) {
        return resources.getDrawable(id, theme);
    }
}
