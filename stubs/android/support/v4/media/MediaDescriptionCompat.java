// Stand-in for the support media library's MediaDescriptionCompat and its Builder.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class MediaDescriptionCompat {
    public String id;
    public Uri mediaUri, iconUri;
    public Bitmap iconBitmap;
    public CharSequence title, subtitle;
    public Bundle extras;

    public static class Builder {
        private final MediaDescriptionCompat description = new MediaDescriptionCompat();

        public Builder setMediaId(String id) { description.id = id; return this; }
        public Builder setMediaUri(Uri uri) { description.mediaUri = uri; return this; }
        public Builder setIconUri(Uri uri) { description.iconUri = uri; return this; }
        public Builder setIconBitmap(Bitmap bitmap) { description.iconBitmap = bitmap; return this; }
        public Builder setTitle(CharSequence title) { description.title = title; return this; }
        public Builder setSubtitle(CharSequence subtitle) { description.subtitle = subtitle; return this; }
        public Builder setExtras(Bundle extras) { description.extras = extras; return this; }
        /**
         * build returns the builder's single instance, so later setters change descriptions that
         * were already built; the library's build makes a new description on each call.
         */
        public MediaDescriptionCompat build() { return description; }
    }
}
