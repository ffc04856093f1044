/*
 * Owns one RecyclerView and a BoltRecyclerViewAdapter whose item list it fills from a document's
 * articles. setDocument replaces the items and clears the selection. Image requests decode on two
 * shared daemon threads and are applied back on the main thread. A tap becomes the selected
 * article. An image is read from the app's assets when its URL points under /android_asset/,
 * otherwise from the URL's own stream, and is subsampled and cropped to the requested size.
 */
package com.altero.pugpig.ui.tableofcontents.bolt;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.altero.pugpig.net.Document;
import com.altero.pugpig.net.datasource.PPUniquePageToken;
import com.altero.pugpig.ui.PPAbstractTableOfContentsProvider;
import com.altero.pugpig.ui.Size;
import com.altero.pugpig.ui.tableofcontents.Article;
import com.altero.pugpig.ui.tableofcontents.RecyclerViewDelegate;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Lists a document's articles, one bolt_toc_cell each; a tap selects the article.
public class BoltTableOfContents extends PPAbstractTableOfContentsProvider implements RecyclerViewDelegate {

    /**
     * Two threads bound how many images decode at once, and daemon threads let the process exit
     * without shutting the pool down.
     */
    private static final ExecutorService loader = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });

    private final BoltRecyclerViewAdapter adapter = new BoltRecyclerViewAdapter(this, this, "bolt_toc_cell");
    private RecyclerView recyclerView;

    @Override
    public String themeNamespace() {
        return "Bolt";
    }

    public View createView(Context context) {
        // The view is built once and reused, so later calls return the same RecyclerView.
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            recyclerView.setAdapter(adapter);
        }
        return recyclerView;
    }

    public void setDocument(Document document) {
        // The adapter's own list is edited in place. The selection is reset afterwards because its
        // token belonged to the previous document.
        adapter.items().clear();
        if (document != null) {
            adapter.items().addAll(document.articles());
        }
        adapter.setSelectedArticle(null);
    }

    @Override
    public void loadImageViewForPageNumber(ImageView imageView, int pageNumber, Size size) {
        // Clearing first means a recycled cell never shows the previous row's image while the new
        // one loads, or when this article has none.
        imageView.setImageDrawable(null);
        // Takes the first article with this page number that has an image; with no match, nothing
        // is loaded.
        URL src = adapter.items().stream().filter(a -> a.pageNumber() == pageNumber && a.imageUrl() != null)
            .map(Article::imageUrl).findFirst().orElse(null);
        if (src == null) {
            return;
        }
        // A late image lands only if the view still shows this request.
        imageView.setTag(src);
        AssetManager assets = imageView.getContext().getAssets();
        // The assets and the main-thread handler are fetched on the calling thread, so the worker
        // needs only them, the URL and the size.
        Handler main = new Handler(Looper.getMainLooper());
        loader.execute(() -> {
            Bitmap bitmap = decode(assets, src, size);
            // The result is applied on the main thread, because views may only be touched there.
            main.post(() -> {
                if (bitmap != null && imageView.getTag() == src) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static Bitmap decode(AssetManager assets, URL url, Size size) {
        String path = url.getPath();
        boolean asset = "file".equals(url.getProtocol()) && path.startsWith("/android_asset/");
        try (InputStream in = asset ? assets.open(path.substring(15)) : url.openStream()) {
            byte[] data = in.readAllBytes();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight, without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            // Subsampled while still covering the size, then cropped to it.
            opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / size.width, opts.outHeight / size.height));
            opts.inJustDecodeBounds = false;
            // A 1200x800 image for a 300x300 cell gives min(4, 2) = 2, so the decode is 600x400,
            // then cropped to 300x300. A zero width or height makes the division throw, which the
            // catch turns into null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            // OPTIONS_RECYCLE_INPUT frees the decoded bitmap once the cropped copy exists.
            return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, size.width, size.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (IOException | RuntimeException e) {
            // Any read or decode failure is logged with the URL and gives null, so the cell stays
            // empty.
            Log.w("TOC", url.toString(), e);
            return null;
        }
    }

    @Override
    public void contentsItemClicked(PPUniquePageToken token) {
        // A tap only marks that article as selected in the adapter; nothing here opens a page.
        adapter.setSelectedArticle(token);
    }
}
