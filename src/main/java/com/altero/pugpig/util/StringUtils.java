package com.altero.pugpig.util;

import com.altero.pugpig.app.Application;

public class StringUtils {

    // A plurals text of the app's resources for the quantity, formatted with args.
    public static String getLocalisableQuantityString(int pluralsId, int quantity, Object... args) {
        return Application.getInstance().getResources().getQuantityString(pluralsId, quantity, args);
    }
}
