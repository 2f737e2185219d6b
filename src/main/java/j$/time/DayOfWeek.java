/*
 * Seven-constant day-of-week enum whose numeric value is ordinal plus one, so MONDAY is 1 and
 * SUNDAY is 7. n maps such a value back to a constant and o steps forward or back by a day count.
 * The field-related methods answer DAY_OF_WEEK directly and delegate other requests to the field
 * or to j_2 helpers.
 */
package j$.time;

import j$.time.temporal.ChronoUnit;
import j$.time.temporal.Temporal;
import j$.time.temporal.TemporalAccessor;
import j$.time.temporal.TemporalAdjuster;
import j$.time.temporal.o_2;
import j$.time.temporal.p;

public enum DayOfWeek implements TemporalAccessor, TemporalAdjuster {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY;
    
    /**
     * Cached once because values() returns a new array on each call; n and o index into it.
     */
    private static final DayOfWeek[] a = values();

    public static DayOfWeek n(int i) {
        // Only 1 through 7 are accepted; 0, 8 or any other value throws DateTimeException.
        if (i < 1 || i > 7) {
            throw new DateTimeException("Invalid value for DayOfWeek: " + i);
        }
        return a[i - 1];
    }

    @Override
    public final long i(j$.time.temporal.l field) {
        if (field == j$.time.temporal.a_2.DAY_OF_WEEK) {
            return (long) getValue();
        }
        // Only fields outside a_2 are asked to answer themselves; any a_2 field other than
        // DAY_OF_WEEK falls through to o_2.
        if (!(field instanceof j$.time.temporal.a_2)) {
            return field.g(this);
        }
        throw new o_2("Unsupported field: " + field);
    }

    @Override
    public final boolean m(j$.time.temporal.l field) {
        boolean z = false;
        if (!(field instanceof j$.time.temporal.a_2)) {
            // A null field yields false instead of a call on it.
            return field != null && field.h(this);
        }
        if (field == j$.time.temporal.a_2.DAY_OF_WEEK) {
            z = true;
        }
        return z;
    }

    @Override
    public final p h(j$.time.temporal.l field) {
        return field == j$.time.temporal.a_2.DAY_OF_WEEK ? field.c() : j$.time.temporal.j_2.c(this, field);
    }

    @Override
    public final int e(j$.time.temporal.l field) {
        return field == j$.time.temporal.a_2.DAY_OF_WEEK ? getValue() : j$.time.temporal.j_2.a(this, field);
    }

    public int getValue() {
        return ordinal() + 1;
    }

    public final DayOfWeek o(long days) {
        // days % 7 lies in -6..6, so adding 7 keeps the index non-negative before the final % 7.
        // For SUNDAY.o(-8): -1 + 7 + 6 = 12, and 12 % 7 = 5 gives SATURDAY.
        return a[(((int) (days % 7)) + 7 + ordinal()) % 7];
    }

    @Override
    public final Object k(j$.time.temporal.n query) {
        return query == j$.time.temporal.j_2.i() ? ChronoUnit.DAYS : j$.time.temporal.j_2.b(this, query);
    }

    @Override
    public final Temporal l(Temporal temporal) {
        // Hands this day's 1-based value and DAY_OF_WEEK to the given temporal's c and returns its
        // result.
        return temporal.c((long) getValue(), j$.time.temporal.a_2.DAY_OF_WEEK);
    }
}
