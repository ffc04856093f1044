/*
 * Holds the queue section header: a subtitle summarising the queued items, a toggle for keeping
 * the queue available offline and a button to clear the queue. Each onBind hands the holder to the
 * player's UI event listener, rebuilds the subtitle from the passed list and replaces both click
 * listeners, which keep a reference to that list. Toggle and clear actions go back to the adapter
 * through the nested EventListener.
 */
package com.altero.pugpigaudio.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpigaudio.domain.AudioDownloadManager;
import com.altero.pugpigaudio.domain.AudioItem;
import com.altero.pugpigaudio.domain.PugpigAudioPlayer;
import com.altero.pugpigaudio.io.AudioPlayerCache;
import com.altero.pugpigaudio.util.ResourceUtil;
import com.altero.pugpigaudio.util.TimeUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class QueueHeaderViewHolder extends RecyclerView.ViewHolder {
    final View root;
    final TextView title;
    final TextView subtitle;
    final View separator;
    final FrameLayout downloadToggle;
    final ImageView downloadIcon;
    final ImageView checkIcon;
    final Button clearButton;
    final EventListener eventListener;

    public QueueHeaderViewHolder(EventListener eventListener, ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtil.getLayoutId("view_audio_header_queue"), viewGroup, false));

        this.eventListener = eventListener;

        root = itemView.getRootView();
        title = itemView.findViewById(ResourceUtil.getId("title"));

        downloadToggle = itemView.findViewById(ResourceUtil.getId("download_toggle"));
        downloadIcon = itemView.findViewById(ResourceUtil.getId("download_icon"));
        checkIcon = itemView.findViewById(ResourceUtil.getId("check_icon"));
        subtitle = itemView.findViewById(ResourceUtil.getId("subtitle"));
        separator = itemView.findViewById(ResourceUtil.getId("separator"));
        clearButton = itemView.findViewById(ResourceUtil.getId("clear_all_button"));
    }

    /**
     * The check icon shows while the stored offline setting is on and the download icon while it
     * is off; the toggle handler relies on this.
     */
    private void updateDownloadButton() {
        if (AudioPlayerCache.availableOfflineEnabled()) {
            downloadIcon.setVisibility(View.GONE);
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            downloadIcon.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.GONE);
        }
    }

    public ImageView getCheckIcon() {
        return checkIcon;
    }

    public Button getClearButton() {
        return clearButton;
    }

    public ImageView getDownloadIcon() {
        return downloadIcon;
    }

    public FrameLayout getDownloadToggle() {
        return downloadToggle;
    }

    public View getRoot() {
        return root;
    }

    public View getSeparator() {
        return separator;
    }

    public TextView getSubtitle() {
        return subtitle;
    }

    public TextView getTitle() {
        return title;
    }

    public void onBind(final ArrayList<AudioItem> queuedItems) {
        PugpigAudioPlayer.getUIEventListener().onQueueHeaderCreated(this);

        // Only positive durations are added, so items with NO_DURATION count toward the item total
        // but not the time; lengths 120, NO_DURATION and 300 give 420 seconds.
        long totalDuration = 0;
        if (!queuedItems.isEmpty()) {
            for (AudioItem audioItem : queuedItems) {
                long itemDuration = audioItem.getDuration();
                if (itemDuration > 0) {
                    totalDuration += itemDuration;
                }
            }
        }

        // The listener builds the text from the item count and formatted total; an empty result
        // makes the subtitle INVISIBLE, which unlike GONE keeps its space in the layout.
        subtitle.setText(PugpigAudioPlayer.getUIEventListener().getQueuedHeaderSubtitle(queuedItems.size(), TimeUtil.getReadableAbbreviatedTime(totalDuration, TimeUnit.SECONDS)));
        subtitle.setVisibility(TextUtils.isEmpty(subtitle.getText()) ?
                               View.INVISIBLE :
                               View.VISIBLE);

        updateDownloadButton();

        // The click flips the stored setting first and redraws the icons, then reads the new state
        // back from the check icon's visibility.
        downloadToggle.setOnClickListener((v) -> {
            boolean availableOffline = !AudioPlayerCache.availableOfflineEnabled();
            AudioPlayerCache.writeAvailableOffline(availableOffline);
            updateDownloadButton();

            availableOffline = checkIcon.getVisibility() == View.VISIBLE;
            PugpigAudioPlayer.getAnalyticsManager().trackAudioOfflineToggle(availableOffline);
            // Turning offline on starts a download for each item in the list captured at bind
            // time; turning it off calls stopActiveDownloads.
            if (availableOffline) {
                for (AudioItem audioItem : queuedItems) {
                    AudioDownloadManager.download(audioItem);
                }
            } else {
                AudioDownloadManager.stopActiveDownloads();
            }

            eventListener.onDownloadToggled(availableOffline);
        });

        // With an empty queue the button is disabled and its listener removed, so a rebind after
        // the queue empties cannot clear a stale list.
        if (!queuedItems.isEmpty()) {
            clearButton.setEnabled(true);
            clearButton.setOnClickListener((v) -> eventListener.onClearQueueSelected(queuedItems));
        } else {
            clearButton.setEnabled(false);
            clearButton.setOnClickListener(null);
        }
    }

    /**
     * Implemented by the creator of this holder; onDownloadToggled gets the new offline state and
     * onClearQueueSelected the list captured at bind.
     */
    interface EventListener {
        void onDownloadToggled(boolean downloadToggled);

        void onClearQueueSelected(ArrayList<AudioItem> queuedItems);
    }
}
