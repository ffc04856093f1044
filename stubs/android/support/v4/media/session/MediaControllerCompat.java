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

    public static abstract class a_2 {
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
        }

        public void onMetadataChanged(MediaMetadataCompat metadata) {
        }
    }

    // The transport controls: b() pause, c() play, d() rewind.
    public class e_2 {
        public void b() { if (session.callback != null) session.callback.onPause(); }
        public void c() { if (session.callback != null) session.callback.onPlay(); }
        public void d() { if (session.callback != null) session.callback.onRewind(); }
    }

    public MediaControllerCompat(Context context, MediaSessionCompat token) {
        session = token;
    }

    public static MediaControllerCompat a(Activity activity) {
        return controllers.get(activity);
    }

    public static void h(Activity activity, MediaControllerCompat controller) {
        controllers.put(activity, controller);
    }

    public PlaybackStateCompat b() {
        return session.state;
    }

    public e_2 e() {
        return new e_2();
    }

    public void f(a_2 callback) {
        if (!session.callbacks.contains(callback))
            session.callbacks.add(callback);
    }

    public void i(a_2 callback) {
        session.callbacks.remove(callback);
    }
}
