package com.altero.pugpig.util;

import android.text.TextUtils;

import com.altero.pugpig.products.lib.R;

import e.a.a.a_2;
import e.a.a.b_2;

public class PPPeriodUtils {

    /**
     * Null, empty or unparsable input all yield defaultPeriod, which may itself be null.
     */
    public static b_2 periodFromString(String period, b_2 defaultPeriod) {
        if (!TextUtils.isEmpty(period)) {
            try {
                return b_2.h(period);
            } catch (a_2 e) {
                return defaultPeriod;
            }
        }
        return defaultPeriod;
    }

    public static String cycleStringFromPeriod(b_2 period) {
        // Only the first positive of b(), c(), d() is described, in that order, so the other two
        // fields are ignored.
        if (period.b() > 0) {
            // Use a quantity string based on number of days
            return StringUtils.getLocalisableQuantityString(R.plurals.cycle_day, period.b(), period.b());

        } else if (period.c() > 0) {
            // Use a quantity string based on number of months
            return StringUtils.getLocalisableQuantityString(R.plurals.cycle_month, period.c(), period.c());

        } else if (period.d() > 0) {
            // Use a quantity string based on number of years
            return StringUtils.getLocalisableQuantityString(R.plurals.cycle_year, period.d(), period.d());

        } else {
            // Fallback text is not localised; it is returned when none of the three fields is
            // above zero.
            return "non-positive cycle";
        }
    }

    /**
     * Same order and fallback rule as cycleStringFromPeriod, using the duration plurals.
     */
    public static String durationStringFromPeriod(b_2 period) {
        if (period.b() > 0) {
            // Use a quantity string based on number of days
            return StringUtils.getLocalisableQuantityString(R.plurals.duration_day, period.b(), period.b());

        } else if (period.c() > 0) {
            // Use a quantity string based on number of months
            return StringUtils.getLocalisableQuantityString(R.plurals.duration_month, period.c(), period.c());

        } else if (period.d() > 0) {
            // Use a quantity string based on number of years
            return StringUtils.getLocalisableQuantityString(R.plurals.duration_year, period.d(), period.d());

        } else {
            return "non-positive duration";
        }
    }

    /**
     * True only when both e() and f() are false.
     */
    public static boolean isPositive(b_2 period) {
        return !period.e() && !period.f();
    }
}
