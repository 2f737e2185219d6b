/*
 * Runs a screen that offers to upgrade the user's account to a business account. On creation it
 * loads the account type, email, a feature flag and the saved billing methods into one immutable
 * view state. It then reacts to user actions by switching dialog and loading flags in that state.
 * Every change goes through stateFlow.update with copy, so observers always get a whole new state
 * object. Screen text comes from remote-config strings that hold JSON, which Gson parses into
 * typed config objects; inline JSON is passed as the default.
 */
package io.mitavik.settings.account.ui.b2b

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.viewModelScope
import analytics.events3.B2BNativeConfirmUpgradeSelectedEvent
import analytics.events3.B2BNativeUpgradeAccountSelectedEvent
import app.analytics.AnalyticsSink
import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.models.payments.PaymentOptionsResponse
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.settings.account.networking.B2bAcquisitionRepo
import io.mitavik.utils.viewmodel.UiState
import io.mitavik.utils.viewmodel2.ViewStateEffectViewModel
import logging.Logger2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both dispatchers go to the base view model along with null. The defaults are IO for work and
 * Main for actions, and callers such as tests can pass others.
 */
class B2bAcquisitionViewModel(
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main,
    val b2bAcquisitionRepo: B2bAcquisitionRepo,
    private val networkConfig: NetworkConfig,
    val analyticsLogger: AnalyticsSink,
    private val paymentRepo: PaymentRepo,
    ) : ViewStateEffectViewModel<B2bAcquisitionViewModel.B2bAcquisitionViewState, B2bAcquisitionViewModel.ViewAction, UiState>(
    null,
    dispatcher,
    actionDispatcher,
) {
    /**
     * Fixed, publicly readable payment options. The brand list holds one brand value per
     * CardInfo.Brands entry, so adding an entry there extends it with no change here.
     */
    val paymentOptionsResponse = PaymentOptionsResponse(
        false,
        false,
        CardInfo.Brands.entries.map { it.brand },
        false,
        true,
        false
    )

    /**
     * State loading starts as soon as the view model is built. It runs in viewModelScope, so
     * clearing the view model cancels it.
     */
    init {
        initializeState()
        subscribeActions()
    }

    private fun initializeState() {
        viewModelScope.launch {
            // isLoading is set before the calls below, which run one after another. Both the
            // success path and the catch path set it back to false.
            stateFlow.update { it.copy(isLoading = true) }
            try {
                // Anything other than an explicit true counts as not business, so a missing
                // success or a null result gives B2C instead of throwing.
                val isBusiness = b2bAcquisitionRepo.getIsBusiness().success?.result == true
                val profileResponse = b2bAcquisitionRepo.getProfile()
                val isMopEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlags.B2B_UPGRADE_MOP_REDIRECT_ENABLED)
                val userAvailableBillingMethods: List<BillingMethod> = paymentRepo.getBillingMethods()
                val savedB2BBillingMethodAvailable = hasAcceptableBillingMethod(userAvailableBillingMethods)
                // All loaded values go into a single update, so observers never see a state that
                // is only partly filled in.
                stateFlow.update {
                    it.copy(
                        accountType = if (isBusiness) AccountType.B2B else AccountType.B2C,
                        userEmail = profileResponse.success?.email.orEmpty(),
                        isLoading = false,
                        isMopRedirectEnabled = isMopEnabled,
                        hasAcceptableB2bBillingMethod = savedB2BBillingMethodAvailable
                    )
                }
            } catch (e: Exception) {
                // Any exception above leads to B2C, an empty email and the flag off.
                // hasAcceptableB2bBillingMethod keeps its current value, which is false from the
                // defaults, so isUpgradeAvailable is false here.
                stateFlow.update {
                    it.copy(
                        accountType = AccountType.B2C,
                        userEmail = "",
                        isLoading = false,
                        isMopRedirectEnabled = false
                    )
                }
                Logger2.e(e,"Error on initial state initialization")
            }
        }
    }

    /**
     * Returns true as soon as one method's billingType maps to CREDIT_TYPE or PP_TYPE; an empty
     * list gives false. For example, one method that maps to another type plus one that maps to
     * CREDIT_TYPE gives true.
     */
    @VisibleForTesting
    fun hasAcceptableBillingMethod(availableUserBillingMethods: List<BillingMethod>): Boolean {
        return availableUserBillingMethods.any { billingMethod ->
            BillingMethodTypes.toTypes(billingMethod.billingType) == BillingMethodTypes.CREDIT_TYPE ||
                    BillingMethodTypes.toTypes(billingMethod.billingType) == BillingMethodTypes.PP_TYPE
        }
    }

    /**
     * Reads the config string, passing the inline JSON as the default, and maps it by key onto
     * BusinessAccountInfoConfig. Keys the JSON lacks leave those properties unset by Gson, and
     * malformed JSON makes fromJson throw.
     */
    fun getBusinessAccountInfoConfig(): BusinessAccountInfoConfig {
        val type = ConfigBehavior.getString(
            StringFields.B2B_EXISTING_BUSINESS_ACCOUNT_VIEW_TEXT,
            "\n{\n  \"header\": \"Acme for Business\",\n  \"features\": \"Your Acme for Business benefits\",\n  \"featureArray\": [\n    \"One admin, unlimited vehicles\",\n    \"Monthly statements\",\n    \"Park anywhere Acme is available\"\n  ],\n  \"businessPortalHeader\": \"Visit the Business Portal\",\n  \"manageAccount\": \"Manage your Acme for Business account\",\n  \"businessLink\": \"https://portal.acme.example/Phonixx/personalpages/login.aspx\",\n  \"talkWithSales\": \"Questions? [Talk with sales](https://share.hsforms.com/HUBSPOT_FORM_ID).\",\n  \"close\": \"Close\"\n}\n"
        )
        // Nothing is cached: each call reads config again and builds a new Gson.
        return Gson().fromJson(type, BusinessAccountInfoConfig::class.java)
    }

    /**
     * Works like getBusinessAccountInfoConfig, reading a different config key and target type.
     */
    fun getConfirmationConfig(): ConfirmationAccountUpgradeConfig {
        val type = ConfigBehavior.getString(
            StringFields.B2B_CONFIRMATION_VIEW_TEXT,
            "\n{\n  \"header\": \"Account Upgraded!\",\n  \"congrats\": \"Congratulations on taking the first step to smarter parking management!\",\n  \"instructions\": \"You will receive a confirmation email shortly to your admin account with instructions on how to use the Acme for Business portal.\",\n  \"noEmail\": \"Didn\u2019t receive an email?<a href=\\\"http://google.com\\\">Use this link</a>\"\n}\n"
        )
        return Gson().fromJson(type, ConfirmationAccountUpgradeConfig::class.java)
    }

    /**
     * Works like getBusinessAccountInfoConfig, reading the upgrade-screen key and target type.
     */
    fun getStandardAccountInfoConfig(): StandardAccountInfoConfig {
        val type = ConfigBehavior.getString(
            StringFields.B2B_UPGRADE_ACCOUNT_VIEW_TEXT,
            "\n{\n  \"featureArray\": [\n    \"One admin, unlimited vehicles\",\n    \"Monthly statements\",\n    \"Park anywhere Acme is available\"\n  ],\n  \"currentEmail\": \"You're currently logged in with\",\n  \"upgradeAccount\": \"Upgrade Account\",\n  \"termsAndConditions\": \"By continuing you agree to the Acme, an Initech Group [Terms & Conditions](https://acme.example/terms-of-use/) and [Privacy Policy](https://acme.example/privacy-policy/)\",\n  \"subscriptionInfo\": \"Parking fees vary by location. Your subscription starts as soon as you upgrade your account. Cancel anytime.\",\n  \"pricePerMonth\": \"\$8.99/vehicle/month\",\n  \"upgradeModal\": \"Upgrade your account to Acme for Business?\",\n  \"checkEmail\": \"Ensure you register with the correct email address for your admin account. Questions? [Talk with sales](https://share.hsforms.com/HUBSPOT_FORM_ID).\",\n  \"features\": \"Features!\",\n  \"headerString\": \"Acme for Business\",\n  \"upgrade\": \"Upgrade\",\n  \"cancel\": \"Cancel\"\n}\n"
        )
        return Gson().fromJson(type, StandardAccountInfoConfig::class.java)
    }

    /**
     * The starting state has accountType null and isLoading false. It holds until the first update
     * in initializeState.
     */
    override fun createInitialState(): B2bAcquisitionViewState {
        return B2bAcquisitionViewState.defaultState()
    }

    /**
     * Each action runs in its own coroutine on scope. The upgrade request runs in a further
     * coroutine on viewModelScope, so handling the confirm action does not wait for the network.
     */
    override suspend fun handleAction(action: ViewAction) {
        scope.launch {
            // The three link actions carry a url but reach an empty branch, so they change no
            // state here.
            when (action) {
                ViewAction.ClickUpgradeAccount -> {
                    // The analytics event is logged before the confirmation dialog is shown.
                    analyticsLogger.logProduct(B2BNativeUpgradeAccountSelectedEvent())
                    stateFlow.update {
                        it.copy(
                            showUpgradeDialog = true
                        )
                    }
                }

                is ViewAction.UpgradeDialogCancel -> stateFlow.update {
                    it.copy(
                        showUpgradeDialog = false
                    )
                }

                is ViewAction.UpgradeFailedDialogDismissed -> stateFlow.update {
                    it.copy(
                        showUpgradeErrorDialog = false
                    )
                }

                is ViewAction.UpgradeDialogConfirmUpgrade -> {
                    // isLoading is set before the request starts, so the UI shows progress during
                    // the network call.
                    stateFlow.update {
                        it.copy(
                            isLoading = true
                        )
                    }
                    viewModelScope.launch {
                        try {
                            // The repository call and the state updates that follow it run on the
                            // IO dispatcher.
                            withContext(Dispatchers.IO) {
                                val result = b2bAcquisitionRepo.upgradeMembership()
                                // The upgrade counts as a success only when success is non-null
                                // and error is null. Both set, or both null, is treated as a
                                // failure.
                                if (result.success != null && result.error == null) {
                                    analyticsLogger.logProduct(B2BNativeConfirmUpgradeSelectedEvent())
                                    stateFlow.update { it.copy(isLoading = false, showConfirmation = true) }
                                } else {
                                    // On failure the confirm dialog closes and the error dialog
                                    // opens. On success showUpgradeDialog is left as it was.
                                    stateFlow.update { it.copy(isLoading = false, showUpgradeDialog = false, showUpgradeErrorDialog = true) }
                                }
                            }
                        } catch (e: Exception){
                            // A thrown exception gets the same state as an error response. No
                            // analytics event is logged for it.
                            stateFlow.update { it.copy(isLoading = false, showUpgradeDialog = false, showUpgradeErrorDialog = true) }
                        }
                    }
                }

                is ViewAction.ClicksBusinessPortalLink,
                is ViewAction.ClickPrivacyPolicyLink,
                is ViewAction.ClickSalesLink -> {
                }
            }
        }
    }

    /**
     * Every field has a default, so the no-argument constructor gives the loading-free starting
     * state. For example, with isMopRedirectEnabled true and hasAcceptableB2bBillingMethod false,
     * isUpgradeAvailable is true.
     */
    data class B2bAcquisitionViewState(
        val accountType: AccountType? = null,
        val userEmail: String = "",
        val isLoading: Boolean = false,
        val isMopRedirectEnabled: Boolean = false,
        val showConfirmation: Boolean = false,
        val showUpgradeDialog: Boolean = false,
        val showUpgradeErrorDialog: Boolean = false,
        val hasAcceptableB2bBillingMethod: Boolean = false
    ) {
        /**
         * True only when BOTH conditions are true:
         * 1. Feature flag B2B_UPGRADE_MOP_REDIRECT_ENABLED is enabled
         * 2. User does NOT have an acceptable payment method (CREDIT or PP)
         */
        val isUpgradeAvailable: Boolean
            get() = isMopRedirectEnabled && !hasAcceptableB2bBillingMethod

        companion object {
            /**
             * Same as calling the no-argument constructor; the state holds no other setup.
             */
            fun defaultState(): B2bAcquisitionViewState = B2bAcquisitionViewState()
        }
    }

    /**
     * The link actions are data classes that carry a url. The rest are data objects with no
     * payload, so handleAction matches them by identity.
     */
    sealed class ViewAction {
        data class ClicksBusinessPortalLink(val url: String): ViewAction()
        data class ClickSalesLink(val url: String): ViewAction()
        data class ClickPrivacyPolicyLink(val url: String): ViewAction()
        data object ClickUpgradeAccount : ViewAction()
        data object UpgradeDialogCancel : ViewAction()
        data object UpgradeFailedDialogDismissed : ViewAction()
        data object UpgradeDialogConfirmUpgrade : ViewAction()
    }
}
