/*
 * Parses config.json from the app's assets on the first sharedConfig() call into tabs, category
 * filters, documents with their articles, audio items and the raw Theme object that PPTheme reads.
 * Application.context() must already be set before that first call. Bad JSON or any missing
 * required key ends in an IllegalStateException.
 */
package com.altero.pugpig.ui;

import android.net.Uri;

import com.altero.pugpig.app.Application;
import com.altero.pugpig.documentfilters.PPCategoryDocumentFilter;
import com.altero.pugpig.documentfilters.PPDocumentFilter;
import com.altero.pugpig.net.Document;
import com.altero.pugpig.net.datasource.PPUniquePageToken;
import com.altero.pugpig.ui.tableofcontents.Article;
import com.altero.pugpig.util.Dictionary;
import com.altero.pugpig.util.URLUtils;
import com.altero.pugpigaudio.domain.AudioItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

// The app's config, read once from assets/config.json.
public class PPConfig {

    private static PPConfig shared;

    public URL configURL;
    public final ArrayList<Dictionary> tabs = new ArrayList<>();
    public final ArrayList<PPDocumentFilter> filters = new ArrayList<>();
    public final ArrayList<Document> documents = new ArrayList<>();
    public final ArrayList<AudioItem> audioItems = new ArrayList<>();
    JSONObject theme;

    public static PPConfig sharedConfig() {
        if (shared == null) {
            shared = new PPConfig();
        }
        return shared;
    }

    private PPConfig() {
        try (InputStream in = Application.context().getAssets().open("config.json")) {
            configURL = new URL("file:///android_asset/config.json");
            // The \A delimiter makes next() return the whole stream as one token.
            JSONObject o = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // getJSONObject, getJSONArray and getString throw on missing keys, so Theme, Tabs,
            // Filters, Documents, Audio, each Name, Articles, Title and source are required; the
            // optString keys are optional.
            theme = o.getJSONObject("Theme");
            JSONArray a = o.getJSONArray("Tabs");
            for (int i = 0; i < a.length(); i++) {
                tabs.add(new Dictionary(a.getJSONObject(i)));
            }
            a = o.getJSONArray("Filters");
            for (int i = 0; i < a.length(); i++) {
                JSONObject f = a.getJSONObject(i);
                // A missing Category stays null, and a filter with a null category passes every
                // document.
                filters.add(new PPCategoryDocumentFilter(f.getString("Name"), f.optString("Category", null)));
            }
            a = o.getJSONArray("Documents");
            for (int i = 0; i < a.length(); i++) {
                JSONObject d = a.getJSONObject(i);
                String name = d.getString("Name");
                JSONArray as = d.getJSONArray("Articles");
                ArrayList<Article> articles = new ArrayList<>();
                for (int p = 0; p < as.length(); p++) {
                    JSONObject t = as.getJSONObject(p);
                    String img = t.optString("Image", null);
                    // The page number is the article's index within its document, so numbering
                    // restarts at 0 for each document. An image text that does not form a URL
                    // becomes null.
                    articles.add(new Article(new PPUniquePageToken(name, p), p, t.getString("Title"), t.optString("Summary", null),
                        t.optString("Section", null), img == null ? null : URLUtils.URLWithString(img, configURL)));
                }
                documents.add(new Document(name, d.optString("Category", null), articles));
            }
            a = o.getJSONArray("Audio");
            for (int i = 0; i < a.length(); i++) {
                JSONObject m = a.getJSONObject(i);
                // AudioItem receives the whole JSON entry as well as the parsed source.
                audioItems.add(new AudioItem(Uri.parse(m.getString("source")), m));
            }
        } catch (Exception e) {
            // Any failure, including a missing asset, is rethrown with its cause, so no
            // half-filled config is returned.
            throw new IllegalStateException("Bad config.json", e);
        }
    }

    // The first tab of that type and name (any name when name is null), else null.
    public Dictionary tab(String type, String name) {
        // The first match in config order wins, so a later tab with the same type and name is
        // never found; type must not be null.
        for (Dictionary t : tabs) {
            if (type.equals(t.stringForKey("Type")) && (name == null || name.equals(t.stringForKey("Name")))) {
                return t;
            }
        }
        return null;
    }
}
