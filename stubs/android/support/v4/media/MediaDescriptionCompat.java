// Stand-in for the support media library's MediaDescriptionCompat and its builder b_2.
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

    public static class b_2 {
        private final MediaDescriptionCompat d = new MediaDescriptionCompat();

        public b_2 f(String id) { d.id = id; return this; }
        public b_2 g(Uri uri) { d.mediaUri = uri; return this; }
        public b_2 e(Uri uri) { d.iconUri = uri; return this; }
        public b_2 d(Bitmap bitmap) { d.iconBitmap = bitmap; return this; }
        public b_2 i(CharSequence title) { d.title = title; return this; }
        public b_2 h(CharSequence subtitle) { d.subtitle = subtitle; return this; }
        public b_2 c(Bundle extras) { d.extras = extras; return this; }
        public MediaDescriptionCompat a() { return d; }
    }
}
