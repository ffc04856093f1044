/*
 * Shows a compact player bar driven by AudioPlayerService: onStart binds to the service, and once
 * connected the fragment builds a MediaControllerCompat from the service's session, wires the
 * transport buttons and registers a callback. That callback refreshes the buttons on each playback
 * state and the title and artwork on each metadata change. The bar is shown while the service
 * reports a current item, and during that time a handler polls the position every 100 ms to fill a
 * percentage progress bar. After a rewind, a buffering spinner is held back for 500 ms. onStop
 * unregisters the callback, stops polling and unbinds.
 */
package com.altero.pugpigaudio.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.util.Util;

import com.altero.pugpigaudio.domain.AudioItem;
import com.altero.pugpigaudio.domain.PugpigAudioPlayer;
import com.altero.pugpigaudio.service.AudioPlayerService;
import com.altero.pugpigaudio.util.ResourceUtil;

public class MiniAudioPlayerFragment extends Fragment {
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; it only ever holds
     * the delayed end-of-seek task posted by setIsSeeking.
     */
    private final Handler setSeekHandler = new Handler();
    private final Handler progressHandler = new Handler();
    /**
     * Guards against posting progressChecker twice: show sets it, while hide and
     * detachFromAudioService clear it after removing the callback.
     */
    private boolean progressCheckerRunning = false;
    private final Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            updateProgress();

