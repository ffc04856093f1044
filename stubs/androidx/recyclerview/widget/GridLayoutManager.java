// Stand-in for AndroidX GridLayoutManager: only its layout params are used.
package androidx.recyclerview.widget;

import android.view.ViewGroup;

public class GridLayoutManager {

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
