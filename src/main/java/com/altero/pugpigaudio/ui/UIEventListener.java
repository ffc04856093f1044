/*
 * Supplies the hooks that the library's views call once they are created, together with default
 * image loading, queue header text and opening of the player screen. The creation hooks do nothing
 * here, so views stay unchanged unless a subclass overrides them. Image loading runs on its own
 * daemon thread, and every outcome ends with exactly one BitmapCallback call on the main thread.
 */
package com.altero.pugpigaudio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Size;

import com.altero.pugpigaudio.domain.AudioDownloadManager;
import com.altero.pugpigaudio.domain.PugpigAudioPlayer;
import com.altero.pugpigaudio.ui.activity.AudioPlayerActivity;
import com.altero.pugpigaudio.ui.adapter.AudioViewHolder;
import com.altero.pugpigaudio.ui.adapter.HistoryHeaderViewHolder;
import com.altero.pugpigaudio.ui.adapter.QueueHeaderViewHolder;
import com.altero.pugpigaudio.ui.fragment.MiniAudioPlayerFragment;

import java.io.InputStream;

/**
 * The library's default UI behaviour; an app may subclass it to restyle views or load images its own way.
 */
public class UIEventListener {
    public interface BitmapCallback {
        void onBitmapRetrieved(Bitmap bitmap);
    }

    public void onQueuedAudioCreated(AudioViewHolder holder) {
    }

    public void onHistoryAudioCreated(AudioViewHolder holder) {
    }

    public void onQueueHeaderCreated(QueueHeaderViewHolder holder) {
    }

    public void onHistoryHeaderCreated(HistoryHeaderViewHolder holder) {
    }

    public void onMiniAudioPlayerCreated(MiniAudioPlayerFragment fragment) {
    }

    // Loads on a background thread, scales to size when given, answers on the main thread (null on failure).
    public void retrieveBitmapFromUri(String uri, Size size, BitmapCallback callback) {
        // A daemon thread, so a pending load never keeps the process alive.
        Thread thread = new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = AudioDownloadManager.open(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
                // Scaling ignores the aspect ratio: a 400x300 image asked for at 100x100 comes out
                // as 100x100.
                if (bitmap != null && size != null)
                    bitmap = Bitmap.createScaledBitmap(bitmap, size.getWidth(), size.getHeight(), true);
            } catch (Exception e) {
                Log.w("UIEventListener", "image " + uri + ": " + e);
            }
            // An effectively final copy is needed for the posted lambda; it is null when opening
            // or decoding failed.
            Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> callback.onBitmapRetrieved(result));
        });
        thread.setDaemon(true);
        thread.start();
    }

    public String getQueuedHeaderSubtitle(int count, String durationText) {
        Context context = PugpigAudioPlayer.getContext();
        int id = context.getResources().getIdentifier("audio_queue_subtitle", "plurals", context.getPackageName());
        // count chooses the plural form and also fills the first format argument, so count 3 with
        // "12m 5s" fills both placeholders.
        return context.getResources().getQuantityString(id, count, count, durationText);
    }

    public void onOpenAudioPlayer(Context context) {
        Intent intent = new Intent(context, AudioPlayerActivity.class);
        // Starting an activity from a non-activity context needs a new task.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
