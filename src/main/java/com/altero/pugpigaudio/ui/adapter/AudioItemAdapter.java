/*
 * Presents the shared queue and history as one list. Row positions are computed from the live list
 * sizes on every call, not from copies. Header and item rows map to holders by view type, and item
 * rows share one image cache. Changes reach the list only through notifyDataSetChanged, called by
 * outside observers or by the header events here.
 */
package com.altero.pugpigaudio.ui.adapter;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpigaudio.domain.AudioItem;
import com.altero.pugpigaudio.domain.PugpigAudioPlayer;
import com.altero.pugpigaudio.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Rows: queue header, queued items, then (when there is history) the history header and the
 * history items.
 */
public class AudioItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements QueueHeaderViewHolder.EventListener {
    static final int TYPE_HISTORY = 0, TYPE_QUEUED = 1, TYPE_QUEUE_HEADER = 2, TYPE_HISTORY_HEADER = 3;

    /**
     * LruCache counts entries by default, so it holds at most 50 bitmaps.
     */
    private final LruCache<String, Bitmap> imageCache = new LruCache<>(50);
    private final EventListener eventListener;

    public AudioItemAdapter(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    private static ArrayList<AudioItem> queue() {
        return PugpigAudioPlayer.getQueue();
    }

    private static ArrayList<AudioItem> history() {
        return PugpigAudioPlayer.getHistory();
    }

    @Override
    public int getItemCount() {
        // The history header appears only with history: a queue of 3 and a history of 2 give
        // 1+3+1+2 = 7 rows, and an empty history gives 4.
        return 1 + queue().size() + (history().isEmpty() ? 0 : 1 + history().size());
    }

    @Override
    public int getItemViewType(int position) {
        int queued = queue().size();
        if (position == 0)
            return TYPE_QUEUE_HEADER;
        // With 3 queued items, row 0 is the queue header, rows 1 to 3 are queued items, row 4 is
        // the history header and rows 5 on are history.
        if (position <= queued)
            return TYPE_QUEUED;
        return position == queued + 1 ? TYPE_HISTORY_HEADER : TYPE_HISTORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_QUEUE_HEADER:
                return new QueueHeaderViewHolder(this, parent);
            case TYPE_HISTORY_HEADER:
                return new HistoryHeaderViewHolder(parent);
            default:
                return new AudioViewHolder(parent, eventListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int queued = queue().size();
        if (holder instanceof QueueHeaderViewHolder)
            ((QueueHeaderViewHolder) holder).onBind(new ArrayList<>(queue()));
        else if (holder instanceof HistoryHeaderViewHolder)
            ((HistoryHeaderViewHolder) holder).onBind();
        else
            ((AudioViewHolder) holder).onBind(position <= queued ? queue().get(position - 1) : history().get(position - queued - 2),
                    imageCache, ResourceUtil.getDrawable("audio_waves"));
    }

    @Override
    public void onClearQueueSelected(ArrayList<AudioItem> queuedItems) {
        // The emptied queue reaches the service's observer, which stops playback because there is
        // no head.
        queue().clear();
        PugpigAudioPlayer.notifyQueueChanged();
    }

    @Override
    public void onDownloadToggled(boolean downloadToggled) {
        notifyDataSetChanged();
    }

    public interface EventListener {
        void onItemClicked(AudioItem item);
    }
}
