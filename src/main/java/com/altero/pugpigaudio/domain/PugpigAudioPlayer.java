package com.altero.pugpigaudio.domain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.altero.pugpigaudio.analytics.AnalyticsManager;
import com.altero.pugpigaudio.ui.UIEventListener;

import java.util.ArrayList;
import java.util.List;

public class PugpigAudioPlayer {
    private static final ArrayList<AudioItem> queue = new ArrayList<>();
    private static final ArrayList<AudioItem> history = new ArrayList<>();
    private static final ArrayList<Runnable> observers = new ArrayList<>();
    private static final UIEventListener uiEventListener = new UIEventListener();
    private static final AnalyticsManager analyticsManager = new AnalyticsManager();
    private static Context context;

    /**
     * Called once by the app at start; the queue becomes the given items, history and observers start empty.
     */
    public static void setup(Context context, List<AudioItem> items) {
        PugpigAudioPlayer.context = context.getApplicationContext();
        queue.clear();
        history.clear();
        observers.clear();
        queue.addAll(items);
    }

    public static Context getContext() {
        return context;
    }

    public static UIEventListener getUIEventListener() {
        return uiEventListener;
    }

    public static AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    // Live lists: the head of the queue is the current item.
    public static ArrayList<AudioItem> getQueue() {
        return queue;
    }

    public static ArrayList<AudioItem> getHistory() {
        return history;
    }

    public static void addQueueObserver(Runnable observer) {
        observers.add(observer);
    }

    public static void removeQueueObserver(Runnable observer) {
        observers.remove(observer);
    }

    // Observers run on the main thread; calls from other threads are posted there.
    public static void notifyQueueChanged() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(PugpigAudioPlayer::notifyQueueChanged);
            return;
        }
        for (Runnable observer : new ArrayList<>(observers))
            observer.run();
    }
}
