/*
 * Enumerates the kinds of request with the string key for each; the preview variants have their
 * own keys alongside the plain ones.
 */
package co.lorbemex.android;

public enum RequestType {
  PHOTO("request_photos"),
  PHOTO_PREVIEW("request_photos_preview"),
  SCREENSHOT_PREVIEW("request_screenshots_preview"),
  SCREENSHOT("request_screenshots"),
  TEXT("request_text"),
  VIDEO("request_videos"),
  VIDEO_PREVIEW("request_videos_preview"),
  VERIFY("request_verification"),
  COBROWSE("request_cobrowse");

  public final String key;

  RequestType(final String key) {
    this.key = key;
  }
}
