/*
 * Shows the shared queue and history in a list and plays tapped items through AudioPlayerService.
 * While the screen is started it observes queue changes to redraw and holds a binding to the
 * service; onStop undoes both. A tap that comes before the binding connects is kept in pendingItem
 * and replayed in onServiceConnected.
 */
package com.altero.pugpigaudio.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.util.Util;

import com.altero.pugpigaudio.domain.AudioItem;
import com.altero.pugpigaudio.domain.PugpigAudioPlayer;
import com.altero.pugpigaudio.service.AudioPlayerService;
import com.altero.pugpigaudio.ui.adapter.AudioItemAdapter;
import com.altero.pugpigaudio.util.ResourceUtil;

/**
 * The audio player screen: queue and history; a tap plays the item through the bound service.
 */
public class AudioPlayerActivity extends Activity implements AudioItemAdapter.EventListener {
    private AudioItemAdapter adapter;
    private AudioPlayerService service;
    private AudioItem pendingItem;
    private boolean bound = false;
    /**
     * Observers run on the main thread, so redrawing the adapter here is allowed.
     */
    private final Runnable queueObserver = () -> adapter.notifyDataSetChanged();
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((AudioPlayerService.Binder) binder).getService();
            if (pendingItem != null)
                onItemClicked(pendingItem);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId("activity_audio_player"));
        adapter = new AudioItemAdapter(this);
        ((RecyclerView) findViewById(ResourceUtil.getId("audio_list"))).setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PugpigAudioPlayer.addQueueObserver(queueObserver);
        // Queue changes made while the screen was stopped were not observed, so the list is
        // refreshed on each start.
        adapter.notifyDataSetChanged();
        // bound records whether binding succeeded, so unbindService is only called for a live
        // binding.
        bound = bindService(new Intent(this, AudioPlayerService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PugpigAudioPlayer.getAnalyticsManager().trackAudioPlayerAppear(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PugpigAudioPlayer.removeQueueObserver(queueObserver);
        if (bound)
            unbindService(connection);
        bound = false;
        // Cleared here because onServiceDisconnected is not called for an explicit unbind.
        service = null;
    }

    // Before the service connects, the tap is kept and played on connection.
    @Override
    public void onItemClicked(AudioItem item) {
        // Set before the check, so only the latest tap made while unconnected is replayed.
        pendingItem = item;
        if (service == null)
            return;
        pendingItem = null;
        // Started as well as bound, so playback goes on after this screen closes.
        service.play(item);
        // On API 26 and later this is a foreground start, which requires the startForeground call
        // that the service makes in onStartCommand.
        Util.startForegroundService(this, new Intent(this, AudioPlayerService.class));
    }
}