            // Reposts itself, so the 100 ms loop runs until removeCallbacks is called.
            progressHandler.postDelayed(this, 100);
        }
    };
    private Activity activity;
    private AudioPlayerService service;
    private View rootView;
    private TextView title;
    private ImageView image;
    private ProgressBar progressBar;
    private ImageButton skipBehindButton;
    private ProgressBar buffering;
    private ImageButton playButton;
    private ImageButton pauseButton;
    /**
     * False while a seek is in progress and for 500 ms after it ends, so a short buffering state
     * caused by the jump is deferred into pendingInterfaceUpdate instead of flashing the spinner.
     */
    private boolean canShowBuffer = true;
    private Runnable pendingInterfaceUpdate = null;
    /**
     * Last state applied, compared against each incoming state to skip repeated button-set
     * changes.
     */
    private PlaybackStateCompat playbackState = null;

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updateInterfaceForState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            onUpdatePlayingItem();
        }
    };
    /**
     * True only between onServiceConnected and detachFromAudioService; onUpdatePlayingItem returns
     * early without it because service is null outside that window.
     */
    private boolean connectedToAudioService = false;
    /**
     * Set once onStart calls bindService, whatever it returns, so onStop unbinds even before
     * onServiceConnected.
     */
    private boolean boundToAudioService = false;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            connectedToAudioService = true;
            // The cast requires the service's onBind to return an AudioPlayerService.Binder.
            service = ((AudioPlayerService.Binder) binder).getService();
            // setUpControls must run first: onUpdatePlayingItem may call show, which starts
            // polling that reads service positions.
            setUpControls();
            onUpdatePlayingItem();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * All three buttons start disabled until the first playback state's actions enable them; the
     * title is selected because a marquee-ellipsized TextView only scrolls when selected.
     */
    private void defaultInterface() {
        title.setSelected(true);
        skipBehindButton.setEnabled(false);
        pauseButton.setEnabled(false);
        playButton.setEnabled(false);
        showPlayButton();
    }

    // Disconnect hooks from audio service
    private void detachFromAudioService() {
        // Null when setUpControls never ran, for example if onStop comes before the connection is
        // made.
        if (MediaControllerCompat.getMediaController(activity) != null)
            MediaControllerCompat.getMediaController(activity).unregisterCallback(controllerCallback);

        if (progressCheckerRunning) {
            progressHandler.removeCallbacks(progressChecker);
            progressCheckerRunning = false;
        }

        if (boundToAudioService) {
            activity.unbindService(connection);
            service = null;
            connectedToAudioService = false;
            boundToAudioService = false;
        }
    }

    private void hide() {
        // Fragment.isVisible is false once rootView is GONE, so a repeated hide skips setting
        // visibility but still stops polling.
        if (isVisible())
            rootView.setVisibility(View.GONE);

        if (progressCheckerRunning) {
            progressHandler.removeCallbacks(progressChecker);
            progressCheckerRunning = false;
        }
    }

    /**
     * Called from onServiceConnected, the metadata callback and onResume; the onResume call
     * returns early until the service has connected.
     */
    private void onUpdatePlayingItem() {
        if (!connectedToAudioService)
            return;

        AudioItem item = service.getCurrentAudioItem();

        if (item != null) {
            title.setText(item.getTitle());
            Size imageSize = null;
            Bitmap itemImage = item.getImage();
            String imageTag = null;
            // Cleared first, so a fetch started for a previous item no longer matches.
            image.setTag(null);

            // When the item carries a bitmap, imageTag stays null and no retrieval starts.
            // Otherwise the URI string becomes the view tag that the callback checks.
            if (itemImage == null) {
                if (item.getImageUri() != null) {
                    imageTag = item.getImageUri().toString();
                }

                if (!TextUtils.isEmpty(imageTag)) {
                    image.setTag(imageTag);
                }
            } else {
                image.setImageBitmap(itemImage);
                image.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(imageTag)) {
                // Only apply the bitmap if the view still expects this image
                final String requestTag = imageTag;
                // The bitmap may arrive later. Example: item A starts a fetch with tag "a", then
                // item B with its own bitmap clears the tag to null, so A's late result fails the
                // equals check and is dropped.
                PugpigAudioPlayer.getUIEventListener().retrieveBitmapFromUri(imageTag, imageSize, (bitmap) -> {
                    if (requestTag != null && requestTag.equals(image.getTag())) {
                        image.setImageBitmap(bitmap);
                        image.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
                    }
                });
            } else if (itemImage == null) {
                // Neither a bitmap nor a URI, so the image view is emptied and collapsed.
                image.setImageDrawable(null);
                image.setVisibility(View.GONE);
            }

            show();
        } else
            hide();
    }

    /**
     * true cancels any pending restore and blocks the spinner; false schedules, 500 ms later, the
     * deferred buffering update and re-allows the spinner.
     */
    private void setIsSeeking(boolean seeking) {
        if (!seeking) {
            setSeekHandler.postDelayed(() -> {
                if (pendingInterfaceUpdate != null) {
                    pendingInterfaceUpdate.run();
                    pendingInterfaceUpdate = null;
                }
                canShowBuffer = true;
            }, 500);
        } else {
            setSeekHandler.removeCallbacksAndMessages(null);
            canShowBuffer = false;
        }
    }

    private void setUpControls() {
        MediaControllerCompat mediaController = new MediaControllerCompat(activity, service.getMediaSession().getSessionToken());
        // Stored on the activity so detachFromAudioService can fetch the same controller to
        // unregister the callback.
        MediaControllerCompat.setMediaController(activity, mediaController);

        // Update playback state
        updateInterfaceForState(mediaController.getPlaybackState());

        // Set controls for player
        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();

        // Button actions
        skipBehindButton.setOnClickListener((view) -> {
            // The rewind is wrapped in a seek window, so any buffering it triggers waits 500 ms.
            // updateProgress moves the bar at once instead of waiting for the next poll.
            setIsSeeking(true);
            controls.rewind();
            updateProgress();
            setIsSeeking(false);
        });

        // The spinner only shows while buffering, and tapping it pauses.
        buffering.setOnClickListener((view) -> {
            controls.pause();
        });

        pauseButton.setOnClickListener((view) -> controls.pause());

        playButton.setOnClickListener((view) -> {
            controls.play();
            // ExoPlayer's Util.startForegroundService uses startForegroundService on API 26 and
            // later and startService before that, so the service is started as well as bound.
            Util.startForegroundService(activity, new Intent(activity, AudioPlayerService.class));
        });

        // Setup callback for updating artwork and title when queue item changes
        mediaController.registerCallback(controllerCallback);
    }

    private void show() {
        if (!isVisible())
            rootView.setVisibility(View.VISIBLE);

        if (!progressCheckerRunning) {
            progressChecker.run();
            progressCheckerRunning = true;
        }
    }

    private void showBuffering() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        buffering.setVisibility(View.VISIBLE);
    }

    private void showPauseButton() {
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
        buffering.setVisibility(View.GONE);
    }

    private void showPlayButton() {
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        buffering.setVisibility(View.GONE);
    }

    @SuppressLint("SwitchIntDef")
    private void updateInterfaceForState(PlaybackStateCompat state) {
        // Compared by reference, so every new state object refreshes which buttons are enabled.
        // The visible button set only changes when getState() differs from the stored state.
        if (playbackState == null || state != playbackState) {
            long actions = state.getActions();

            skipBehindButton.setEnabled((actions & PlaybackStateCompat.ACTION_REWIND) != 0);
            playButton.setEnabled((actions & PlaybackStateCompat.ACTION_PLAY) != 0);
            pauseButton.setEnabled((actions & PlaybackStateCompat.ACTION_PAUSE) != 0);

            if (playbackState == null || state.getState() != playbackState.getState()) {
                // Dropping a deferred spinner here means, for example, that BUFFERING deferred
                // during a seek followed by PLAYING within 500 ms shows the pause button and never
                // the stale spinner.
                pendingInterfaceUpdate = null;

                switch (state.getState()) {
                    case PlaybackStateCompat.STATE_PAUSED:
                    case PlaybackStateCompat.STATE_STOPPED:
                        showPlayButton();
                        break;
                    case PlaybackStateCompat.STATE_BUFFERING:
                        if (canShowBuffer) {
                            showBuffering();
                        } else
                            pendingInterfaceUpdate = this::showBuffering;

                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                        showPauseButton();
                        break;
                }
            }

            playbackState = state;
        }
    }

    private void updateProgress() {
        // Get the duration
        long duration = service.getCurrentDuration();
        if (duration > 0) {
            // Multiplied as a long before dividing: position 30000 ms of duration 120000 ms gives
            // 3000000 / 120000 = 25. A duration of zero or less leaves the bar unchanged.
            int progress = ((int) ((service.getCurrentPosition() * 100) / duration));

            // The animated setProgress(int, boolean) overload exists only from API 24 (N).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                progressBar.setProgress(progress, true);
            else
                progressBar.setProgress(progress);
        }
    }

    /**
     * These getters expose the views to the onMiniAudioPlayerCreated hook; they return null before
     * onCreateView.
     */
    public ProgressBar getBufferingSpinner() {
        return buffering;
    }

    public ImageView getImage() {
        return image;
    }

    public ImageButton getPauseButton() {
        return pauseButton;
    }

    public ImageButton getPlayButton() {
        return playButton;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public View getRootView() {
        return rootView;
    }

    public ImageButton getSkipBehindButton() {
        return skipBehindButton;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the fragment's lifetime and used for binding, the media controller and volume
        // control; the fragment must be attached by onCreate.
        activity = this.getActivity();

        if (activity == null)
            throw new AssertionError("MiniAudioPlayerFragment Error: activity is null.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view IDs are resolved by name through ResourceUtil, which yields 0 for an
        // unknown name.
        ViewGroup rootView = (ViewGroup) inflater.inflate(ResourceUtil.getLayoutId("fragment_mini_audio_player"), container, false);
        // Tapping anywhere on the bar outside the buttons asks the UI listener to open the full
        // player.
        rootView.setOnClickListener((view) -> PugpigAudioPlayer.getUIEventListener().onOpenAudioPlayer(getContext()));

        this.rootView = rootView;
        title = rootView.findViewById(ResourceUtil.getId("title"));
        image = rootView.findViewById(ResourceUtil.getId("image"));
        progressBar = rootView.findViewById(ResourceUtil.getId("progress"));
        skipBehindButton = rootView.findViewById(ResourceUtil.getId("skip_behind_button"));
        playButton = rootView.findViewById(ResourceUtil.getId("play_button"));
        pauseButton = rootView.findViewById(ResourceUtil.getId("pause_button"));
        buffering = rootView.findViewById(ResourceUtil.getId("buffering"));

        // Trigger hook for UI elements
        PugpigAudioPlayer.getUIEventListener().onMiniAudioPlayerCreated(this);

        defaultInterface();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Always adjust the device volume controls to the audio stream
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        PugpigAudioPlayer.getAnalyticsManager().trackAudioPlayerAppear(this.getActivity());

        // Refresh the currently playing item
        onUpdatePlayingItem();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unbind in onStop; BIND_AUTO_CREATE creates the service if it is not
        // running.
        activity.bindService(new Intent(activity, AudioPlayerService.class), connection, Context.BIND_AUTO_CREATE);
        boundToAudioService = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unhooking happens on every stop, so a restarted fragment rebinds and rebuilds its
        // controller in onStart.
        detachFromAudioService();
    }
}
