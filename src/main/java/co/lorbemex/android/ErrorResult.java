/*
 * State object pairing a status with an error code and a label; the base always receives 0 as its
 * second argument.
 */
package co.lorbemex.android;

public final class ErrorResult extends BaseState {
  public final int code;
  public final String label;

  public ErrorResult(int status, int code, String label) {
    super(status, 0);
    this.code = code;
    this.label = label;
  }
}
