/*
 * Polls the call service every five seconds for as long as its audio is not in communication mode.
 * Once communication mode is seen, it ends the call as interrupted.
 */
package co.lorbemex.android

import co.lorbemex.android.service.UjetCallService

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScheduleCallServiceCoroutine(private val service: UjetCallService) {

    suspend fun invokeSuspend() {
        // Each check waits five seconds first, so the first check comes five seconds after the
        // start.
        delay(5000)
        if (service.isAudioInCommunicationMode) {
            // Reaching communication mode ends the call through the service's static helper and
            // stops the loop.
            UjetCallService.endInterruptedCall(service)
        } else {
            // Check again after the next delay
            service.callStateJob = AppScope.scope.launch(CoroutineErrorHandler(CoroutineExceptionHandler.Key)) {
                ScheduleCallServiceCoroutine(service).invokeSuspend()
            }
        }
    }
}
