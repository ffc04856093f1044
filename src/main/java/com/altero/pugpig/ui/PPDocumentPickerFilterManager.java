package com.altero.pugpig.ui;

import com.altero.pugpig.documentfilters.PPDocumentFilter;
import com.altero.pugpig.net.Document;

import java.util.ArrayList;

// A picker of document filters; it sends event 2 when the user picks one.
public interface PPDocumentPickerFilterManager extends Control {

    void addFilter(PPDocumentFilter filter);

    PPDocumentFilter currentFilter();

    int currentFilterIndex();

    ArrayList<Document> documentsForFilterIndex(int idx);

    int filterIndexForDisplayName(String name);

    void reset();

    void setCurrentFilterIndex(int filterIndex);
}
