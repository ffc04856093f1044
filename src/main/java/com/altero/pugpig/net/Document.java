/*
 * One configured document: its name, its optional category and its articles, as built by PPConfig.
 */
package com.altero.pugpig.net;

import com.altero.pugpig.ui.tableofcontents.Article;

import java.util.ArrayList;

public class Document {

    private final String name;
    private final String category;
    private final ArrayList<Article> articles;

    public Document(String name, String category, ArrayList<Article> articles) {
        this.name = name;
        this.category = category;
        this.articles = articles;
    }

    public String name() {
        return name;
    }

    public String category() {
        return category;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in the document.
     */
    public ArrayList<Article> articles() {
        return articles;
    }
}
