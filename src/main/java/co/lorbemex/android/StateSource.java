package co.lorbemex.android;

public interface StateSource {
    /**
     * Observes state updates.
     */
    kotlinx.coroutines.flow.d_2<MediaInfo> observeState();
}
