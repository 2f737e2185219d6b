/*
 * Listener for a start signal and for events carrying a topic, data and a timestamp.
 */
package co.lorbemex.android;

import java.util.Date;

public interface TimestampedListener {
    void onEvent(String eventTopic, String eventData, Date eventTimestamp);

    void onStart();
}
