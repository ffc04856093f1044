/*
 * Robolectric tests of the mini audio player fragment that the launcher shows. They cover play,
 * pause, rewind and advancing to the next item; artwork following the current item; releasing the
 * service binding when the activity stops before it connects; and pausing while buffering and
 * hiding the bar when the queue is empty. Each test launches the host and reads the fragment and
 * the shared playback service through Host. Instead of waiting in real time, the tests advance the
 * main looper's clock by fixed seconds to let playback move on.
 */
package com.altero.pugpigaudio;

import static com.altero.pugpig.Host.service;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.altero.pugpig.Host;
import com.altero.pugpig.app.MainActivity;
import com.altero.pugpigaudio.domain.AudioItem;
import com.altero.pugpigaudio.domain.PugpigAudioPlayer;
import com.altero.pugpigaudio.ui.fragment.MiniAudioPlayerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {
    /**
     * Finds the mini player among the framework fragments of a fresh launch, since the androidx
     * Fragment stub extends android.app.Fragment; it returns null if none is found, which makes
     * the caller fail with a NullPointerException.
     */
    private MiniAudioPlayerFragment bar() {
        for (android.app.Fragment f : Host.launch().getFragmentManager().getFragments())
            if (f instanceof MiniAudioPlayerFragment)
                return (MiniAudioPlayerFragment) f;
        return null;
    }

    /**
     * Advances the main looper's clock by s seconds and runs the tasks due in that time; a value
     * of 0 runs only what is due now.
     */
    private static void idle(int s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    @Test
    public void playPauseRewindAndNext() {
        MiniAudioPlayerFragment bar = bar();
        // The queue must hold at least two items, because the test later expects to advance to the
        // second one.
        AudioItem first = PugpigAudioPlayer.getQueue().get(0), next = PugpigAudioPlayer.getQueue().get(1);
        assertEquals(first.getTitle(), bar.getTitle().getText().toString());

        bar.getPlayButton().performClick();
        // Twenty seconds let the item prepare and start, which the visible pause button shows.
        idle(20);
        assertEquals(View.VISIBLE, bar.getPauseButton().getVisibility());
        // The system's part: run the started service.
        service.onStartCommand(shadowOf(service.getApplication()).getNextStartedService(), 0, 1);
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        long position = service.getCurrentPosition();
        bar.getSkipBehindButton().performClick();
        idle(0);
        // Skipping back is expected to move the position back by exactly 15000 ms, that is 15 s.
        assertEquals(position - 15000, service.getCurrentPosition());
        bar.getPauseButton().performClick();
        assertEquals(View.VISIBLE, bar.getPlayButton().getVisibility());

        bar.getPlayButton().performClick();
        // Sixty more seconds must run past the end of the first item, moving it into history and
        // making the next item current and playing.
        idle(60);
        assertEquals(first, PugpigAudioPlayer.getHistory().get(0));
        assertSame(next, service.getCurrentAudioItem());
        assertEquals(next.getTitle(), bar.getTitle().getText().toString());
        assertEquals(View.VISIBLE, bar.getPauseButton().getVisibility());
    }

    @Test
    public void artworkFollowsThePlayingItem() throws Exception {
        MiniAudioPlayerFragment bar = bar();
        Bitmap own = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bar.onResume();
        // Before the fetch of the image URI answers, the item gets its own bitmap.
        service.getCurrentAudioItem().setImage(own);
        // Resuming again after setImage must leave the item's own bitmap showing, even if the
        // fetch started by the first resume answers later.
        bar.onResume();
        // The real sleep lets the background fetch finish before the looper runs whatever it
        // posted.
        Thread.sleep(500);
        idle(0);
        assertSame(own, ((BitmapDrawable) bar.getImage().getDrawable()).getBitmap());
    }

    @Test
    public void stopBeforeConnectedReleasesTheBinding() {
        Host.start();
        // The activity is stopped immediately after start, before the looper runs, so the service
        // cannot connect first; after a second of looper time no bound connection may remain.
        Robolectric.buildActivity(MainActivity.class).create().start().stop();
        idle(1);
        assertTrue(shadowOf(service.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void pauseWhileBufferingAndEmptyQueue() {
        MiniAudioPlayerFragment bar = bar();
        bar.getPlayButton().performClick();
        // Pressing the spinner while buffering counts as a pause: after 5 s the position is still
        // 0 and the play button shows again.
        bar.getBufferingSpinner().performClick();
        idle(5);
        assertEquals(0, service.getCurrentPosition());
        assertEquals(View.VISIBLE, bar.getPlayButton().getVisibility());

        // Clearing the queue and notifying must drop the current item and hide the whole bar.
        PugpigAudioPlayer.getQueue().clear();
        PugpigAudioPlayer.notifyQueueChanged();
        idle(1);
        assertNull(service.getCurrentAudioItem());
        assertEquals(View.GONE, bar.getRootView().getVisibility());
    }
}
