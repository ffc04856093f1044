/*
 * Two static maps are shared across threads: one holds each item's state, keyed by a name-based
 * UUID of the source URI, the other its running task. download() records state 0 and queues fetch
 * on the single worker. fetch copies the stream into a .part file and renames it into place,
 * recording 3, or deletes the part and records 4. remove() and stopActiveDownloads() interrupt
 * tasks and drop their state. stateForAudioItem checks the file on disk before the map.
 */
package com.altero.pugpigaudio.domain;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads item sources one at a time into files/audio/, named by a hash of the source URI so a
 * finished download is found again after a restart. States: -1 none, 0 queued, 2 downloading,
 * 3 done, 4 failed. Every change notifies the queue observers, so rows refresh.
 */
public class AudioDownloadManager {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    /**
     * A single thread means queued items download strictly in submission order, and as a daemon it
     * does not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor((r) -> {
        Thread thread = new Thread(r, "audio-download");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<String, Integer> states = new ConcurrentHashMap<>();
    private static final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

    public interface StateCallback {
        void onState(int state);
    }

    // Opens a URL stream, or an app asset for file:///android_asset/ URIs.
    public static InputStream open(String uri) throws IOException {
        if (uri.startsWith(ASSET_PREFIX))
            return PugpigAudioPlayer.getContext().getAssets().open(uri.substring(ASSET_PREFIX.length()));
        return new URL(uri).openStream();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String key(AudioItem item) {
        // nameUUIDFromBytes gives an MD5-based UUID, so the same source always maps to the same
        // file name; a null URI hashes the text "null".
        return UUID.nameUUIDFromBytes(String.valueOf(item.getSourceUri()).getBytes()).toString();
    }

    private static File file(String key) {
        return new File(new File(PugpigAudioPlayer.getContext().getFilesDir(), "audio"), key);
    }

    public static File downloadedFile(AudioItem item) {
        File file = file(key(item));
        // Only the final name counts, so a leftover .part file is never taken as a finished
        // download.
        return file.isFile() ? file : null;
    }

    // Only running downloads change their state: a removed one is left alone.
    private static void setState(String key, int state, boolean add) {
        // With add the state is always stored. Without it, replace() only overwrites an existing
        // key, so a key dropped by cancel stays absent and no notification is sent.
        if (add)
            states.put(key, state);
        else if (states.replace(key, state) == null)
            return;
        // Queue observers are notified on the main thread.
        post(PugpigAudioPlayer::notifyQueueChanged);
    }

    public static synchronized void download(AudioItem item) {
        String key = key(item);
        Integer state = states.get(key);
        // Skips items with no source, items whose state is below 3 (queued or downloading), and
        // items whose file exists. A failed item (4), or a done one whose file is gone (3), is
        // queued again.
        if (item.getSourceUri() == null || (state != null && state < 3) || downloadedFile(item) != null)
            return;
        // State 0 is stored before submitting, and the method is synchronized, so a second call
        // sees the state and returns.
        setState(key, 0, true);
        tasks.put(key, executor.submit(() -> fetch(item.getSourceUri().toString(), key)));
    }

    private static void fetch(String uri, String key) {
        File target = file(key), part = new File(target.getPath() + ".part");
        // If cancel dropped the key while the task was queued, replace leaves it absent.
        setState(key, 2, false);
        try {
            target.getParentFile().mkdirs();
            try (InputStream in = open(uri); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // Thread.interrupted() reads and clears the interrupt that cancel(true) sets,
                    // turning a cancel into an exception that deletes the part file.
                    if (Thread.interrupted())
                        throw new InterruptedIOException();
                    out.write(buffer, 0, n);
                }
            }
            // Because data goes to .part first, a file under the final name is only ever complete,
            // which downloadedFile relies on.
            if (!part.renameTo(target))
                throw new IOException("rename failed");
            tasks.remove(key);
            setState(key, 3, false);
        } catch (Exception e) {
            // A cancelled fetch also ends up here, but by then cancel has removed the key, so
            // setState records nothing.
            part.delete();
            tasks.remove(key);
            setState(key, 4, false);
        }
    }

    private static void cancel(String key) {
        // cancel(true) interrupts a running fetch, and a queued one never starts. The state is
        // dropped at once, before the worker notices.
        Future<?> task = tasks.remove(key);
        if (task != null)
            task.cancel(true);
        states.remove(key);
    }

    // Cancels a queued or running download and deletes a finished one.
    public static synchronized void remove(AudioItem item) {
        String key = key(item);
        cancel(key);
        // This deletes a finished file; a .part still being written is deleted by fetch once it
        // sees the interrupt.
        file(key).delete();
        post(PugpigAudioPlayer::notifyQueueChanged);
    }

    public static synchronized void stopActiveDownloads() {
        // Removing from a ConcurrentHashMap while iterating its key set is allowed and does not
        // throw.
        for (String key : tasks.keySet())
            cancel(key);
        post(PugpigAudioPlayer::notifyQueueChanged);
    }

    // Answers later, on the main thread.
    public static void stateForAudioItem(AudioItem item, StateCallback callback) {
        Integer known = states.get(key(item));
        // The file on disk decides first. With no file, a stored 3 reads as -1 and any other
        // stored state is returned, so state 4 gives 4.
        int state = downloadedFile(item) != null ? 3 : known == null || known == 3 ? -1 : known;
        // The answer is posted even when the caller is already on the main thread, so the callback
        // never runs inside the caller.
        post(() -> callback.onState(state));
    }
}
