/*
 * Suspends the calling coroutine until a Play Services Task completes, then resumes it with the
 * task's result or throws its failure.
 */
package io.mitavik.utils.extensions

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend inline fun <reified T> Task<T>.awaitTask(): T =
    suspendCancellableCoroutine { cont ->
        addOnCompleteListener {
            if (it.isSuccessful) {
                try {
                    cont.resume(it.result)
                } catch (e: Exception) {
                    cont.resumeWithException(e)
                }
            } else {
                try {
                    // A failed task is cast to a non-null Exception; if it carries none, the cast
                    // throws and the catch resumes with that error instead.
                    cont.resumeWithException(it.exception as Exception)
                } catch (e: Exception) {
                    cont.resumeWithException(e)
                }
            }
        }
    }
