/*
 * Groups the values a chat screen is set up with into one immutable object whose fields are
 * assigned once, in the constructor.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ChatParams {
  final public String title;
  final public String subtitle;
  final public String message;
  /**
   * startPosition and endPosition are stored exactly as given; no ordering or range between them
   * is checked here.
   */
  final public int startPosition;
  final public int endPosition;
  final public String description;
  final public String hint;
  final public String footer;
  final public UjetPreferredChannel preferredChannel;
  final public ChatConfiguration config;

  /**
   * Only config, title and subtitle are annotated non-null, and the annotations are not enforced
   * at runtime; readers of message, description, hint, footer and preferredChannel must handle
   * null.
   */
  public ChatParams(@NonNull final ChatConfiguration config,
                    @NonNull final String title,
                    @NonNull final String subtitle,
                    @Nullable final String message,
                    final int startPosition,
                    final int endPosition,
                    @Nullable final String description,
                    @Nullable final String hint,
                    @Nullable final String footer,
                    @Nullable final UjetPreferredChannel preferredChannel) {
    this.title = title;
    this.subtitle = subtitle;
    this.message = message;
    this.startPosition = startPosition;
    this.endPosition = endPosition;
    this.description = description;
    this.hint = hint;
    this.footer = footer;
    this.preferredChannel = preferredChannel;
    this.config = config;
  }
}
