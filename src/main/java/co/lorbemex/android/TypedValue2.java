/*
 * Mutable holder for an int type tag and a string value, with no behavior.
 */
package co.lorbemex.android;

public final class TypedValue2 {
	public int type;
	public String value;
}
