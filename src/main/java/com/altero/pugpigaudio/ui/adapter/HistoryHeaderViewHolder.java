/*
 * Holds the history section header row, looking up its container, title and separator views once
 * when the layout is inflated and exposing them through getters.
 */
package com.altero.pugpigaudio.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpigaudio.domain.PugpigAudioPlayer;
import com.altero.pugpigaudio.util.ResourceUtil;

public class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
    final LinearLayout container;
    final TextView title;
    final View separator;

    public HistoryHeaderViewHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtil.getLayoutId("view_audio_header_history"), viewGroup, false));

        container = itemView.findViewById(ResourceUtil.getId("header_container"));
        separator = itemView.findViewById(ResourceUtil.getId("header_separator"));
        title = itemView.findViewById(ResourceUtil.getId("header_title"));
    }

    public LinearLayout getContainer() {
        return container;
    }

    public View getSeparator() {
        return separator;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Binding sets no content itself; the player's UI event listener receives the holder on each
     * bind, so any text or styling must come from there through the getters.
     */
    public void onBind() {
        PugpigAudioPlayer.getUIEventListener().onHistoryHeaderCreated(this);
    }
}
