/*
 * A BaseStatus built from a single code, with the second BaseStatus argument fixed at 0.
 */
package co.lorbemex.android;

public final class FixedCodeResult extends BaseStatus {
    public FixedCodeResult(final int code) {
        super(code, 0);
    }
}
