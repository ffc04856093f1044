// Stand-in for the support media library's MediaControllerCompat: talks in-process to its session.
package android.support.v4.media.session;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import java.util.Map;
import java.util.WeakHashMap;

public class MediaControllerCompat {
    private static final Map<Activity, MediaControllerCompat> controllers = new WeakHashMap<>();
    private final MediaSessionCompat session;

    public static abstract class Callback {
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
        }

        public void onMetadataChanged(MediaMetadataCompat metadata) {
        }
    }

    public class TransportControls {
        public void pause() { if (session.callback != null) session.callback.onPause(); }
        public void play() { if (session.callback != null) session.callback.onPlay(); }
        public void rewind() { if (session.callback != null) session.callback.onRewind(); }
    }

    public MediaControllerCompat(Context context, MediaSessionCompat token) {
        session = token;
    }

    public static MediaControllerCompat getMediaController(Activity activity) {
        return controllers.get(activity);
    }

    public static void setMediaController(Activity activity, MediaControllerCompat controller) {
        controllers.put(activity, controller);
    }

    public PlaybackStateCompat getPlaybackState() {
        return session.state;
    }

    public TransportControls getTransportControls() {
        return new TransportControls();
    }

    /**
     * A null callback is not checked here, unlike the library, which throws
     * IllegalArgumentException.
     */
    public void registerCallback(Callback callback) {
        if (!session.callbacks.contains(callback))
            session.callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        session.callbacks.remove(callback);
    }
}
