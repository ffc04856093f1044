/*
 * Shows one audio entry in a RecyclerView row and reports row clicks to the adapter's
 * EventListener. onBind fills the title, image, duration and subtitle, and for queued rows wires
 * download and remove actions and shows an icon for the download state; history rows hide those
 * controls and the drag handle. Both the download state and a missing image arrive through
 * asynchronous callbacks, so each callback first checks that the holder still shows what it was
 * started for. The player's UI event listener gets each bound holder so it can restyle the exposed
 * views.
 */
package com.altero.pugpigaudio.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpigaudio.domain.AudioDownloadManager;
import com.altero.pugpigaudio.domain.AudioItem;
import com.altero.pugpigaudio.domain.PugpigAudioPlayer;
import com.altero.pugpigaudio.util.Display;
import com.altero.pugpigaudio.util.ResourceUtil;
import com.altero.pugpigaudio.util.TimeUtil;

import java.util.concurrent.TimeUnit;

public class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Both sides of the size requested from the client image fetch, 40 dp converted to pixels.
     */
    private static final int BITMAP_SIZE = Display.dpToPixels(40);
    /**
     * The item from the latest onBind; null until the first bind, during which clicks are ignored.
     */
    private AudioItem audioItem = null;

    private final AudioItemAdapter.EventListener eventListener;
    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;
    private final TextView separator;
    private final TextView duration;
    private final Space handleSpace;
    private final ImageView handle;
    private final FrameLayout downloadFrame;
    private final ImageView download;
    private final ImageView downloading;

    AudioViewHolder(ViewGroup viewGroup, AudioItemAdapter.EventListener eventListener) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtil.getLayoutId("view_audio_item"), viewGroup, false));

        this.eventListener = eventListener;

        itemView.setOnClickListener(this);

        image = itemView.findViewById(ResourceUtil.getId("image"));
        title = itemView.findViewById(ResourceUtil.getId("title"));
        subtitle = itemView.findViewById(ResourceUtil.getId("subtitle"));
        separator = itemView.findViewById(ResourceUtil.getId("separator"));
        duration = itemView.findViewById(ResourceUtil.getId("duration"));

        handleSpace = itemView.findViewById(ResourceUtil.getId("handle_space"));
        handle = itemView.findViewById(ResourceUtil.getId("handle"));

        downloadFrame = itemView.findViewById(ResourceUtil.getId("download_frame"));
        download = itemView.findViewById(ResourceUtil.getId("download"));
        downloading = itemView.findViewById(ResourceUtil.getId("downloading"));

        // The downloading animation is started here, once per holder, and binding only toggles its
        // visibility.
        AnimationDrawable downloadingFrames = (AnimationDrawable) downloading.getDrawable();
        downloadingFrames.setCallback(downloading);
        downloadingFrames.setVisible(true, true);
        downloadingFrames.start();
    }

    public View getContainer() {
        return itemView;
    }

    public ImageView getDownload() {
        return download;
    }

    public ImageView getDownloading() {
        return downloading;
    }

    public TextView getDuration() {
        return duration;
    }

    public ImageView getHandle() {
        return handle;
    }

    public ImageView getImage() {
        return image;
    }

    public TextView getSeparator() {
        return separator;
    }

    public TextView getSubtitle() {
        return subtitle;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Used for state 3 and for every history row; the whole frame is hidden, not just the icons.
     */
    protected void hideDownloadIcons() {
        downloadFrame.setVisibility(View.GONE);
        download.setVisibility(View.GONE);
        downloading.setVisibility(View.GONE);
    }

    /**
     * TYPE_QUEUED is a queued item with download controls; TYPE_HISTORY is a history item without
     * them or the drag handle.
     */
    protected void onBind(final AudioItem audioItem, LruCache<String, Bitmap> imageCache, Drawable placeholder) {
        // Stored before anything asynchronous starts, so callbacks from an earlier bind can
        // compare their id against it and drop themselves.
        this.audioItem = audioItem;

        // Listeners set here capture this bind's item, so each rebind replaces them.
        switch (getItemViewType()) {
            case AudioItemAdapter.TYPE_QUEUED:
                // Queued item.
                download.setOnClickListener((v) -> AudioDownloadManager.download(audioItem));
                downloading.setOnClickListener((v) -> AudioDownloadManager.remove(audioItem));
                // The listener is called before the text and image are set, so anything it sets on
                // those views may be overwritten below.
                PugpigAudioPlayer.getUIEventListener().onQueuedAudioCreated(this);

                final String queuedId = audioItem.getId();
                // The state may come back after the holder has been rebound; the captured id is
                // compared with the current item's id so a stale answer does not change the icons.
                AudioDownloadManager.stateForAudioItem(audioItem, (state) -> {
                    if (!queuedId.equals(this.audioItem.getId())) {
                        // View holder has been reused.
                        return;
                    }

                    // A negative state shows the download icon; 0 and 2 show the downloading
                    // animation, 3 hides both icons, and any other value shows the download icon.
                    if (state < 0) {
                        showDownloadIcon();
                        return;
                    }

                    switch (state) {
                        case 0:
                        case 2:
                            showDownloadingIcon();
                            break;

                        case 3:
                            hideDownloadIcons();
                            break;

                        default:
                            showDownloadIcon();
                            break;
                    }
                });

                break;
            case AudioItemAdapter.TYPE_HISTORY:
                // History item.
                hideDownloadIcons();

                handleSpace.setVisibility(View.GONE);
                handle.setVisibility(View.GONE);

                PugpigAudioPlayer.getUIEventListener().onHistoryAudioCreated(this);
                break;
        }

        title.setText(audioItem.getTitle());

        Bitmap audioImage = null;
        // A bitmap decoded from the item's metadata or set on it takes priority; clearing the tag
        // stops a pending fetch for an older URI from replacing it.
        if (audioItem.getImage() != null) {
            image.setTag(null);
            image.setImageBitmap(audioItem.getImage());
        } else {
            String imageUri = audioItem.getImageUri() != null ?
                              audioItem.getImageUri().toString() :
                              null;
            // The tag records which URI this view now expects, and the fetch callback only draws
            // when the tag still matches.
            image.setTag(imageUri);
            if (!TextUtils.isEmpty(imageUri)) {
                // Try fetching from cache.
                audioImage = imageCache.get(imageUri);
                // A cache miss asks the client code for a square bitmap of BITMAP_SIZE pixels.
                if (audioImage == null) {
                    // The placeholder shows until the fetch answers.
                    image.setImageDrawable(placeholder != null ? placeholder : ResourceUtil.getDrawable("audio_waves"));
                    if (!TextUtils.isEmpty(imageUri)) {
                        // Fetch from client code.
                        // The fetch is asynchronous. The result is cached under the URI even if
                        // the holder has since been rebound.
                        PugpigAudioPlayer.getUIEventListener().retrieveBitmapFromUri(imageUri, new Size(BITMAP_SIZE, BITMAP_SIZE), (resultBitmap) -> {
                            // A null result leaves the placeholder and caches nothing, so the next
                            // bind for the same URI fetches again.
                            if (resultBitmap != null) {
                                // Resulting image, so update the cache.
                                imageCache.put(imageUri, resultBitmap);

                                if (imageUri != null && imageUri.equals(image.getTag())) {
                                    // The imageUri matches the tag of the image view.
                                    image.setImageBitmap(resultBitmap);
                                }
                            }
                        });
                    }
                } else {
                    // A cache hit is drawn at once and no fetch is made.
                    image.setImageBitmap(audioImage);
                }
            } else {
                // Revert to the placeholder.
                if (placeholder == null) {
                    // With no URI and no placeholder passed in, the audio_waves drawable is used.
                    placeholder = ResourceUtil.getDrawable("audio_waves");
                }

                image.setImageDrawable(placeholder);
            }
        }

        // The duration is read as seconds, and NO_DURATION hides the label.
        long itemDuration = audioItem.getDuration();
        if (itemDuration != AudioItem.NO_DURATION) {
            duration.setText(TimeUtil.getReadableAbbreviatedTime(itemDuration, TimeUnit.SECONDS));
            duration.setVisibility(View.VISIBLE);
        } else {
            duration.setVisibility(View.GONE);
        }

        String audioSubtitle = audioItem.getSubtitle();
        if (!TextUtils.isEmpty(audioSubtitle)) {
            subtitle.setText(audioSubtitle);
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }

        // The separator shows only when both the duration and subtitle are visible; a row with a
        // subtitle but no length hides it.
        separator.setVisibility(duration.getVisibility() == View.VISIBLE && subtitle.getVisibility() == View.VISIBLE ?
                                View.VISIBLE :
                                View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (this.audioItem != null) {
            eventListener.onItemClicked(this.audioItem);
        }
    }

    /**
     * Used for negative and unlisted state values: the frame and download icon show and the
     * animation hides.
     */
    protected void showDownloadIcon() {
        downloadFrame.setVisibility(View.VISIBLE);
        download.setVisibility(View.VISIBLE);
        downloading.setVisibility(View.GONE);
    }

    protected void showDownloadingIcon() {
        downloadFrame.setVisibility(View.VISIBLE);
        download.setVisibility(View.GONE);
        downloading.setVisibility(View.VISIBLE);
    }
}
