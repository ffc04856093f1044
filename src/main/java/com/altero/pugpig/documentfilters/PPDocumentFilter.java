package com.altero.pugpig.documentfilters;

import com.altero.pugpig.net.Document;

import java.util.ArrayList;

public interface PPDocumentFilter {

    String displayName();

    // The documents that pass, in their order.
    ArrayList<Document> applyToDocuments(ArrayList<Document> documents);
}
