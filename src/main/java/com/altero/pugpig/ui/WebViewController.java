/*
 * Hosts one web tab. onCreate sets up a WebView from the web_tab layout with the theme background
 * colour and JavaScript turned on. init then loads the tab named by the intent's EXTRA_TAB value
 * from the shared config. Links with the pugpig scheme go to the app delegate instead of loading,
 * any other link loads in the WebView, and pause and resume are passed on to the WebView.
 */
package com.altero.pugpig.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.altero.pugpig.app.AppCompatViewController;
import com.altero.pugpig.app.Application;
import com.altero.pugpig.products.AppDelegate;
import com.altero.pugpig.products.lib.R;
import com.altero.pugpig.util.Dictionary;
import com.altero.pugpig.util.URLUtils;

import java.net.URL;

public class WebViewController extends AppCompatViewController {

    private android.webkit.WebView webView;

    public WebViewController() {
        super(R.layout.web_tab);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = findViewById(R.id.webView);
        webView.setBackgroundColor(PPTheme.currentTheme().colorForKey("Tab.Web.BackgroundColor"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Returning true stops the WebView from loading the pugpig link once the delegate
                // has routed it; false lets the WebView load any other scheme itself.
                if ("pugpig".equals(uri.getScheme())) {
                    ((AppDelegate) Application.delegate()).routeInternalAppUri(uri);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void init() {
        super.init();
        // The tab config is looked up among the shared config's web tabs by the name passed in the
        // intent.
        openTabWithConfig(PPConfig.sharedConfig().tab("web", getIntent().getStringExtra(AppDelegate.EXTRA_TAB)));
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView stays null until onCreate has found it in the layout.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Needs onCreate to have run, because webView is used without a null check. A relative URL
     * resolves against the config URL. File access is switched on for file URLs and off for any
     * other, and script on a file page reaches no other file or origin.
     */
    public void openTabWithConfig(Dictionary config) {
        BottomNavigationView navBar = findViewById(R.id.navigationbar);
        // A layout without a navigation bar is allowed; when there is one, the web tab with this
        // name is marked as selected.
        if (navBar != null) {
            navBar.setSelectedTab("web", config.stringForKey("Name"));
        }

        URL url = URLUtils.URLWithString(config.stringForKey("URL"), PPConfig.sharedConfig().configURL);
        if (URLUtils.isFileURL(url)) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccess(true);
        } else {
            webView.getSettings().setAllowFileAccess(false);
        }
        webView.loadUrl(url.toExternalForm());
    }
}
