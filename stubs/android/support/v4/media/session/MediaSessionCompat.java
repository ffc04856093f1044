// Stand-in for the support media library's MediaSessionCompat: in-process, its token is the session itself.
package android.support.v4.media.session;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;

public class MediaSessionCompat {
    public interface Callback {
        void onPlay();
        void onPause();
        void onRewind();
    }

    final ArrayList<MediaControllerCompat.Callback> callbacks = new ArrayList<>();
    Callback callback;
    PlaybackStateCompat state = new PlaybackStateCompat(PlaybackStateCompat.STATE_STOPPED, 0);
    MediaMetadataCompat metadata;

    public MediaSessionCompat(Context context, String tag) {
    }

    public MediaSessionCompat getSessionToken() {
        return this;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Controller callbacks run immediately on the caller's thread here, whereas the library
     * delivers them later through each callback's handler.
     */
    public void setPlaybackState(PlaybackStateCompat state) {
        this.state = state;
        for (MediaControllerCompat.Callback c : new ArrayList<>(callbacks))
            c.onPlaybackStateChanged(state);
    }

    public void setMetadata(MediaMetadataCompat metadata) {
        this.metadata = metadata;
        for (MediaControllerCompat.Callback c : new ArrayList<>(callbacks))
            c.onMetadataChanged(metadata);
    }
}
