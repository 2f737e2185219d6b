/*
 * Renders an error box for a booking creation failure. ErrorMessageSection picks a path by error
 * kind: coded errors become a title and body through transactionErrorTexts, and parking errors go
 * to ParkingErrorComponent. ParkingErrorComponent builds a bolded payment message or looks up text
 * through mapParkingError. Each path ends in AnnotatedStringErrorComponent, which shows an
 * ERROR-styled Message. Text values are resolved with asString during composition, so these
 * functions must run inside a composable.
 */
package io.mitavik.ondemand.creation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import app.common.utils.asString
import app.zone.BookingConfig
import io.mitavik.ondemand.creation.CreationError
import io.mitavik.ondemand.OnDemandStrings
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedError
import io.mitavik.repo.ondemand.domain.models.ParkingNotAllowedType
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.ui.view.message.Message
import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.utils.utils.Text
import io.mitavik.utils.utils.Text.EmptyText
import io.mitavik.utils.utils.Text.ResourceText
import io.mitavik.utils.utils.Text.StringText

@Composable
internal fun AnnotatedStringErrorComponent(title: String, body: AnnotatedString) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Message(
            style = MessageStyle.ERROR,
            title = title,
            body = body,
            inlineBody = body.isEmpty(),
        )
    }
}

@Composable
internal fun ErrorMessageSection(
    error: CreationError?,
    config: BookingConfig?,
    preSelectPayment: BillingMethod? = null,
) {
    // A null error draws nothing, and the else branch below also draws nothing for any other
    // CreationError kind.
    error ?: return
    when (error) {
        is CreationError.CodedError -> {
            // The getter returns a Pair, so destructuring gives the title first and the body
            // second.
            val (title, description) = error.transactionErrorTexts
            StringErrorComponent(
                title.asString(),
                description.asString()
            )
        }
        // Prefer the card brand, fall back to the billing type
        is CreationError.ParkingError -> ParkingErrorComponent(
            error,
            config,
            preSelectPayment?.creditCard?.cardBrand
                ?: preSelectPayment?.billingType
        )
        else -> {}
    }
}

@Composable
internal fun ParkingErrorComponent(
    error: CreationError.ParkingError,
    config: BookingConfig?,
    paymentType: String? = null,
) {
    // Both conditions must hold; a PAYMENT error with no known payment type falls through to the
    // generic mapping in the else branch.
    if (error.parkingError.type == ParkingNotAllowedType.PAYMENT && paymentType != null) {
        AnnotatedStringErrorComponent(
            title = stringResource(id = OnDemandStrings.paymentErrorTitle),
            body = buildPaymentError(paymentType)
        )
    } else {
        // A missing config is treated as a non-private zone.
        val (title, description) = error.parkingError.mapParkingError(config?.isPrivateZone ?: false)
        StringErrorComponent(
            title = title.asString(),
            body = description.asString(),
        )
    }
}

@Composable
internal fun StringErrorComponent(
    title: String,
    body: String,
) {
    AnnotatedStringErrorComponent(
        title,
        AnnotatedString(body)
    )
}

@Composable
internal fun buildPaymentError(paymentType: String?) =
    buildAnnotatedString {
        append(stringResource(id = OnDemandStrings.paymentErrorPrefix))
        append(" ")
        withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
            // The fallback covers direct callers passing null; ParkingErrorComponent only calls
            // this with a non-null type.
            append(paymentType?.uppercase() ?: "Credit Card")
            append(".")
        }
        append(" ")
        append(stringResource(id = OnDemandStrings.paymentErrorSuffix))
    }

/**
 * Only the title depends on a substring match against the server message; the body is always the
 * raw message, so a wording change on that text switches the title to the literal "Error".
 */
private val CreationError.CodedError.transactionErrorTexts: Pair<Text, Text>
    get() = if (message.contains("cannot be used to start a transaction")) {
        ResourceText(OnDemandStrings.transactionErrorTitle) to StringText(message)
    } else {
        StringText("Error") to StringText(message)
    }

@Composable
internal fun ParkingNotAllowedError.mapParkingError(
    isPrivateZone: Boolean,
): Pair<Text, Text> {
    // The when is used as an expression over an enum with no else, so adding a
    // ParkingNotAllowedError constant will not compile until it gets a branch here.
    return when (this) {
        ParkingNotAllowedError.ALREADY_PARKED -> ResourceText(OnDemandStrings.alreadyParkedTitle) to ResourceText(
            OnDemandStrings.alreadyParkedMessage
        )
        ParkingNotAllowedError.BEYOND_MAX -> {
            val messageId = if (isPrivateZone) OnDemandStrings.beyondMaxMessage
            else OnDemandStrings.beyondMaxTitle
            ResourceText(OnDemandStrings.beyondMaxTitle) to ResourceText(messageId)
        }
        ParkingNotAllowedError.STOP_ACTIVE_SESSION -> ResourceText(OnDemandStrings.stopActiveSessionTitle) to ResourceText(
            OnDemandStrings.stopActiveSessionMessage
        )
        ParkingNotAllowedError.PAYMENT_NOT_ACCEPTED -> ResourceText(OnDemandStrings.paymentNotAcceptedTitle) to ResourceText(
            OnDemandStrings.paymentNotAcceptedMessage
        )
        ParkingNotAllowedError.PARKING_NOT_ALLOWED -> ResourceText(OnDemandStrings.parkingNotAllowedTitle) to ResourceText(
            OnDemandStrings.parkingNotAllowedMessage
        )
        ParkingNotAllowedError.VEHICLE_NOT_ALLOWED -> ResourceText(OnDemandStrings.vehicleNotAllowedTitle) to EmptyText
        ParkingNotAllowedError.ZONE_ERROR -> ResourceText(OnDemandStrings.zoneErrorTitle) to EmptyText
        // Unlike the other branches, this body uses the error's own message text instead of a
        // resource.
        ParkingNotAllowedError.CUSTOM_ERROR -> ResourceText(OnDemandStrings.genericErrorTitle) to StringText(
            message
        )
        ParkingNotAllowedError.EMPTY_ERROR -> ResourceText(OnDemandStrings.genericErrorTitle) to ResourceText(
            OnDemandStrings.emptyErrorMessage
        )
    }
}
