/*
 * Renders the confirmation screen shown after a forgot-password email request, inside a scaffold
 * whose back button calls unwindAction. The title wording is picked by a remote feature flag,
 * while the body heading, subtitle, link prompt and footer are picked by isSent, so the two
 * choices vary independently of each other. The composable holds no state of its own: it reads
 * string resources and theme values and forwards every tap to resendAction, unwindAction or
 * openEmailAppAction. The caller decides what those actions do and when isSent flips.
 */
package io.mitavik.forgotpassword

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ui.buttonicons.MitaVikButton
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.ui.components.BackButtonTopBarScaffold
import app.theme.AppTheme

/**
 * resendPrefix and resendSuffix are never displayed; they are handed unchanged to resendAction
 * when the resend text is tapped, and both default to empty strings when the caller omits them.
 */
@Composable
internal fun CheckEmailScreen(
    email: String,
    subtitle: String,
    resendPrefix: String = "",
    resendSuffix: String = "",
    isSent: Boolean = false,
    resendAction: (prefix: String, suffix: String) -> Unit,
    unwindAction: () -> Unit,
    openEmailAppAction: () -> Unit
) {
    // The flag is read through ConfigBehavior on each recomposition, and when MAGIC_LINK_ENABLED
    // is on the title uses the request-sent wording even while isSent is false.
    val title =
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED)) {
            stringResource(R.string.forgot_password_request_sent_title)
        } else {
            stringResource(R.string.forgot_password_check_email_title)
        }
    BackButtonTopBarScaffold(
        title = title,
        backgroundColor = AppTheme.colors.background,
        onBackButtonPressed = unwindAction,
        iconColor = AppTheme.colors.brand.primary
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The upper block holds the heading and subtitle, left aligned at full width with side
            // padding and a small top inset.
            Column(
                modifier =
                    Modifier
                        .padding(
                            start = AppTheme.dims.spacingMedium,
                            end = AppTheme.dims.spacingMedium,
                            top = AppTheme.dims.spacingSmall
                        ).fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text =
                        if (isSent) {
                            stringResource(R.string.forgot_password_request_sent_body_title)
                        } else {
                            stringResource(R.string.forgot_password_check_email_body_title)
                        },
                    modifier = Modifier.padding(bottom = AppTheme.dims.spacingMedium),
                    style = AppTheme.typography.textStyles.h4
                )
                Text(
                    text =
                        if (isSent) {
                            // Whichever subtitle resource is chosen, email is passed as its format
                            // argument and fills that resource's placeholder.
                            stringResource(R.string.forgot_password_request_sent_subtitle, email)
                        } else {
                            stringResource(R.string.forgot_password_check_email_subtitle, email)
                        },
                    modifier =
                        Modifier.padding(
                            top = AppTheme.dims.spacingMedium,
                            bottom = AppTheme.dims.spacingMedium
                        ),
                    fontWeight = FontWeight.Normal,
                    style = AppTheme.typography.textStyles.subtitle1
                )
            }
            // The lower block centres its children and adds spacingMedium between them on top of
            // each child's own padding.
            Column(
                modifier =
                    Modifier
                        .padding(
                            start = AppTheme.dims.spacingMedium,
                            end = AppTheme.dims.spacingMedium
                        ).fillMaxWidth(),
                verticalArrangement =
                    Arrangement.spacedBy(
                        AppTheme.dims.spacingMedium
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is decorative, so contentDescription is null and screen readers skip
                // it.
                val iconResId =
                    painterResource(id = R.drawable.forgot_password_email_icon)
                Image(
                    painter = iconResId,
                    modifier =
                        Modifier.padding(
                            top = AppTheme.dims.spacingSmall,
                            bottom = AppTheme.dims.spacingMedium,
                            end = AppTheme.dims.spacingXLarge
                        ),
                    contentDescription = null
                )
                // The open-email-app button appears only while isSent is false; once sent, the
                // user has just the resend link and the footer.
                if (!isSent) {
                    MitaVikButton(
                        onClick = { openEmailAppAction() },
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.forgot_password_open_email_btn)
                    )
                }
                // The prompt and the resend text sit on one row; the prompt wording follows
                // isSent, but the resend label stays the same in both states.
                Row(
                    modifier = Modifier.padding(top = AppTheme.dims.spacingLarge),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text =
                            stringResource(
                                if (isSent) {
                                    R.string.forgot_password_request_sent_doesnt_work
                                } else {
                                    R.string.forgot_password_didnt_receive_it
                                }
                            ),
                        style = AppTheme.typography.textStyles.body2,
                        color = AppTheme.colors.onBackground
                    )
                    // Padding is applied before clickable, so the start padding lies outside the
                    // touch target and only the label itself responds to taps.
                    Text(
                        text = stringResource(R.string.forgot_password_resend_email_btn),
                        modifier =
                            Modifier
                                .padding(start = AppTheme.dims.spacingLarge)
                                .clickable(
                                    onClick = {
                                        resendAction(resendPrefix, resendSuffix)
                                    }
                                ),
                        style = AppTheme.typography.textStyles.body2,
                        color = AppTheme.colors.accent
                    )
                }
                // The footer is centred below the row, and its wording follows isSent.
                Text(
                    text =
                        stringResource(
                            if (isSent) {
                                R.string.forgot_password_request_sent_footer
                            } else {
                                R.string.forgot_password_check_email_footer
                            }
                        ),
                    color = AppTheme.colors.onBackground,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.textStyles.body2,
                    modifier = Modifier.padding(top = AppTheme.dims.spacingMedium)
                )
            }
        }
    }
}
