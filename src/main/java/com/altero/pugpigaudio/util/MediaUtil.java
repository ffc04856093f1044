package com.altero.pugpigaudio.util;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import c.a.a.b.x1;

import com.altero.pugpigaudio.domain.AudioItem;

public class MediaUtil {
    public static MediaDescriptionCompat buildItemDescription(AudioItem audioItem, x1 player) {
        Bundle outputBundle = new Bundle();

        // Add useful information
        long duration = player.G();
        // A value of zero or less from G() is stored as -1, so consumers see one marker for an
        // unknown length rather than zero.
        outputBundle.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration <= 0 ? -1 : duration);

        // Flag 2 marks the item as playable
        return new MediaBrowserCompat$MediaItem(new MediaDescriptionCompat.b_2().f(audioItem.getId()).g(audioItem.getSourceUri()).e(audioItem.getImageUri()).d(audioItem.getImage()).i(audioItem.getTitle()).h(audioItem.getSubtitle()).c(outputBundle).a(),
                2).a();
    }
}
