/*
 * Turns internal links and tab picks into activity launches. routeInternalAppUri checks the link's
 * host and path and passes type and name to openTab, which starts the matching screen with the tab
 * name as the "tab" extra.
 */
package com.altero.pugpig.products;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.altero.pugpig.app.Application;
import com.altero.pugpig.app.MainActivity;
import com.altero.pugpig.ui.WebViewController;

import java.util.List;

public class AppDelegate {

    public static final String EXTRA_TAB = "tab";

    // pugpig://tab/<type>/<name> opens that tab; false for any other link.
    public boolean routeInternalAppUri(Uri uri) {
        List<String> path = uri.getPathSegments();
        // The scheme is not checked. For example, a link with host tab and path /web/News calls
        // openTab("web", "News"), while path /web has one segment and is rejected.
        if (!"tab".equals(uri.getHost()) || path.size() != 2) {
            return false;
        }
        openTab(path.get(0), path.get(1));
        return true;
    }

    // "web" tabs get a WebViewController; the contents tab brings the launcher back.
    public void openTab(String type, String name) {
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, which is
        // added below for both kinds of tab.
        Context c = Application.getInstance();
        boolean web = "web".equals(type);
        // For the contents tab, CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops
        // the screens above it rather than stacking a new one; web tabs get a new activity each
        // time.
        Intent i = new Intent(c, web ? WebViewController.class : MainActivity.class).putExtra(EXTRA_TAB, name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (web ? 0 : Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        c.startActivity(i);
    }
}
