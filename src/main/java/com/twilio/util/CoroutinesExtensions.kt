/*
 * Builds a child scope whose job comes from jobFactory with the receiver's job as parent, a
 * SupervisorJob by default, so cancelling the receiver cancels it; entries in context override the
 * receiver's.
 */
package com.twilio.util

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.newCoroutineContext

@OptIn(ExperimentalCoroutinesApi::class)
fun CoroutineScope.newChildCoroutineScope(
    context: CoroutineContext = EmptyCoroutineContext,
    jobFactory: (Job?) -> Job = ::SupervisorJob,
): CoroutineScope = CoroutineScope(newCoroutineContext(context + jobFactory(coroutineContext.job)))
