/*
 * Exposes a Kotlin Flow of BaseState values for observers to collect.
 */
package co.lorbemex.android;

public interface StateFlowProvider {
    kotlinx.coroutines.flow.Flow<BaseState> observeState();
}
