/*
 * Returns 0, 1, 2 and so on from an AtomicInteger, so concurrent next calls each get a different
 * id until the int wraps.
 */
package co.lorbemex.android;

import java.util.concurrent.atomic.AtomicInteger;

public final class ChatLocalIdGenerator {
    public final AtomicInteger counter = new AtomicInteger(0);

    public int next() {
        return counter.getAndIncrement();
    }
}
