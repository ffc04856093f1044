/*
 * Plays the head of the shared queue through the player's mediaPlayer and mirrors its state into a
 * media session and a foreground notification. The service registers as a queue observer, so
 * onQueueChanged follows the head: it stops the old item and prepares the new one only while sound
 * is wanted. Bound clients call play, and media-session buttons route to resume, pause and rewind.
 * Preparation is asynchronous: prepare sets preparing, and the prepared listener later sets
 * prepared and starts sound only if playing still holds. Every state change ends in publish.
 */
package com.altero.pugpigaudio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.altero.pugpigaudio.domain.AudioDownloadManager;
import com.altero.pugpigaudio.domain.AudioItem;
import com.altero.pugpigaudio.domain.PugpigAudioPlayer;
import com.altero.pugpigaudio.util.MediaUtil;

import java.io.File;

public class AudioPlayerService extends Service {
    private static final String CHANNEL = "audio";
    /**
     * Used by rewind and clamped at zero: from 40 s it seeks to 25 s, and from 10 s to 0.
     */
    private static final int REWIND_MS = 15000;
    private final Binder binder = new Binder();
    /**
     * Kept in a field so that add and remove get the same instance; a new method reference in
     * onDestroy would not be found by remove.
     */
    private final Runnable queueObserver = this::onQueueChanged;
    private final SimpleExoPlayer player = new SimpleExoPlayer();
    private MediaSessionCompat session;
    private AudioItem current;
    // playing: the user wants sound (set by play, cleared by pause); preparing: prepareAsync pending.
    private boolean playing, preparing, foreground;

    public class Binder extends android.os.Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, CHANNEL);
        session.setCallback(new MediaSessionCompat.Callback() {
            public void onPlay() { resume(); }
            public void onPause() { pause(); }
            public void onRewind() { rewind(); }
        });
        // If pause came while preparing, playing is false here, so the item stays prepared but
        // silent and publish reports it as paused.
        player.mediaPlayer.setOnPreparedListener(mp -> {
            preparing = false;
            player.prepared = true;
            if (playing)
                player.mediaPlayer.start();
            publish(true);
        });
        player.mediaPlayer.setOnCompletionListener(mp -> {
            // The finished item leaves the queue for the head of the history; the next one plays.
            AudioItem done = current;
            PugpigAudioPlayer.getQueue().remove(done);
            // Removing before inserting keeps a replayed item from appearing twice in the history.
            PugpigAudioPlayer.getHistory().remove(done);
            PugpigAudioPlayer.getHistory().add(0, done);
            // The direct call moves to the next head at once, with playing still set so it plays
            // on; the later observer call finds head == current and returns.
            onQueueChanged();
            PugpigAudioPlayer.notifyQueueChanged();
        });
        player.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stopPlayer();
            playing = false;
            publish(false);
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        });
        PugpigAudioPlayer.addQueueObserver(queueObserver);
        // Picks up the current head, but playing starts false, so nothing is prepared until
        // resume.
        onQueueChanged();
    }

    @Override
    public void onDestroy() {
        PugpigAudioPlayer.removeQueueObserver(queueObserver);
        player.mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag lets publish drop the notification once the queue empties, or refresh it when
        // the metadata changes.
        foreground = true;
        startForeground(1, notification());
        return START_NOT_STICKY;
    }

    public AudioItem getCurrentAudioItem() {
        return current;
    }

    public MediaSessionCompat getMediaSession() {
        return session;
    }

    public long getCurrentDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        // Before preparation finishes the position reads as 0 rather than querying an unprepared
        // player.
        return player.prepared ? player.mediaPlayer.getCurrentPosition() : 0;
    }

    // Moves the item to the head of the queue (out of the history) and plays it.
    public void play(AudioItem item) {
        PugpigAudioPlayer.getHistory().remove(item);
        PugpigAudioPlayer.getQueue().remove(item);
        PugpigAudioPlayer.getQueue().add(0, item);
        // This runs before resume so that resume acts on the new head; if the item was already the
        // head, nothing is reset and resume continues it where it was.
        onQueueChanged();
        resume();
        PugpigAudioPlayer.notifyQueueChanged();
    }

    // Follows the head of the queue: a new head replaces the old item, and plays on if it was playing.
    private void onQueueChanged() {
        AudioItem head = PugpigAudioPlayer.getQueue().isEmpty() ? null : PugpigAudioPlayer.getQueue().get(0);
        if (head == current)
            return;
        stopPlayer();
        current = head;
        // An empty queue forces playing off so it ends as stopped; otherwise the wish to play
        // carries over to the new head.
        playing &= current != null;
        if (playing)
            prepare();
        publish(true);
    }

    private void stopPlayer() {
        player.mediaPlayer.reset();
        player.prepared = preparing = false;
    }

    private void prepare() {
        // A downloaded copy is preferred over the item's source URI whenever one is found.
        File file = AudioDownloadManager.downloadedFile(current);
        try {
            player.mediaPlayer.setDataSource(this, file != null ? Uri.fromFile(file) : current.getSourceUri());
            player.mediaPlayer.prepareAsync();
            preparing = true;
        } catch (Exception e) {
            stopPlayer();
            playing = false;
        }
    }

    private void resume() {
        if (current == null)
            return;
        playing = true;
        // Three cases: a prepared player starts at once, a pending preparation is left to the
        // prepared listener, and otherwise a new preparation begins.
        if (player.prepared)
            player.mediaPlayer.start();
        else if (!preparing)
            prepare();
        publish(false);
    }

    private void pause() {
        playing = false;
        if (player.prepared && player.mediaPlayer.isPlaying())
            player.mediaPlayer.pause();
        publish(false);
    }

    private void rewind() {
        if (player.prepared)
            player.mediaPlayer.seekTo(Math.max(0, player.mediaPlayer.getCurrentPosition() - REWIND_MS));
        publish(false);
    }

    private void publish(boolean metadata) {
        // Examples: playing while preparing gives BUFFERING, not playing but prepared or preparing
        // gives PAUSED, neither gives STOPPED, and no current item is always STOPPED.
        int state = current == null ? PlaybackStateCompat.STATE_STOPPED : playing ?
                (preparing ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PLAYING) :
                (player.prepared || preparing ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_STOPPED);
        long actions = current == null ? 0 : PlaybackStateCompat.ACTION_REWIND |
                (playing ? PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY);
        if (metadata)
            session.setMetadata(current == null ? null : new MediaMetadataCompat(MediaUtil.buildItemDescription(current, player)));
        session.setPlaybackState(new PlaybackStateCompat(state, actions));
        // With the queue empty the service leaves the foreground and removes the notification;
        // otherwise it reposts only when the metadata changed.
        if (foreground && current == null) {
            stopForeground(true);
            foreground = false;
        } else if (foreground && metadata)
            getSystemService(NotificationManager.class).notify(1, notification());
    }

    private Notification notification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Audio", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else
            builder = new Notification.Builder(this);
        // The icon is looked up by name; setOngoing follows playing, so a paused item's
        // notification can be dismissed.
        return builder.setSmallIcon(getResources().getIdentifier("mini_player_play", "drawable", getPackageName()))
                .setContentTitle(current != null ? current.getTitle() : null)
                .setOngoing(playing).build();
    }
}
