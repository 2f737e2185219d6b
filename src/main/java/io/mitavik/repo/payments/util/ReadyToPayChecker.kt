/*
 * Suspending check of whether Google Pay reports that it is ready to pay.
 */
package io.mitavik.repo.payments.util

interface ReadyToPayChecker {
    suspend fun isReadyToPay2(): Boolean
}
