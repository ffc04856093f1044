package com.altero.pugpig.util;

import java.net.MalformedURLException;
import java.net.URL;

public class URLUtils {

    // A relative text resolves against base; null when it is no URL.
    public static URL URLWithString(String text, URL base) {
        try {
            return new URL(base, text);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static boolean isFileURL(URL url) {
        return url != null && "file".equals(url.getProtocol());
    }
}
