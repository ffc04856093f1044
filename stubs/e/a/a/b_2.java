// Stand-in for a date-time backport library's Period: an ISO-8601 period, held by java.time.Period.
package e.a.a;

import java.time.Period;
import java.time.format.DateTimeParseException;

public final class b_2 {
    private final Period period;

    private b_2(Period period) {
        this.period = period;
    }

    public static b_2 h(String text) {
        try {
            return new b_2(Period.parse(text));
        } catch (DateTimeParseException e) {
            throw new a_2(e.getMessage(), e);
        }
    }

    public int b() {
        return period.getDays();
    }

    public int c() {
        return period.getMonths();
    }

    public int d() {
        return period.getYears();
    }

    public boolean e() {
        return period.isNegative();
    }

    public boolean f() {
        return period.isZero();
    }
}
