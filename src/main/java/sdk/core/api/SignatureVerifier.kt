/*
 * Checks a signature over bytes; annotated for worker threads.
 */
package sdk.core.api

import androidx.annotation.WorkerThread

interface SignatureVerifier {
    @WorkerThread
    fun verifySignature(data: ByteArray, signature: ByteArray): Boolean
}
