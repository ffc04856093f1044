package com.altero.pugpig.util;

import android.text.TextUtils;

import com.altero.pugpig.products.lib.R;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.Period;

public class PPPeriodUtils {

    /**
     * Null, empty or unparsable input all yield defaultPeriod, which may itself be null.
     */
    public static Period periodFromString(String period, Period defaultPeriod) {
        if (!TextUtils.isEmpty(period)) {
            try {
                return Period.parse(period);
            } catch (DateTimeException e) {
                return defaultPeriod;
            }
        }
        return defaultPeriod;
    }

    public static String cycleStringFromPeriod(Period period) {
        // Only the first positive of days, months, years is described, in that order, so the other two
        // fields are ignored.
        if (period.getDays() > 0) {
            // Use a quantity string based on number of days
            return StringUtils.getLocalisableQuantityString(R.plurals.cycle_day, period.getDays(), period.getDays());

        } else if (period.getMonths() > 0) {
            // Use a quantity string based on number of months
            return StringUtils.getLocalisableQuantityString(R.plurals.cycle_month, period.getMonths(), period.getMonths());

        } else if (period.getYears() > 0) {
            // Use a quantity string based on number of years
            return StringUtils.getLocalisableQuantityString(R.plurals.cycle_year, period.getYears(), period.getYears());

        } else {
            // Fallback text is not localised; it is returned when none of the three fields is
            // above zero.
            return "non-positive cycle";
        }
    }

    /**
     * Same order and fallback rule as cycleStringFromPeriod, using the duration plurals.
     */
    public static String durationStringFromPeriod(Period period) {
        if (period.getDays() > 0) {
            // Use a quantity string based on number of days
            return StringUtils.getLocalisableQuantityString(R.plurals.duration_day, period.getDays(), period.getDays());

        } else if (period.getMonths() > 0) {
            // Use a quantity string based on number of months
            return StringUtils.getLocalisableQuantityString(R.plurals.duration_month, period.getMonths(), period.getMonths());

        } else if (period.getYears() > 0) {
            // Use a quantity string based on number of years
            return StringUtils.getLocalisableQuantityString(R.plurals.duration_year, period.getYears(), period.getYears());

        } else {
            return "non-positive duration";
        }
    }

    /**
     * True only when the period is neither negative nor zero.
     */
    public static boolean isPositive(Period period) {
        return !period.isNegative() && !period.isZero();
    }
}
