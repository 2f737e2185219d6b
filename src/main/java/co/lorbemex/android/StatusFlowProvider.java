/*
 * Exposes a Kotlin Flow of BaseStatus values for observers to collect.
 */
package co.lorbemex.android;

public interface StatusFlowProvider {
    kotlinx.coroutines.flow.Flow<BaseStatus> observeStatus();
}
