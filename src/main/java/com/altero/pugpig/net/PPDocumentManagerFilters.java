package com.altero.pugpig.net;

import com.altero.pugpig.ui.PPConfig;

import java.util.ArrayList;

public class PPDocumentManagerFilters {

    // A fresh list of the config's documents.
    public static ArrayList<Document> availableDocuments() {
        return new ArrayList<>(PPConfig.sharedConfig().documents);
    }
}
