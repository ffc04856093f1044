/*
 * Robolectric tests of the host reader app. They cover the filter bar and the contents rows it
 * drives, the web tab's page loading, settings and link routing, and URL and theme lookups against
 * the shared config. The first two tests launch MainActivity through Host; the last uses only the
 * shared config and theme.
 */
package com.altero.pugpig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.webkit.*;
import android.widget.TextView;

import com.altero.pugpig.app.MainActivity;
import com.altero.pugpig.documentfilters.PPCategoryDocumentFilter;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.ui.*;
import com.altero.pugpig.util.*;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /**
     * Counts calls of picked, which is reached only by the name passed to
     * addActionForControlEvents, so renaming it breaks the test.
     */
    private int events;

    private void picked(PPFilterBar bar) {
        events++;
    }

    /**
     * Follows child indices from v: path 0, 2 means the third child of the first child.
     */
    private static View child(View v, int... path) {
        for (int i : path) {
            v = ((ViewGroup)v).getChildAt(i);
        }
        return v;
    }

    @Test
    public void filterTabsShowTheirDocumentsAndSendEvents() {
        var a = Host.launch();
        PPFilterBar bar = a.findViewById(R.id.filterbar);
        ViewGroup rows = (ViewGroup)child(a.findViewById(R.id.contents), 0, 0);
        // k runs 1, 2, 3, so the tabs clicked are 1, 2 and then 0, which also checks switching
        // back to the first tab.
        for (int k = 1; k <= 3; k++) {
            child(bar, 0, k % 3).performClick();
            var arts = bar.documentsForFilterIndex(k % 3).get(0).articles();
            assertEquals(arts.size(), rows.getChildCount());
            assertEquals(arts.get(0).title(), ((TextView)rows.getChildAt(0).findViewById(R.id.article_title)).getText().toString());
        }
        bar.addActionForControlEvents(this, "picked", 2);
        bar.setCurrentFilterIndex(2);
        // The selection changes only after the main looper runs, and events stays 0, so selecting
        // from code sends no event while a click sends one.
        assertFalse(child(bar, 0, 2).isSelected());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(child(bar, 0, 2).isSelected());
        assertEquals(0, events);
        child(bar, 0, 1).performClick();
        assertEquals(1, events);
        bar.addFilter(new PPCategoryDocumentFilter("News", null));
        // The test expects no tab at index 3 straight after addFilter, and after reset no tabs at
        // all with the index back at -1.
        assertNull(bar.getTabAt(3));
        bar.reset();
        assertNull(bar.getTabAt(0));
        assertEquals(-1, bar.currentFilterIndex());
    }

    private static WebResourceRequest request(String url) {
        Class<?> c = WebResourceRequest.class;
        // Every method of the proxy returns the Uri, so only calls that expect a Uri, such as
        // getUrl, work on it.
        return (WebResourceRequest)Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[]{c}, (p, m, x) -> Uri.parse(url));
    }

    @Test
    public void webTabLoadsItsPageAndRoutesAppLinks() throws Exception {
        var a = Host.launch();
        var app = shadowOf(a.getApplication());
        // The second entry of the navigation bar opens the web controller.
        child(a.findViewById(R.id.navigationbar), 1).performClick();
        var intent = app.getNextStartedActivity();
        assertEquals(WebViewController.class.getName(), intent.getComponent().getClassName());
        var w = Robolectric.buildActivity(WebViewController.class, intent).setup().get();
        WebView web = w.findViewById(R.id.webView);
        assertEquals("file:/android_asset/about.html", shadowOf(web).getLastLoadedUrl());
        // The local asset page must load with cross-origin file access turned off; after switching
        // to an http page, file access itself must also be off.
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs() || web.getSettings().getAllowFileAccessFromFileURLs());
        w.openTabWithConfig(new Dictionary(new org.json.JSONObject().put("Name", "About").put("URL", "http://localhost:8765/x.html")));
        assertFalse(web.getSettings().getAllowFileAccess());
        assertTrue(child(w.findViewById(R.id.navigationbar), 1).isSelected());
        var client = shadowOf(web).getWebViewClient();
        // An app link is handled by starting MainActivity and returns true, while an http URL
        // returns false and stays in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, request("pugpig://tab/contents/Contents")));
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertFalse(client.shouldOverrideUrlLoading(web, request("http://localhost:8765/x.html")));
    }

    @Test
    public void urlsAndThemeLookups() {
        var base = PPConfig.sharedConfig().configURL;
        // Relative paths resolve against the config URL, which sits in the app's assets, so
        // "img/../x.png" collapses to the asset root.
        assertEquals("file:/android_asset/x.png", URLUtils.URLWithString("img/../x.png", base).toExternalForm());
        assertFalse(URLUtils.isFileURL(URLUtils.URLWithString("http://localhost/x", base)));
        var t = PPTheme.currentTheme();
        t.pushThemeNamespace("Bolt");
        // Pushing the namespace changes the cell height from 120 to 96, and popping it restores
        // 120.
        assertEquals(96, t.intForKey("TableOfContents.CellHeight", 0));
        t.popThemeNamespace("Bolt");
        assertEquals(120, t.intForKey("TableOfContents.CellHeight", 0));
        assertEquals(ColorUtils.NO_COLOR_PROVIDED, t.colorForKey("No.Key"));
    }
}
