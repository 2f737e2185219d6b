/*
 * Small int helpers built on the fixed digit table 1 to 9.
 */
package co.lorbemex.android;

public final class IntArrays {
    public static final int[] DIGITS = {1, 2, 3, 4, 5, 6, 7, 8, 9};

    public static int decrementNonZero(int i) {
        if (i != 0) {
            return i - 1;
        }
        // Zero throws NullPointerException through throw null; for example 3 returns 2.
        throw null;
    }

    /**
     * copyPrefix(3) gives {1, 2, 3}; i above 9 or below 0 throws.
     */
    public static int[] copyPrefix(int i) {
        int[] iArr = new int[i];
        System.arraycopy(DIGITS, 0, iArr, 0, i);
        return iArr;
    }
}
