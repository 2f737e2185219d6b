/*
 * Thread-safe list of log events: every method locks the buffer. getItems returns the live list,
 * while getCachedItems returns a copy.
 */
package co.lorbemex.android;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class EventBuffer {

    public ArrayList items = new ArrayList<>();

    public final synchronized List<LogEventBuilder> getItems() {
        return items;
    }

    public final synchronized void add(LogEventBuilder event) {
        items.add(event);
    }

    /**
     * A copy of the buffered entries, safe to send while new entries arrive.
     */
    public final synchronized List<LogEventBuilder> getCachedItems() {
        return new ArrayList<LogEventBuilder>(items);
    }

    public final synchronized void reset() {
        items.clear();
    }

    /**
     * Removes the items at indices below size. Example: five items and size 2 leave the last
     * three. A size of zero or less removes none, and a size beyond the length removes all.
     */
    public final synchronized void removeFirst(int size) {
        final ArrayList items = this.items;
        final ArrayList firstItems = new ArrayList<>();
        int index = 0;
        for (Object item : items) {
            final int next = index + 1;
            // The index only goes negative after int overflow.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            if (index < size) {
                firstItems.add(item);
            }
            index = next;
        }
        final List<LogEventBuilder> toRemove = CollectionsKt.toList(firstItems);
        this.items.removeAll(toRemove);
    }

}
