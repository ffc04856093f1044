// Stand-in for AndroidX GridLayoutManager: only its layout params are used.
package androidx.recyclerview.widget;

import android.view.ViewGroup;

public class GridLayoutManager {

    public static class b_2 extends ViewGroup.MarginLayoutParams {
        public b_2(int width, int height) {
            super(width, height);
        }
    }
}
