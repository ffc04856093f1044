// Stand-in for the support media library's MediaBrowserCompat.MediaItem: a description with flags.
package android.support.v4.media;

public class MediaBrowserCompat$MediaItem {
    private final MediaDescriptionCompat description;
    public final int flags;

    public MediaBrowserCompat$MediaItem(MediaDescriptionCompat description, int flags) {
        this.description = description;
        this.flags = flags;
    }

    public MediaDescriptionCompat a() {
        return description;
    }
}
