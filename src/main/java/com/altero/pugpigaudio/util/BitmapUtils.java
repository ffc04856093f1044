package com.altero.pugpigaudio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

public class BitmapUtils {
    // Base64 image, optionally as a data URI; null when empty or not an image.
    public static Bitmap decodeBitmapFromString(String encoded) {
        if (TextUtils.isEmpty(encoded))
            return null;
        try {
            byte[] bytes = Base64.decode(encoded.substring(encoded.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
