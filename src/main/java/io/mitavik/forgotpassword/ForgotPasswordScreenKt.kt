/*
 * Draws a forgot-password form under a back-button scaffold and turns a caller-owned view state
 * into field errors and a loading button. The screen holds no business logic. Typing updates a
 * remembered local FormState and is also forwarded through fillEmailAction, the button calls
 * sendLinkAction, and back calls unwindAction. Because the view state is read through a State
 * holder, recomposition follows its changes, and resolveErrorMessage maps its status to the text
 * under the field.
 */
package io.mitavik.forgotpassword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import ui.buttonicons.MitaVikButton
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.forgotpassword.models.ForgotPasswordResultType
import io.mitavik.forgotpassword.screen.ForgotPasswordViewState
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.ui.components.FormState
import io.mitavik.ui.components.InputField
import io.mitavik.forgotpassword.models.ForgotPasswordStatus
import app.theme.AppTheme

/**
 * The caller owns forgotPasswordState and nothing here writes to it, so any change in status or
 * loading must come from the caller reacting to the three actions.
 */
@Composable
fun ForgotPasswordScreen(
    forgotPasswordState: androidx.compose.runtime.State<ForgotPasswordViewState>,
    unwindAction: () -> Unit,
    sendLinkAction: () -> Unit,
    fillEmailAction: (String) -> Unit
) {
    // Remembered across recompositions so the typed email survives redraws; it supplies the
    // field's value, while the view state only supplies status and loading.
    var formState = remember { mutableStateOf(FormState()) }
    // The title is chosen from a feature flag read during composition: with MAGIC_LINK_ENABLED on,
    // the forgot-password heading is used, otherwise the sign-in heading.
    val title = stringResource(
        id = if (ConfigBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED)) {
            R.string.forgot_password_large
        } else {
            R.string.sign_in_large
        }
    )
    // Back navigation goes straight to unwindAction, and the content stacks a heading column above
    // a form column.
    BackButtonTopBarScaffold(
        title = title,
        backgroundColor = AppTheme.colors.background,
        iconColor = AppTheme.colors.materialColors.primary,
        onBackButtonPressed = unwindAction,
        content = {
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                // The heading block has top padding, while the form column below has none and
                // spaces its children evenly instead.
                Column(
                    modifier = Modifier.padding(start = AppTheme.dims.paddingMedium, top = AppTheme.dims.paddingSmall, end = AppTheme.dims.paddingMedium),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.forgot_password_title),
                        modifier = Modifier.padding(bottom = AppTheme.dims.paddingMedium),
                        style = AppTheme.typography.materialTypography.h4
                    )
                    Text(
                        text = stringResource(id = R.string.forgot_password_explanation),
                        modifier = Modifier.padding(top = AppTheme.dims.paddingMedium, bottom = AppTheme.dims.paddingMedium),
                        style = AppTheme.typography.materialTypography.subtitle1,
                        fontWeight = FontWeight.Normal
                    )
                }
                Column(
                    modifier = Modifier.padding(start = AppTheme.dims.paddingMedium, end = AppTheme.dims.paddingMedium),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.dims.paddingMedium),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The test tag reuses the localized label, so UI tests must find it by the
                    // same string resource. isError is true only for the six listed result types,
                    // so any other type leaves the field unmarked even when resolveErrorMessage
                    // returns text. Each keystroke clears the local error and passes the new text
                    // to fillEmailAction.
                    InputField(
                        modifier = Modifier.testTag(stringResource(R.string.email_address)),
                        value = formState.value.email,
                        errorMessage = resolveErrorMessage(forgotPasswordState.value.status),
                        label = stringResource(R.string.email_address),
                        isError = forgotPasswordState.value.status.resultType in listOf(ForgotPasswordResultType.InvalidEmail, ForgotPasswordResultType.APIError, ForgotPasswordResultType.EmailDoesNotMatch, ForgotPasswordResultType.SuspendedAccount, ForgotPasswordResultType.TokenExpired, ForgotPasswordResultType.LockedAccount),
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Done,
                        onValueChange = { it ->
                            formState.value = formState.value.copy(email = it, error = null)
                            fillEmailAction(it)
                        }
                    )

                    // Tap handling is delegated to sendLinkAction, and the view state's isLoading
                    // drives the button's loading display.
                    MitaVikButton(
                        onClick = sendLinkAction,
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(id = R.string.ss_magic_send_link_button),
                        loading = forgotPasswordState.value.isLoading
                    )
                }
            }
        }
    )
}

/**
 * Picks the text shown under the email field by checking conditions in a fixed priority order and
 * returning the first match.
 */
@Composable
fun resolveErrorMessage(status: ForgotPasswordStatus): String {
    return when {
        // Message text from the status wins over every result-type string: a status of
        // InvalidEmail with text "Try again" shows "Try again", not the invalid-email resource.
        status.message.text.isNotEmpty() -> status.message.text
        status.resultType == ForgotPasswordResultType.InvalidEmail -> stringResource(id = R.string.errors_email_invalid)
        status.resultType == ForgotPasswordResultType.EmailDoesNotMatch -> stringResource(id = R.string.forgot_password_email_doesnt_match)
        status.resultType == ForgotPasswordResultType.SuspendedAccount -> stringResource(id = R.string.forgot_password_apiError_suspended_title)
        status.resultType == ForgotPasswordResultType.LockedAccount -> stringResource(id = R.string.forgot_password_apiError_locked_title)
        status.resultType == ForgotPasswordResultType.TokenExpired -> stringResource(id = R.string.forgot_password_resend_link)
        // Details are checked only after all mapped result types. So when the text is empty,
        // APIError and any unmapped type show message.details, or an empty string if that is empty
        // too.
        status.message.details.isNotEmpty() -> status.message.details
        else -> ""
    }
}
