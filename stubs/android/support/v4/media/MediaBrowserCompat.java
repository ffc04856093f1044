// Stand-in for the support media library's MediaBrowserCompat: only its MediaItem, a description with flags.
package android.support.v4.media;

public class MediaBrowserCompat {

    public static class MediaItem {
        public static final int FLAG_PLAYABLE = 2;
        private final MediaDescriptionCompat description;
        private final int flags;

        public MediaItem(MediaDescriptionCompat description, int flags) {
            this.description = description;
            this.flags = flags;
        }

        public MediaDescriptionCompat getDescription() {
            return description;
        }
    }
}
