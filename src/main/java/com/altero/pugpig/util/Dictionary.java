package com.altero.pugpig.util;

import org.json.JSONObject;

public class Dictionary {

    private final JSONObject json;

    public Dictionary(JSONObject json) {
        this.json = json;
    }

    // Null when the key is missing.
    public String stringForKey(String key) {
        return json.optString(key, null);
    }
}
