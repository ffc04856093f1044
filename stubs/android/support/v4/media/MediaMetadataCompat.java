// Stand-in for the support media library's MediaMetadataCompat: an item's metadata, held as its description.
package android.support.v4.media;

import android.media.MediaMetadata;

public class MediaMetadataCompat {
    public static final String METADATA_KEY_DURATION = MediaMetadata.METADATA_KEY_DURATION;
    public final MediaDescriptionCompat description;

    public MediaMetadataCompat(MediaDescriptionCompat description) {
        this.description = description;
    }
}
