/*
 * Abstract base class whose int constructor ignores its argument and delegates to the no-argument
 * one.
 */
package co.lorbemex.android;

public abstract class BaseModel {
    public BaseModel() {
    }

    public BaseModel(int unused) {
        this();
    }
}
