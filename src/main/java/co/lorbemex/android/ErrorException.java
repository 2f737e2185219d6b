/*
 * Exception that carries a message and passes the fixed code 2 to SdkException.
 */
package co.lorbemex.android;

public final class ErrorException extends SdkException {

  public ErrorException(String message) {
    super(message, 2);
  }
}
