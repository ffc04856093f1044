package com.altero.pugpigaudio.util;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;

import com.altero.pugpigaudio.domain.AudioItem;

public class MediaUtil {
    public static MediaDescriptionCompat buildItemDescription(AudioItem audioItem, SimpleExoPlayer player) {
        Bundle outputBundle = new Bundle();

        // Add useful information
        long duration = player.getDuration();
        // A value of zero or less from getDuration() is stored as -1, so consumers see one marker for an
        // unknown length rather than zero.
        outputBundle.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration <= 0 ? -1 : duration);

        return new MediaBrowserCompat.MediaItem(new MediaDescriptionCompat.Builder().setMediaId(audioItem.getId()).setMediaUri(audioItem.getSourceUri()).setIconUri(audioItem.getImageUri()).setIconBitmap(audioItem.getImage()).setTitle(audioItem.getTitle()).setSubtitle(audioItem.getSubtitle()).setExtras(outputBundle).build(),
                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE).getDescription();
    }
}
