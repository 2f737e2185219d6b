/*
 * State object carrying a status and a label, with 0 passed as the base's second argument.
 */
package co.lorbemex.android;

public final class LabelledResult extends BaseState {
  public final String label;

  public LabelledResult(int status, String label) {
    super(status, 0);
    this.label = label;
  }
}
