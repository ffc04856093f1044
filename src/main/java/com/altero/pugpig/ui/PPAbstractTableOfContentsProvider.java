package com.altero.pugpig.ui;

// Base of the contents providers; their cells read the theme under themeNamespace().
public abstract class PPAbstractTableOfContentsProvider {

    public abstract String themeNamespace();
}
