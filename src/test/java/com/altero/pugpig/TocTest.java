/*
 * Checks the launched app's contents list. It expects one row per article in the current filter's
 * first document, matching titles, images only for articles with an image URL, and selection
 * moving on click. Views are found by type through a depth-first search, and selection is read
 * back as a string of the selected row indices.
 */
package com.altero.pugpig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.ui.PPFilterBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TocTest {
    @Test
    public void showsArticlesAndMovesSelection() throws Exception {
        View root = Host.launch().getWindow().getDecorView();
        PPFilterBar bar = find(root, PPFilterBar.class);
        var list = bar.documentsForFilterIndex(bar.currentFilterIndex()).get(0).articles();
        ViewGroup rows = (ViewGroup)find(root, RecyclerView.class).getChildAt(0);
        assertEquals(list.size(), rows.getChildCount());
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            View cell = rows.getChildAt(i);
            assertEquals(list.get(i).title(), ((TextView)cell.findViewById(R.id.article_title)).getText().toString());
            ImageView image = cell.findViewById(R.id.article_image);
            boolean has = list.get(i).imageUrl() != null;
            assertEquals(has ? View.VISIBLE : View.GONE, image.getVisibility());
            // Images arrive asynchronously, so the main looper is run up to 500 times, 10 ms
            // apart, until a drawable appears.
            for (int t = 0; has && image.getDrawable() == null && t++ < 500; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(has, image.getDrawable() != null);
            n += has ? 1 : 0;
        }
        // Requires sample data with and without images, so both branches of the visibility check
        // are exercised.
        assertTrue(n > 0 && n < list.size());
        shadowOf(rows.getChildAt(1)).checkedPerformClick();
        assertEquals("1", sel(rows));
        shadowOf(rows.getChildAt(0)).checkedPerformClick();
        assertEquals("0", sel(rows));
    }

    private static String sel(ViewGroup rows) {
        String s = "";
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Appends the index of each row whose indicator is visible: "1" means only row 1 is
            // selected, and "01" would mean two rows.
            s += rows.getChildAt(i).findViewById(R.id.selected_indicator).getVisibility() == View.VISIBLE ? i : "";
        }
        return s;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Checks the view itself first, then its children in order, returning the first match
        // found at any depth, or null.
        T t = type.isInstance(v) ? type.cast(v) : null;
        for (int i = 0; t == null && v instanceof ViewGroup && i < ((ViewGroup)v).getChildCount(); i++) {
            t = find(((ViewGroup)v).getChildAt(i), type);
        }
        return t;
    }
}
