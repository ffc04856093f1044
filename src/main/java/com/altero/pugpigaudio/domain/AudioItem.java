/*
 * Holds one playable audio entry: a source Uri, a JSON metadata object and an id, which is a
 * random UUID unless one is given. The constructor decodes the encoded-image metadata into a
 * bitmap and copies a fixed set of metadata keys into the analytics map once; the text and Uri
 * getters instead read the metadata on every call, with a missing key read as an empty string.
 */
package com.altero.pugpigaudio.domain;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.altero.pugpigaudio.util.BitmapUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public class AudioItem {
    public static final String METADATA_DURATION = "length";
    public static final String METADATA_ENCODED_IMAGE = "encoded_image";
    public static final String METADATA_IMAGE_URI = "image_uri";
    public static final String METADATA_SUBTITLE = "subtitle";
    public static final String METADATA_TITLE = "title";
    public static final String METADATA_USER_DEFINED_URL = "url_source";

    /**
     * Returned by getDuration when the length is absent or not a whole number.
     */
    public static final long NO_DURATION = -1;

    // Stores the analytic-specific dimensions based on the underlying metadata.
    private final HashMap<String, String> analyticDimensions = new HashMap<>();

    private final String id;
    private final Uri sourceUri;
    private final JSONObject metadata;

    private Bitmap image;

    public AudioItem(Uri sourceUri, JSONObject metadata) {
        this(UUID.randomUUID().toString(), sourceUri, metadata);
    }

    /**
     * The fields must be assigned first because both update steps read metadata.
     */
    public AudioItem(String id, Uri sourceUri, JSONObject metadata) {
        this.id = id;
        this.sourceUri = sourceUri;
        this.metadata = metadata;

        updateBitmapFromMetadata();
        updateAnalyticDimensionsFromMetadata();
    }

    private void updateAnalyticDimensionsFromMetadata() {
        analyticDimensions.clear();
        for (Iterator<String> it = metadata.keys(); it.hasNext(); ) {
            String key = it.next();
            switch (key) {
                case METADATA_DURATION:
                case METADATA_IMAGE_URI:
                case METADATA_TITLE:
                case METADATA_SUBTITLE:
                case METADATA_USER_DEFINED_URL:
                    // Values are stored as strings, so a numeric length of 125 is recorded as the
                    // text 125.
                    analyticDimensions.put(key, metadata.optString(key));
                    break;
                default:
                    // Ignore everything else.
                    break;
            }
        }
    }

    private void updateBitmapFromMetadata() {
        // Process the encoded image.
        image = BitmapUtils.decodeBitmapFromString(metadata.optString(METADATA_ENCODED_IMAGE));
    }

    /**
     * The copy gets a new random id but shares the same metadata object and source Uri, and
     * decodes the image again rather than keeping one set through setImage.
     */
    public AudioItem copy() {
        return new AudioItem(sourceUri, metadata);
    }

    /**
     * Returns the live map, so changes made by the caller affect this item.
     */
    public HashMap<String, String> getAnalyticDimensions() {
        return analyticDimensions;
    }

    public long getDuration() {
        long duration;

        String durationString = metadata.optString(METADATA_DURATION);
        if (!TextUtils.isEmpty(durationString)) {
            try {
                // A length of 125 gives 125; a value such as 2:05 fails to parse, is logged and
                // gives NO_DURATION.
                duration = Long.parseLong(durationString);
            } catch (NumberFormatException e) {
                duration = NO_DURATION;
                e.printStackTrace();
            }
        } else {
            duration = NO_DURATION;
        }

        return duration;
    }

    public String getId() {
        return id;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * Null when the key is missing or empty.
     */
    public Uri getImageUri() {
        String imageUriString = metadata.optString(METADATA_IMAGE_URI);
        return !TextUtils.isEmpty(imageUriString) ?
               Uri.parse(imageUriString) :
               null;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public String getSubtitle() {
        return metadata.optString(METADATA_SUBTITLE);
    }

    public String getTitle() {
        return metadata.optString(METADATA_TITLE);
    }

    public String getUserDefineUrl() {
        return metadata.optString(METADATA_USER_DEFINED_URL);
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
