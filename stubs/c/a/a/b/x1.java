// Stand-in for the media player library's player: hands on to android.media.MediaPlayer.
package c.a.a.b;

import android.media.MediaPlayer;

public class x1 extends MediaPlayer {
    // Set by the owner between prepared and reset; the duration is known only then.
    public boolean prepared;

    // Duration in ms, -1 while unknown.
    public long G() {
        return prepared ? getDuration() : -1;
    }
}
