/*
 * Immutable span of time stored as whole seconds in a, plus a nanosecond part in b. Every factory
 * funnels through c(seconds, nanos) after normalizing b into 0..999,999,999, so negative spans
 * carry a negative a and a positive b. That normal form is what compareTo, equals, toMillis and
 * toString depend on. Checked arithmetic from a_2 makes overflow throw ArithmeticException.
 */
package j$.time;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.regex.Pattern;

public final class Duration implements Comparable, Serializable {
    /**
     * Shared zero instance; c(long, int) returns it for zero seconds and zero nanos, and toString
     * detects it by identity.
     */
    public static final Duration c = new Duration(0, 0);
    private final long a;
    private final int b;

    static {
        BigInteger.valueOf(1000000000L);
        Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)D)?(T(?:([-+]?[0-9]+)H)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)(?:[.,]([0-9]{0,9}))?S)?)?", 2);
    }

    @Override
    public final int compareTo(Object obj) {
        Duration duration = (Duration) obj;
        int compare = Long.compare(this.a, duration.a);
        // Seconds decide first; the nano difference cannot overflow, since both values lie in
        // 0..999,999,999.
        return compare != 0 ? compare : this.b - duration.b;
    }

    public static Duration i(long seconds) {
        return c(seconds, 0);
    }

    public static Duration ofSeconds(long seconds, long nanoAdjustment) {
        // Floor division and floor modulus move whole seconds out of the adjustment. For
        // ofSeconds(3, -1), -1 floors to -1 second with 999,999,999 nanos left, giving 2 s plus
        // 999,999,999 ns.
        return c(j$.com.android.tools.r8.a_2.d(seconds, j$.com.android.tools.r8.a_2.h(nanoAdjustment, 1000000000L)),
                (int) j$.com.android.tools.r8.a_2.f(nanoAdjustment, 1000000000L));
    }

    public static Duration ofMillis(long millis) {
        long seconds = millis / 1000;
        int remainder = (int) (millis % 1000);
        // Java's % keeps the dividend's sign, so a negative remainder borrows a second. For
        // ofMillis(-1): seconds 0, remainder -1, which becomes -1 s plus 999,000,000 ns.
        if (remainder < 0) {
            remainder += 1000;
            seconds--;
        }
        // A remainder of at most 999 times 1,000,000 still fits in int.
        return c(seconds, remainder * 1000000);
    }

    public static Duration h(long nanos) {
        long seconds = nanos / 1000000000;
        int remainder = (int) (nanos % 1000000000);
        // Same borrow as ofMillis: h(-1) becomes -1 s plus 999,999,999 ns.
        if (remainder < 0) {
            seconds--;
            remainder = (int) (((long) remainder) + 1000000000);
        }
        return c(seconds, remainder);
    }

    private static Duration c(long seconds, int nanos) {
        // OR-ing both parts is zero only when each is zero, so every zero span shares the one
        // instance.
        return (seconds | ((long) nanos)) == 0 ? c : new Duration(seconds, nanos);
    }

    private Duration(long seconds, int nanos) {
        this.a = seconds;
        this.b = nanos;
    }

    public final long g() {
        return this.a;
    }

    public final int e() {
        return this.b;
    }

    public long toMillis() {
        // Scales seconds with an overflow check, then adds whole milliseconds from the nanos. -1 s
        // plus 999,999,999 ns gives -1000 + 999 = -1.
        return j$.com.android.tools.r8.a_2.d(j$.com.android.tools.r8.a_2.g(this.a, 1000), this.b / 1000000);
    }

    public final long j() {
        // Total nanoseconds; throws ArithmeticException once the value leaves the long range.
        return j$.com.android.tools.r8.a_2.d(j$.com.android.tools.r8.a_2.g(this.a, 1000000000), (long) this.b);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Duration)) {
            return false;
        }
        Duration duration = (Duration) obj;
        if (this.a == duration.a && this.b == duration.b) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        long seconds = this.a;
        // Folds the 64-bit seconds into 32 bits and mixes in the nanos times 51.
        return this.b * 51 + (int) (seconds ^ (seconds >>> 32));
    }

    @Override
    public final String toString() {
        if (this == c) {
            return "PT0S";
        }
        long seconds = this.a;
        long hours = seconds / 3600;
        int minutes = (int) ((seconds % 3600) / 60);
        int secs = (int) (seconds % 60);
        StringBuilder sb = new StringBuilder(24);
        sb.append("PT");
        // Hours and minutes come from truncating division, so for negative spans they carry the
        // minus sign themselves.
        if (hours != 0) {
            sb.append(hours);
            sb.append('H');
        }
        if (minutes != 0) {
            sb.append(minutes);
            sb.append('M');
        }
        int nanos = this.b;
        // A span of whole minutes or hours stops here, so 3600 s prints PT1H without a seconds
        // part.
        if (secs == 0 && nanos == 0 && sb.length() > 2) {
            return sb.toString();
        }
        if (secs >= 0 || nanos <= 0) {
            sb.append(secs);
        } else if (secs == -1) {
            sb.append("-0");
        } else {
            sb.append(secs + 1);
        }
        if (nanos > 0) {
            int length = sb.length();
            if (secs < 0) {
                // Adding 1,000,000,000, or taking 2,000,000,000 minus nanos when negative, keeps
                // the fraction's leading zeros behind a leading 1 digit. Trailing zeros are then
                // cut and that 1 is overwritten with the dot. For -1 s plus 500,000,000 ns: PT-0
                // plus 1500000000 becomes PT-015, then PT-0.5S.
                sb.append(2000000000 - ((long) nanos));
            } else {
                sb.append(((long) nanos) + 1000000000);
            }
            while (sb.charAt(sb.length() - 1) == '0') {
                sb.setLength(sb.length() - 1);
            }
            sb.setCharAt(length, '.');
        }
        sb.append('S');
        return sb.toString();
    }
}
