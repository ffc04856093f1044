/*
 * Holds the application object, its context and one AppDelegate in static fields, so code without
 * a context can reach them. onCreate fills instance and context first, then starts the audio
 * player with the config's audio items.
 */
package com.altero.pugpig.app;

import android.content.Context;
import android.view.View;

import com.altero.pugpig.products.AppDelegate;
import com.altero.pugpig.ui.PPConfig;
import com.altero.pugpigaudio.domain.PugpigAudioPlayer;

public class Application extends android.app.Application {

    private static Application instance;
    private static Context context;
    private static final AppDelegate delegate = new AppDelegate();

    public static Application getInstance() {
        return instance;
    }

    // The context that the config and theme are read with.
    public static Context context() {
        return context;
    }

    /**
     * The delegate is returned as Object, so callers such as the tab bar cast it to AppDelegate.
     */
    public static Object delegate() {
        return delegate;
    }

    // The layout editor creates views without starting this class.
    public static void initialiseInEditModeForView(View v) {
        // This only fills a missing context, so a context set by a real onCreate is never
        // replaced.
        if (context == null) {
            context = v.getContext().getApplicationContext();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The context must be set before PPConfig.sharedConfig() below, because the config opens
        // its asset through context().
        context = this;
        PugpigAudioPlayer.setup(this, PPConfig.sharedConfig().audioItems);
    }
}
