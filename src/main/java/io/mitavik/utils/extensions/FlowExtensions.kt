package io.mitavik.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Combines two [StateFlow]s into state flow.
 *
 * @receiver first state flow to combine.
 * @param otherFlow second state flow to combine.
 * @param scope [CoroutineScope] for conversion from [Flow] to [StateFlow].
 * @param sharingStarted [SharingStarted] strategy for enabling and disabling shared input flow.
 * @param transform transformation function that creates one output value from two input values.
 */
fun <T1, T2, R> StateFlow<T1>.combineState(
    otherFlow: StateFlow<T2>,
    scope: CoroutineScope,
    sharingStarted: SharingStarted = SharingStarted.Eagerly,
    transform: (T1, T2) -> R,
): StateFlow<R> = combine(this, otherFlow) { first, second -> transform(first, second) }
    .stateIn(scope, sharingStarted, transform(value, otherFlow.value))
