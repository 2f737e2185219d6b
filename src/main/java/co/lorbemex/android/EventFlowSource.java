/*
 * Source of IntValueHolder values exposed as a Kotlin coroutines Flow.
 */
package co.lorbemex.android;

public interface EventFlowSource {
    kotlinx.coroutines.flow.Flow<IntValueHolder> observe();
}
