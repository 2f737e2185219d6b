/*
 * Renders the account settings page from two observed states: the view state supplies the account,
 * and the effect state drives an error toast and a loading spinner. Each composition first works
 * out the phone number, email address and verification flag from the account type, then lays out
 * email or login-method, phone and password rows whose clicks hand those values to the navigation
 * callbacks. Feature flags from ConfigBehavior decide which rows, the verification hint and the
 * delete-account link appear, so the same account can render differently as the flags change.
 * Every composition also reports the verification flag to the caller through updateSettingsBadge.
 */
package io.mitavik.settings.account.ui.overview

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.settings.account.ui.overview.AccountState.GoogleOAuthAccount
import io.mitavik.settings.account.ui.overview.AccountState.MitavikAccount
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.ui.view.message.MessageWithText
import io.mitavik.utils.extensions.isNotNullOrBlank
import io.mitavik.utils.viewmodel.ErrorState
import io.mitavik.utils.viewmodel.LoadingState
import io.mitavik.utils.viewmodel.UiState
import app.common.utils.PhoneNumber2
import app.common.utils.getDeviceCountryIso
import resources.R
import app.theme.AppTheme

@Composable
internal fun AccountSettingsScreen(
    viewState: State<AccountSettingsOverviewViewState>,
    viewEffect: State<UiState>,
    navigateToEmail: (String?) -> Unit,
    navigateToLoginMethods: (String?, String?) -> Unit,
    navigateToPhone: (String?) -> Unit,
    navigateToPassword: () -> Unit,
    navigateToVerifyEmail: (String?) -> Unit,
    updateSettingsBadge: (Boolean?) -> Unit,
    navigateUp: () -> Unit,
    callDeleteMixpanelEvent: () -> Unit
) {
    // Captured once so the toast, the device country lookup and the browser intent all use the
    // same context.
    val context = LocalContext.current

    // This runs in the composable body, not in an effect, so the toast is shown again on every
    // recomposition while the effect stays an ErrorState.
    when (val state = viewEffect.value) {
        is LoadingState -> {}
        is ErrorState -> Toast.makeText(context, state.error.message, Toast.LENGTH_LONG).show()
    }

    // Null for a Google sign-in account or any other non-Mitavik account, which sends the code
    // below to the Google branch or leaves every field null.
    var account = viewState.value.account as? MitavikAccount

    // These four locals stay null unless one of the branches below fills them, and each null picks
    // a placeholder or hides a hint further down.
    var phoneNumber: PhoneNumber2? = null
    var emailAddress: String? = null
    var isVerified: Boolean? = null
    var googleAccountEmail: String? = null
    // For a Google account the email serves both as the shown address and as the Google login
    // email, and isVerified stays null, so neither verification hint is shown.
    if(viewState.value.account is GoogleOAuthAccount) {
        // A null or blank phone string stays null, so the row falls back to the phone placeholder;
        // otherwise it is parsed against the device's country code.
        phoneNumber = (viewState.value.account as GoogleOAuthAccount).phoneNumber
            .takeIf { phoneNumber -> phoneNumber.isNotNullOrBlank() }
            ?.let { PhoneNumber2(it, context.getDeviceCountryIso()) }
        emailAddress = (viewState.value.account as GoogleOAuthAccount).email
        googleAccountEmail = (viewState.value.account as GoogleOAuthAccount).email
    } else if (account != null) {
        phoneNumber = account.phoneNumber
            .takeIf { phoneNumber -> phoneNumber.isNotNullOrBlank() }
            ?.let { PhoneNumber2(it, context.getDeviceCountryIso()) }
        // A blank email is kept as null rather than stored, so the email row shows the placeholder
        // instead of an empty label.
        if (account?.email.isNotNullOrBlank()) {
            emailAddress = account?.email
        }
        isVerified = account?.isEmailVerified
    }

    // Called on every composition; a null argument covers both Google accounts and the case where
    // no account is loaded yet.
    updateSettingsBadge(isVerified)

    BackButtonTopBarScaffold(
        title = stringResource(id = R.string.account_settings_title),
        titleColor = AppTheme.colors.text,
        iconColor = AppTheme.colors.text,
        onBackButtonPressed = navigateUp
    ) {
        Box {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With the flag on, the row title is the fixed login-methods text rather than the
                // address, and the click passes both emails so the next screen can tell a Google
                // login from an email one.
                if (ConfigBehavior.isFeatureEnabled(FeatureFlags.UNLINK_LOGIN_METHODS)) {
                    AccountSettingsRowComponent(
                        stringResource(R.string.login_methods_title),
                        R.drawable.ic_email,
                        R.string.email_label,
                        modifier = Modifier
                            .testTag("loginMethods")
                            .clickable {
                                // View Login Methods Screen
                                navigateToLoginMethods(emailAddress, googleAccountEmail)
                            })
                } else {
                    // Without the flag the row shows the address itself, and the click sends an
                    // empty string instead of null when there is no email.
                    AccountSettingsRowComponent(
                        emailAddress ?: stringResource(id = R.string.email_placeholder),
                        R.drawable.ic_email,
                        R.string.email_label,
                        modifier = Modifier
                            .testTag("updateEmail")
                            .clickable {
                                // View Edit Email Screen
                                navigateToEmail(emailAddress ?: "")
                            })
                }

                if (ConfigBehavior.isFeatureEnabled(FeatureFlags.EXISTING_USER_EMAIL_VERIFICATION_ENABLED)) {
                    when {
                        // Only an explicit false counts as unverified: for example, a Mitavik
                        // account with a non-empty email and isEmailVerified = false shows the
                        // warning, while a null flag matches neither branch.
                        emailAddress != null && emailAddress.isNotEmpty() && isVerified == false -> {
                            Box(
                                modifier = Modifier
                                    .testTag("secureYourAccount")
                                    .padding(
                                        start = AppTheme.dims.verticalSpacing,
                                        end = AppTheme.dims.verticalSpacing,
                                        bottom = AppTheme.dims.verticalSpacing
                                    )
                                    .clickable {
                                        // The address is passed on so the verify screen knows
                                        // which email to confirm.
                                        navigateToVerifyEmail(emailAddress)
                                    }
                            ) {
                                MessageWithText(
                                    style = MessageStyle.WARNING,
                                    title = stringResource(R.string.secure_account_title),
                                    body = stringResource(R.string.secure_account_message),
                                    showIcon = false
                                )
                            }
                        }
                        // Reached only for a Mitavik account whose email is marked verified;
                        // Google accounts never get here because their flag stays null.
                        isVerified == true -> {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The 68.dp start padding is a fixed offset, not a theme
                                // dimension, so it will not follow changes to the theme's spacing.
                                Text(
                                    text = stringResource(R.string.email_verified),
                                    modifier = Modifier
                                        .testTag("emailVerified")
                                        .padding(
                                            start = 68.dp,
                                            bottom = AppTheme.dims.verticalSpacing
                                        ),
                                    color = AppTheme.colors.secondaryText,
                                    style = AppTheme.typography.textStyles.caption
                                )
                            }
                        }
                    }
                }

                Divider(color = AppTheme.colors.divider, thickness = 1.dp)

                // The label uses the PhoneNumber2 string form, while the click passes getNumber()
                // as a string, so the shown text and the navigation argument can differ.
                AccountSettingsRowComponent(
                    phoneNumber?.toString() ?: stringResource(R.string.phone_placeholder),
                    R.drawable.ic_phone,
                    R.string.phone_label,
                    modifier = Modifier
                        .testTag("updatePhone")
                        .clickable {
                            // View Edit Phone Screen
                            navigateToPhone(phoneNumber?.getNumber()?.toString())
                        })

                Divider(color = AppTheme.colors.divider, thickness = 1.dp)

                // The password row and its divider are dropped together while magic-link sign-in
                // is on, so no trailing divider is left behind.
                if (!ConfigBehavior.isFeatureEnabled(FeatureFlags.MAGIC_LINK_ENABLED)) {
                    AccountSettingsRowComponent(
                        stringResource(R.string.password_value),
                        R.drawable.ic_password,
                        R.string.password_label,
                        modifier = Modifier
                            .testTag("updatePassword")
                            .clickable {
                                // View Edit Password Screen
                                navigateToPassword()
                            })

                    Divider(color = AppTheme.colors.divider, thickness = 1.dp)
                }
            }

            // Drawn after the Column inside the same Box, so the spinner is layered over the rows
            // and centred on them.
            when (val state = viewEffect.value) {
                is LoadingState -> {
                    // A LoadingState with isLoading false shows nothing, the same as an error.
                    if (state.isLoading) {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                }
                is ErrorState -> {
                }
            }
        }

        // This Box fills the scaffold content and bottom-aligns its text, so the link sits at the
        // foot of the screen beneath the rows.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlags.IN_APP_ACCOUNT_DELETE)) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = AppTheme.dims.horizontalPadding,
                        vertical = AppTheme.dims.horizontalPadding
                    )
            ) {
                Text(
                    text = stringResource(R.string.delete_account),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .clickable {
                            // The URL comes from remote config, with the built-in default used
                            // when that field gives none, and opens in whatever app handles
                            // ACTION_VIEW.
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                        ConfigBehavior.getUrl(
                                            field = StringFields.IN_APP_ACCOUNT_DELETE,
                                            default = "https://support.example/hc/en-us/articles/203299300-How-do-I-cancel-my-account-#:~:text=To%20cancel%20or%20delete%20your,receive%20a%20confirmation%20email%20message."
                                        )
                                    )
                                )
                            )

                            // Called after startActivity, so if starting the activity throws, the
                            // event is not recorded.
                            callDeleteMixpanelEvent()
                        },
                    color = AppTheme.colors.palette.error,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
