// Stand-in for ExoPlayer's SimpleExoPlayer: plays through the framework's MediaPlayer, which its owner drives.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;

public class SimpleExoPlayer {
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    // Set by the owner between prepared and reset; the duration is known only then.
    public boolean prepared;

    // Duration in ms, -1 while unknown.
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : -1;
    }
}
