/*
 * Holds the shared LogUtil INSTANCE, captured when the holder is constructed.
 */
package co.lorbemex.android;

public final class ComponentHolder {
  public final LogUtil store;

  public ComponentHolder() {
    store = LogUtil.INSTANCE;
  }
}
