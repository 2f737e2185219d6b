/*
 * Source that exposes media state updates as a Kotlin coroutine Flow.
 */
package co.lorbemex.android;

public interface StateSource {
    /**
     * Observes state updates.
     */
    kotlinx.coroutines.flow.Flow<MediaInfo> observeState();
}
