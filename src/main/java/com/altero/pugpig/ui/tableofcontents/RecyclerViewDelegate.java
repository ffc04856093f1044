/*
 * Callbacks for the contents list: one loads a cell's image at a given size, the other reports a
 * tapped entry.
 */
package com.altero.pugpig.ui.tableofcontents;

import android.widget.ImageView;

import com.altero.pugpig.net.datasource.PPUniquePageToken;
import com.altero.pugpig.ui.Size;

public interface RecyclerViewDelegate {

    void loadImageViewForPageNumber(ImageView imageView, int pageNumber, Size size);

    void contentsItemClicked(PPUniquePageToken token);
}
