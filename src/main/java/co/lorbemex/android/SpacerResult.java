/*
 * Status object carrying only a status, passing 0 as the base's second argument.
 */
package co.lorbemex.android;

public final class SpacerResult extends BaseStatus {
  public SpacerResult(int status) {
    super(status, 0);
  }
}
