/*
 * One contents entry as PPConfig builds it: a page token, a page number within the document and a
 * title, plus the optional fields.
 */
package com.altero.pugpig.ui.tableofcontents;

import com.altero.pugpig.net.datasource.PPUniquePageToken;

import java.net.URL;

// summary, sectionTitle and imageUrl may be null.
public class Article {

    private final PPUniquePageToken token;
    /**
     * The page number is kept beside the token so that images can be looked up by number; PPConfig
     * gives it the same value as the token's page number.
     */
    private final int pageNumber;
    private final String title;
    private final String summary;
    private final String sectionTitle;
    private final URL imageUrl;

    public Article(PPUniquePageToken token, int pageNumber, String title, String summary, String sectionTitle, URL imageUrl) {
        this.token = token;
        this.pageNumber = pageNumber;
        this.title = title;
        this.summary = summary;
        this.sectionTitle = sectionTitle;
        this.imageUrl = imageUrl;
    }

    public PPUniquePageToken token() {
        return token;
    }

    public int pageNumber() {
        return pageNumber;
    }

    public String title() {
        return title;
    }

    public String summary() {
        return summary;
    }

    public String sectionTitle() {
        return sectionTitle;
    }

    public URL imageUrl() {
        return imageUrl;
    }
}
