/*
 * Draws the business account screen entirely from the view model's B2bAcquisitionViewState,
 * choosing one content branch and optionally stacking two dialogs over it. User choices go back to
 * the view model as ViewAction values through submitAction, and the next state redraws the screen.
 * Closing and portal links act directly on the fragment's nav controller and activity.
 */
package com.mitavik.android.client.fragment.account.b2b

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.fragment.findNavController
import app.deeplink.PaymentLinks
import app.theme.AppTheme
import app.ui2.navigateToDeepLink
import app.ui2.navigateUpSafely
import com.mitavik.android.client.R
import io.mitavik.settings.account.ui.b2b.AccountType
import io.mitavik.settings.account.ui.b2b.B2bAcquisitionViewModel.B2bAcquisitionViewState
import io.mitavik.settings.account.ui.b2b.B2bAcquisitionViewModel.ViewAction
import ui.buttonicons.MitaVikButton
import ui.buttonicons.MitaVikTextButton

/**
 * The business account screen: while loading a spinner; a business account sees its benefits and
 * the portal link; a standard account sees the upgrade offer, whose button asks to confirm the
 * upgrade (or, when the upgrade needs a payment method the user lacks, opens the payment list),
 * then the confirmation; a failed upgrade shows an error dialog. Texts come from the fragment's
 * configs.
 */
@Composable
fun B2bAcquisitionFragmentContent(fragment: B2bAcquisitionFragment, viewState: B2bAcquisitionViewState) {
    val viewModel = fragment.viewModel
    // navigateUpSafely pops this screen; both close buttons share this lambda.
    val closeScreen = { fragment.findNavController().navigateUpSafely() }
    // The action is submitted before the browser intent fires, so the view model records the click
    // even though the link leaves the app.
    val openLink = { url: String, action: ViewAction ->
        viewModel.submitAction(action)
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = AppTheme.dims.horizontalPadding, vertical = AppTheme.dims.verticalPadding),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dims.spacing)
        ) {
            // The order decides overlaps: a B2B account always gets the benefits view, even if
            // showConfirmation is set. Confirmation outranks the B2C offer. An account type
            // matching neither branch, without confirmation, leaves the column empty.
            when {
                viewState.accountType == AccountType.B2B -> with(fragment.businessAccountInfoConfig) {
                    Text(header, fontWeight = FontWeight.Bold, style = AppTheme.typography.materialTypography.h5)
                    Text(features, fontWeight = FontWeight.Bold)
                    // Each configured feature string becomes its own bulleted Text line.
                    featureArray.forEach { Text("• $it") }
                    Text(businessPortalHeader, fontWeight = FontWeight.Bold)
                    MitaVikTextButton(
                        onClick = { openLink(businessLink, ViewAction.ClicksBusinessPortalLink(businessLink)) },
                        text = manageAccount
                    )
                    Text(talkWithSales)
                    MitaVikButton(onClick = closeScreen, modifier = Modifier.fillMaxWidth(), text = this.close)
                }

                viewState.showConfirmation -> with(fragment.confirmationAccountUpgradeConfig) {
                    // LaunchedEffect keyed on Unit runs once when this branch enters composition,
                    // so recomposition does not log the upgrade again. It runs again only if the
                    // branch leaves and re-enters.
                    LaunchedEffect(Unit) { fragment.logB2BCustomerAcquisitionUpgraded() }
                    Text(header, fontWeight = FontWeight.Bold, style = AppTheme.typography.materialTypography.h5)
                    Text(congrats)
                    Text(instructions)
                    Text(noEmail)
                    // This config's close text is nullable, so orEmpty keeps the button with a
                    // blank label rather than failing.
                    MitaVikButton(onClick = closeScreen, modifier = Modifier.fillMaxWidth(), text = this.close.orEmpty())
                }

                viewState.accountType == AccountType.B2C -> with(fragment.standardAccountInfoConfig) {
                    Text(headerString, fontWeight = FontWeight.Bold, style = AppTheme.typography.materialTypography.h5)
                    Text(features, fontWeight = FontWeight.Bold)
                    featureArray.forEach { Text("• $it") }
                    Text(pricePerMonth, fontWeight = FontWeight.Bold)
                    Text(subscriptionInfo)
                    Text(currentEmail)
                    Text(viewState.userEmail, fontWeight = FontWeight.Bold)
                    Text(checkEmail)
                    MitaVikButton(
                        onClick = {
                            // Without a stored card or PayPal the upgrade can't be paid: the user
                            // is sent to the payment methods first.
                            if (viewState.isUpgradeAvailable) {
                                fragment.findNavController().navigateToDeepLink(PaymentLinks.paymentList())
                            } else {
                                viewModel.submitAction(ViewAction.ClickUpgradeAccount)
                            }
                        },
                        modifier = Modifier.fillMaxWidth().testTag("upgradeAccount"),
                        text = upgradeAccount,
                        loading = viewState.isLoading
                    )
                    Text(termsAndConditions, style = AppTheme.typography.materialTypography.caption)
                }
            }
        }
        // Declared after the Column inside the Box, the spinner draws on top of the content,
        // centred.
        if (viewState.isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }

    // Once the confirmation is showing, this dialog is suppressed even if showUpgradeDialog is
    // still set. Tapping outside and pressing cancel send the same UpgradeDialogCancel action.
    if (viewState.showUpgradeDialog && !viewState.showConfirmation) {
        val config = fragment.standardAccountInfoConfig
        AlertDialog(
            onDismissRequest = { viewModel.submitAction(ViewAction.UpgradeDialogCancel) },
            text = { Text(config.upgradeModal) },
            confirmButton = {
                TextButton(onClick = { viewModel.submitAction(ViewAction.UpgradeDialogConfirmUpgrade) }) { Text(config.upgrade) }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.submitAction(ViewAction.UpgradeDialogCancel) }) { Text(config.cancel) }
            }
        )
    }

    // The error dialog does not depend on the other flags, and both dismissing and OK send
    // UpgradeFailedDialogDismissed.
    if (viewState.showUpgradeErrorDialog) {
        AlertDialog(
            onDismissRequest = { viewModel.submitAction(ViewAction.UpgradeFailedDialogDismissed) },
            title = { Text(stringResource(R.string.generic_error_title)) },
            text = { Text(stringResource(R.string.generic_error_message)) },
            confirmButton = {
                TextButton(onClick = { viewModel.submitAction(ViewAction.UpgradeFailedDialogDismissed) }) { Text(stringResource(android.R.string.ok)) }
            }
        )
    }
}
