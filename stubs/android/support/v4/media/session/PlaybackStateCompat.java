// Stand-in for the support media library's PlaybackStateCompat, with the framework's PlaybackState values.
package android.support.v4.media.session;

import android.media.session.PlaybackState;

public class PlaybackStateCompat {
    public static final long ACTION_PAUSE = PlaybackState.ACTION_PAUSE;
    public static final long ACTION_PLAY = PlaybackState.ACTION_PLAY;
    public static final long ACTION_REWIND = PlaybackState.ACTION_REWIND;
    public static final int STATE_STOPPED = PlaybackState.STATE_STOPPED;
    public static final int STATE_PAUSED = PlaybackState.STATE_PAUSED;
    public static final int STATE_PLAYING = PlaybackState.STATE_PLAYING;
    public static final int STATE_BUFFERING = PlaybackState.STATE_BUFFERING;
    private final int state;
    private final long actions;

    /**
     * This is a public constructor with no position; the library creates states only through
     * PlaybackStateCompat.Builder.
     */
    public PlaybackStateCompat(int state, long actions) {
        this.state = state;
        this.actions = actions;
    }

    public long getActions() {
        return actions;
    }

    public int getState() {
        return state;
    }
}
