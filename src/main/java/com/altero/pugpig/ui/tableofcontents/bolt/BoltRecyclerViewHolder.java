/*
 * Draws one table-of-contents row and passes taps on it to the delegate. The constructor finds the
 * optional title, summary, section and indicator views by id name, reads colours, fonts, line
 * limits and cell height from the current theme once, and fixes the row height. bindData then
 * applies an Article and its selected state using those cached values. The article token is stored
 * as the row's tag so that onClick can pass it on.
 */
package com.altero.pugpig.ui.tableofcontents.bolt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpig.net.datasource.PPUniquePageToken;
import com.altero.pugpig.ui.PPTextView;
import com.altero.pugpig.ui.PPTheme;
import com.altero.pugpig.ui.Size;
import com.altero.pugpig.ui.tableofcontents.Article;
import com.altero.pugpig.ui.tableofcontents.RecyclerViewDelegate;
import com.altero.pugpig.util.ColorUtils;
import com.pagesuite.droid.dailystarnew.R;

import java.net.URL;

class BoltRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private       PPTextView        title;
    private       AppCompatTextView summary;
    private       PPTextView        section;
    private       ImageView         imageView;
    private       View              selectedIndicator;
    private       int               titleTextColor;
    private       int               summaryTextColor;
    private       int               sectionTextColor;
    private       int               selectedTitleTextColor;
    private       int               selectedSummaryTextColor;
    private       int               selectedSectionTextColor;
    private       int               bgColor;
    private       int               selectedBgColor;
    private int                     cellHeight;

    private final RecyclerViewDelegate recyclerViewDelegate;

    BoltRecyclerViewHolder(View root, int viewType, RecyclerViewDelegate delegate) {
        super(root);

        itemView.setOnClickListener(this);

        recyclerViewDelegate = delegate;

        title = root.findViewById(layoutResId("article_title"));
        summary = root.findViewById(layoutResId("article_summary"));
        section = root.findViewById(layoutResId("article_section"));
        // Unlike the other views, this one is looked up by a resource id from R, and bindData uses
        // it without a null check, so every row layout needs it.
        imageView = root.findViewById(R.id.article_image);

        selectedIndicator = root.findViewById(layoutResId("selected_indicator"));

        // Values are read once here, so a later theme change reaches only rows created afterwards;
        // the adapter creates holders inside the provider's theme namespace.
        PPTheme theme = PPTheme.currentTheme();

        // Cache some theme values
        bgColor = theme.colorForKey("TableOfContents.Article.BackgroundColor");
        // Each part's text colour falls back to the shared article text colour, and that colour
        // falls back to one chosen for contrast with the background.
        int textColor = theme.colorForKey("TableOfContents.Article.TextColor", ColorUtils.textColorForBackgroundColor(bgColor));
        titleTextColor = theme.colorForKey("TableOfContents.Article.Title.TextColor", textColor);
        summaryTextColor = theme.colorForKey("TableOfContents.Article.Summary.TextColor", textColor);
        sectionTextColor = theme.colorForKey("TableOfContents.Article.Section.TextColor", textColor);

        selectedBgColor = theme.colorForKey("TableOfContents.SelectionBackgroundColor");
        int selectedTextColor = theme.colorForKey("TableOfContents.SelectionTextColor");
        selectedTitleTextColor = theme.colorForKey("TableOfContents.Article.Title.SelectionTextColor", selectedTextColor);
        // A theme value of NO_COLOR_PROVIDED makes the selected colour fall back to the unselected one.
        // The same rule applies to summary and section below.
        if (selectedTitleTextColor == ColorUtils.NO_COLOR_PROVIDED) {
            selectedTitleTextColor = titleTextColor;
        }
        selectedSummaryTextColor = theme.colorForKey("TableOfContents.Article.Summary.SelectionTextColor", selectedTextColor);
        if (selectedSummaryTextColor == ColorUtils.NO_COLOR_PROVIDED) {
            selectedSummaryTextColor = summaryTextColor;
        }
        selectedSectionTextColor = theme.colorForKey("TableOfContents.Article.Section.SelectionTextColor", selectedTextColor);
        if (selectedSectionTextColor == ColorUtils.NO_COLOR_PROVIDED) {
            selectedSectionTextColor = sectionTextColor;
        }

        // The theme height defaults to 150 and goes through PPTheme.dpToPixels; the same value
        // later sets the size of the square image request.
        cellHeight = (int)PPTheme.dpToPixels(theme.intForKey("TableOfContents.CellHeight", 150));

        // Apply fonts
        if (title != null) {
            // The font size defaults to the text size that the layout already gives the view.
            title.setTypeface(theme.fontForKey("TableOfContents.Article.Title.Font", title.getTextSize()).typeface);
            title.setMaxLines(theme.intForKey("TableOfContents.Article.Title.NumberOfLines", 3));
        }
        if (summary != null) {
            summary.setTypeface(theme.fontForKey("TableOfContents.Article.Summary.Font", summary.getTextSize()).typeface);
            // Title lines default to 3; summary lines have no limit unless the theme sets a count.
            summary.setMaxLines(theme.intForKey("TableOfContents.Article.Summary.NumberOfLines", Integer.MAX_VALUE));
        }
        if (section != null) {
            section.setTypeface(theme.fontForKey("TableOfContents.Article.Section.Font", section.getTextSize()).typeface);
        }

        // Set selected indicator colour
        if (selectedIndicator != null) {
            // Stays hidden until bindData shows it for the selected row.
            selectedIndicator.setVisibility(View.GONE);
            selectedIndicator.setBackgroundColor(theme.colorForKey("TableOfContents.SelectedIndicator.BackgroundColor", theme.colorForKey("PrimaryColor")));
        }

        // Set a fixed height for this cell
        root.setLayoutParams(new GridLayoutManager.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cellHeight));

        PPTheme.setMaterialBackgroundColor(itemView, bgColor);
    }

    void bindData(Article article, boolean selected) {
        // Recycled holders keep their earlier state, so the image tag is cleared and the new token
        // is stored on each bind; onClick reads that token.
        imageView.setTag(null);
        itemView.setTag(article.token());

        // Configure image view
        URL imageUrl = article.imageUrl();
        if (imageUrl != null) {
            // The image is requested by page number at cellHeight by cellHeight, so a 300-pixel
            // cell asks for a 300 by 300 image.
            recyclerViewDelegate.loadImageViewForPageNumber(imageView, article.pageNumber(), new Size(cellHeight, cellHeight));
            imageView.setVisibility(View.VISIBLE);
        }
        else {
            imageView.setVisibility(View.GONE);
        }

        // When an indicator view exists, only the indicator shows the selection and the text and
        // background keep their unselected colours; without one, the selected colours are used.
        boolean showIndicator = (selectedIndicator != null);

        if (showIndicator) {
            selectedIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
        }

        if (title != null) {
            title.setText(article.title());
            title.setTextColor(selected && !showIndicator ? selectedTitleTextColor : titleTextColor);
        }
        if (summary != null) {
            String text = article.summary();
            summary.setText(text);
            // A null text hides the view, while an empty string leaves it visible.
            summary.setVisibility(text == null ? View.GONE : View.VISIBLE);
            summary.setTextColor(selected && !showIndicator ? selectedSummaryTextColor : summaryTextColor);
        }
        if (section != null) {
            String text = article.sectionTitle();
            section.setText(text);
            section.setVisibility(text == null ? View.GONE : View.VISIBLE);
            section.setTextColor(selected && !showIndicator ? selectedSectionTextColor : sectionTextColor);
        }

        PPTheme.setMaterialBackgroundColor(itemView, selected && !showIndicator ? selectedBgColor : bgColor);
    }

    int layoutResId(String name) {
        // Resolves a view id by name in the app package; getIdentifier returns 0 when no id has
        // that name.
        return itemView.getResources().getIdentifier(name, "id", itemView.getContext().getPackageName());
    }

    @Override
    public void onClick(View v) {
        if (recyclerViewDelegate != null) {
            // The tag is the token set in bindData, or null if the row has never been bound.
            recyclerViewDelegate.contentsItemClicked((PPUniquePageToken)v.getTag());
        }
    }
}
