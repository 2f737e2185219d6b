/*
 * Static long arithmetic with overflow checks and floor rounding, an atomic set-if-null helper,
 * and three factories that pair two functions. Duration relies on d, f, g and h to split and
 * recombine seconds and nanoseconds, so any overflow there surfaces as ArithmeticException.
 */
package j$.com.android.tools.r8;

import j$.util.function.D;
import j$.util.function.G_2;
import j$.util.function.V_2;
import j$.util.function.Y_2;
import j$.util.function.i;
import j$.util.function.l;

import sun.misc.Unsafe;

public abstract class a_2 {
    public static i a(l first, l second) {
        // getClass() is called only to throw NullPointerException when second is null, before any
        // pair is built; first is not checked.
        second.getClass();
        return new i(first, second);
    }

    public static D b(G_2 first, G_2 second) {
        second.getClass();
        return new D(first, second);
    }

    public static V_2 c(Y_2 first, Y_2 second) {
        second.getClass();
        return new V_2(first, second);
    }

    /**
     * Addition that throws on overflow: the sum is returned when x and y differ in sign, or when
     * the sum keeps x's sign.
     */
    public static long d(long x, long y) {
        long sum = x + y;
        if (((y ^ x) < 0 ? 1 : 0) != 0 || ((x ^ sum) >= 0 ? 1 : 0) != 0) {
            return sum;
        }
        throw new ArithmeticException();
    }

    /**
     * Stores value only if the slot is null. The loop retries while the slot still reads null
     * after a failed compare-and-swap, and it returns false once another value is found there.
     */
    public static boolean e(Unsafe unsafe, Object target, long offset, Object value) {
        do {
            if (unsafe.compareAndSwapObject(target, offset, null, value)) {
                return true;
            }
        } while (unsafe.getObject(target, offset) == null);
        return false;
    }

    /**
     * Floor modulus, whose result takes y's sign: f(-7, 2) gives remainder -1, and since the signs
     * differ it returns -1 + 2 = 1.
     */
    public static long f(long x, long y) {
        long remainder = x % y;
        if (remainder == 0) {
            return 0;
        }
        if ((((x ^ y) >> 63) | 1) <= 0) {
            return remainder + y;
        }
        return remainder;
    }

    /**
     * Multiplication that throws on overflow. A leading-zero total above 65 proves the product
     * fits; otherwise dividing the product back by x confirms it.
     */
    public static long g(long x, long y) {
        int numberOfLeadingZeros = Long.numberOfLeadingZeros(x);
        int leadingZeros = numberOfLeadingZeros + Long.numberOfLeadingZeros(~x);
        int numberOfLeadingZeros2 = leadingZeros + Long.numberOfLeadingZeros(y);
        int numberOfLeadingZeros3 = Long.numberOfLeadingZeros(~y) + numberOfLeadingZeros2;
        if (numberOfLeadingZeros3 > 65) {
            return x * y;
        }
        if ((numberOfLeadingZeros3 >= 64 && (y != Long.MIN_VALUE ? 1 : 0 | (x >= 0 ? 1 : 0)) != 0) && (x == 0 || x * y / x == y)) {
            return x * y;
        }
        throw new ArithmeticException();
    }

    /**
     * Floor division: h(-7, 2) gives quotient -3 with a nonzero remainder and differing signs, so
     * it returns -4.
     */
    public static long h(long x, long y) {
        long quotient = x / y;
        if (x - (y * quotient) != 0) {
            if (((x ^ y) >> 63) < 0) {
                return quotient - 1;
            }
        }
        return quotient;
    }

    /**
     * Subtraction that throws on overflow when x and y differ in sign and the difference loses x's
     * sign.
     */
    public static long i(long x, long y) {
        long difference = x - y;
        if ((((y ^ x) >= 0 ? 1 : 0) | ((x ^ difference) >= 0 ? 1 : 0)) != 0) {
            return difference;
        }
        throw new ArithmeticException();
    }
}
