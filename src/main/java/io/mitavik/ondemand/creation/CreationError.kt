/*
 * Models a creation failure as one of three cases: a code with a message, a parking refusal, or a
 * ticket takeover display error. It is marked stable for Compose.
 */
package io.mitavik.ondemand.creation

import androidx.compose.runtime.Stable
import io.mitavik.api.utils.DisplayError
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError

@Stable
sealed class CreationError {
    data class CodedError(val code: String, val message: String) : CreationError()

    data class ParkingError(val parkingError: ParkingNotAllowedError) : CreationError()

    data class TicketTakeoverError(val displayError: DisplayError) : CreationError()
}
