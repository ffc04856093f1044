/*
 * applyToDocuments builds a new list and leaves the input untouched. The result keeps the input
 * order.
 */
package com.altero.pugpig.documentfilters;

import com.altero.pugpig.net.Document;

import java.util.ArrayList;

// A configured filter: lets through the documents of its category, or all when it has none.
public class PPCategoryDocumentFilter implements PPDocumentFilter {

    private final String name;
    private final String category;

    public PPCategoryDocumentFilter(String name, String category) {
        this.name = name;
        this.category = category;
    }

    @Override
    public String displayName() {
        return name;
    }

    @Override
    public ArrayList<Document> applyToDocuments(ArrayList<Document> documents) {
        ArrayList<Document> out = new ArrayList<>();
        for (Document d : documents) {
            // The match is case-sensitive: category "News" keeps "News" but drops "news". A
            // document with a null category passes only a filter whose own category is null.
            if (category == null || category.equals(d.category())) {
                out.add(d);
            }
        }
        return out;
    }
}
