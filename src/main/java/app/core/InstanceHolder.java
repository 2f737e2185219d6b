/*
 * Holds one process-wide SharedInstance that starts as a no-op default and is read through
 * getInstance.
 */
package app.core;

public final class InstanceHolder {

  public static SharedInstance getInstance() {
    return instance;
  }

  private static final SharedInstance defaultInstance =
      new NoOpInstance(null);
  private static volatile SharedInstance instance = defaultInstance;
}
