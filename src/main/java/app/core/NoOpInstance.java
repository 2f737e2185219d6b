/*
 * SharedInstance that does nothing and ignores the event passed to it.
 */
package app.core;

final class NoOpInstance implements SharedInstance {
  NoOpInstance(ViewEvent noOpEvent) {
    // noop
  }
}
