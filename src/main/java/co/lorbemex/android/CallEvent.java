/*
 * Declares an enum with one constant whose no-argument constructor assigns its fixed string key.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Ujet incoming call events.
 */

public enum CallEvent {
  IncomingCallCanceled;

  @NonNull
  public final String key;

  CallEvent() {
    this.key = "incoming_call_canceled";
  }
}
