/*
 * Supplies Bolt table-of-contents rows: each Article in items is bound to a BoltRecyclerViewHolder
 * inflated from a layout named at construction. View creation and binding both run inside the
 * provider's theme namespace, so the holder's theme lookups use that namespace. The selected
 * article token decides which row is drawn as selected.
 */
package com.altero.pugpig.ui.tableofcontents.bolt;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpig.net.datasource.PPUniquePageToken;
import com.altero.pugpig.ui.PPAbstractTableOfContentsProvider;
import com.altero.pugpig.ui.PPTheme;
import com.altero.pugpig.ui.tableofcontents.Article;
import com.altero.pugpig.ui.tableofcontents.RecyclerViewDelegate;

import java.util.ArrayList;

class BoltRecyclerViewAdapter extends RecyclerView.Adapter<BoltRecyclerViewHolder> {

    private final RecyclerViewDelegate recyclerViewDelegate;
    private PPAbstractTableOfContentsProvider tocProvider;

    private final ArrayList<Article> items                 = new ArrayList<>();
    private PPUniquePageToken    selectedArticleToken   = null;
    /**
     * Static, so every adapter shares it; each constructor resets it to -1, and the id is then
     * resolved once by name on the next onCreateViewHolder.
     */
    private static int           articleLayoutResId     = -1;
    private static String        articleLayoutName;

    BoltRecyclerViewAdapter(RecyclerViewDelegate delegate, PPAbstractTableOfContentsProvider provider, String layoutName) {
        recyclerViewDelegate = delegate;
        tocProvider = provider;
        articleLayoutName = layoutName;
        articleLayoutResId = -1;
    }

    @Override
    public int getItemCount() {
        return items().size();
    }

    ArrayList<Article> items() {
        return items;
    }

    @Override
    public void onBindViewHolder(BoltRecyclerViewHolder holder, int position) {
        Article article = items().get(position);
        PPUniquePageToken token = article.token();

        PPTheme.currentTheme().pushThemeNamespace(tocProvider.themeNamespace());
        // A row is selected only when its token is non-null and equals the selected token, so no
        // row is selected while no selection is set.
        holder.bindData(article, token != null && token.equals(selectedArticleToken));
        PPTheme.currentTheme().popThemeNamespace(tocProvider.themeNamespace());
    }

    @Override
    public BoltRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (articleLayoutResId == -1) {
            // The layout name given to the constructor is looked up as a layout resource in the
            // app package.
            articleLayoutResId = parent.getResources().getIdentifier(articleLayoutName, "layout", parent.getContext().getPackageName());
        }

        PPTheme.currentTheme().pushThemeNamespace(tocProvider.themeNamespace());
        BoltRecyclerViewHolder holder = new BoltRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(articleLayoutResId, null), viewType, recyclerViewDelegate);
        PPTheme.currentTheme().popThemeNamespace(tocProvider.themeNamespace());
        return holder;
    }

    void setSelectedArticle(PPUniquePageToken token) {
        selectedArticleToken = token;
        // Rebinds every row so that both the old and the new selected row redraw.
        notifyDataSetChanged();
    }
}
