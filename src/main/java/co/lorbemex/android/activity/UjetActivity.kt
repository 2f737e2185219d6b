/*
 * Hosts the support flow: each overridden view callback either swaps a fragment in through
 * FragmentUtils or finishes this activity and opens a separate call, chat, survey, CSAT or
 * scheduled-call screen or service. onCreate builds the authenticator and the SessionStarter
 * presenter, starts VoipAvailability and decides through needsRefresh whether onResume may call
 * presenter.resumeIfEmpty. handleIntent turns the launch intent into nonce, callId, fromDeepLink,
 * ivrMode and newCommState, which onCreate and onNewIntent use to reauthenticate or start an IVR
 * call. Permission results (request codes 1 and 5) and the confirmation dialog result (request
 * code 1008) feed back into needsRefresh and the presenter.
 */
package co.lorbemex.android.activity

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.AuthSessionManager
import co.lorbemex.android.ChannelType
import co.lorbemex.android.ChatView4
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.FragmentUtils
import co.lorbemex.android.LoadingStateFragment
import co.lorbemex.android.Logger2
import co.lorbemex.android.NotificationPreferences
import co.lorbemex.android.PermissionUtils
import co.lorbemex.android.R
import co.lorbemex.android.ResetSessionUseCase
import co.lorbemex.android.SaveInAppIvrCallAction
import co.lorbemex.android.ServiceRunningChecker
import co.lorbemex.android.SessionManager
import co.lorbemex.android.SessionStarter
import co.lorbemex.android.ThreadManager
import co.lorbemex.android.UserDataCleaner
import co.lorbemex.android.WebViewErrorHandler
import co.lorbemex.android.app.call.inappivr.incall.UjetInAppIvrActivity
import co.lorbemex.android.app.call.incall.UjetCallActivity
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.app.call.scheduled.call.UjetScheduledCallActivity
import co.lorbemex.android.app.channel.ChannelFragment
import co.lorbemex.android.app.chat.UjetChatActivity
import co.lorbemex.android.app.confirmation.ConfirmationDialogFragment
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.survey.UjetSurveyActivity
import co.lorbemex.android.clean.presentation.entry.EntryFragment
import co.lorbemex.android.clean.presentation.menu.MenuFragment
import co.lorbemex.android.clean.presentation.psa.PsaFragment
import co.lorbemex.android.clean.presentation.webpage.WebPageFragment
import co.lorbemex.android.clean.util.VoipAvailability
import co.lorbemex.android.commons.util.AccessibilityUtil
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.service.UjetCallService
import co.lorbemex.android.service.UjetChatService
import co.lorbemex.android.service.UjetInAppIvrCallService
import java.util.Locale

/**
 * Main activity provide multiple views:
 * 1. Entry with support information and actions
 * 2. WebView with doc through FAQ
 * 3. PSA window
 * 4. Fragment with menus
 * 5. Language panel
 */
class UjetActivity : ActionBarHost(), ChatView4 {
    /**
     * Assigned in onCreate after the intent is parsed, so it must not be touched before onCreate
     * runs.
     */
    lateinit var presenter: SessionStarter
    /**
     * Created in onCreate; its nonce and callId are always written inside a synchronized block on
     * the object itself, here and in showAttachments and onNewIntent.
     */
    lateinit var callSession: AuthSessionManager
    /**
     * nonce, callId, fromDeepLink and newCommState are cleared at the start of each handleIntent
     * call, and null means the intent did not carry them; ivrMode is never cleared, so it keeps
     * the value from an earlier intent.
     */
    var nonce: String? = null
    var callId: Int? = null
    var fromDeepLink: Boolean? = null
    var ivrMode: Boolean? = null
    var newCommState: Boolean? = null
    /**
     * Created and started in onCreate, and has all its references dropped in onDestroy.
     */
    var voipAvailability: VoipAvailability? = null

    /** When true, onResume lets the presenter continue */
    var needsRefresh = false

    /**
     * On Android 12 and above, when READ_PHONE_STATE is missing and the configuration does not
     * waive it, asks for it with request code 1 instead of navigating; onRequestPermissionsResult
     * calls this method again on grant, so the in-app IVR screen opens only once the permission is
     * held or not needed.
     */
    override fun showLoading() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            !SessionManager.configuration.ignoreReadPhoneStatePermission &&
            ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_PHONE_STATE),
                1
            )
        } else {
            val intent = Intent(this, UjetInAppIvrActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(intent)
            finish()
        }
    }

    /** Start web page flow */
    override fun showDialog() {
        val tag = String.format(
            Locale.ENGLISH,
            "WebPageFragment",
            0
        )
        FragmentUtils.showFragment(this, WebPageFragment(), tag)
    }

    /**
     * Shows the channel list with fetch_menu_details set, so the fragment loads menu details
     * itself.
     */
    override fun hideDialog() {
        val ujetFragment = ChannelFragment()
        val bundle = Bundle()
        bundle.putBoolean("fetch_menu_details", true)
        ujetFragment.arguments = bundle
        FragmentUtils.showFragment(
            this, ujetFragment, "ChannelFragment"
        )
    }

    /**
     * Finishes first, then opens CSAT; this activity's own launch extras are nested whole under
     * "ujet_activity_extras", and nothing is added when there are none.
     */
    override fun scrollToEnd() {
        finish()

        val intent = Intent(this, UjetCsatActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        val bundle = getIntent().extras
        if (bundle != null) {
            intent.putExtra("ujet_activity_extras", bundle)
        }
        startActivity(intent)
    }

    /** Show menu fragment  */
    override fun setInputEnabled(faqStatus: Boolean) {
        // Opens the root menu (menu_id 0) under the tag "MenuFragment_0", passing the FAQ status
        // through and asking the fragment to fetch audible messages.
        val menuFragment = MenuFragment()
        val bundle = Bundle()
        bundle.putInt("menu_id", 0)
        bundle.putBoolean("faq_status", faqStatus)
        bundle.putBoolean("fetch_audible_messages", true)
        menuFragment.arguments = bundle
        FragmentUtils.showFragment(
            this, menuFragment, String.format(
                Locale.ENGLISH,
                "MenuFragment_%d",
                0
            )
        )
    }

    /**
     * finish runs before the service check, so when the chat service is not running this activity
     * closes and no chat screen is opened.
     */
    override fun showKeyboard() {
        finish()

        if (!ServiceRunningChecker.isServiceRunning(
                this,
                UjetChatService::class.java
            )
        ) {
            Logger2.warning("Try to start chat activity without chat service")
            return
        }

        val intent = Intent(this, UjetChatActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
    }

    /**
     * Same extras forwarding as scrollToEnd, but to the scheduled-call screen.
     */
    override fun hideKeyboard() {
        finish()

        val intent = Intent(this, UjetScheduledCallActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        if (getIntent().extras != null) {
            intent.putExtra("ujet_activity_extras", getIntent().extras)
        }
        startActivity(intent)
    }

    /**
     * True only while the fragment back stack has no entries.
     */
    override fun isTyping(): Boolean {
        return supportFragmentManager.backStackEntryCount == 0
    }

    /**
     * Opens the call screen without forwarding any extras.
     */
    override fun clearInput() {
        finish()

        val intent = Intent(this, UjetCallActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    /**
     * The tag must stay "PSA Fragment" because onKeyDown looks the fragment up by it.
     */
    override fun showTypingIndicator() {
        val psaFragment = PsaFragment()
        FragmentUtils.showFragment(
            this, psaFragment, "PSA Fragment"
        )
    }

    /**
     * Stops only the in-app IVR call service; the activity stays open.
     */
    override fun showError() {
        stopService(Intent(this, UjetInAppIvrCallService::class.java))
    }

    override fun doNothing() {
        // Intended empty
    }

    /**
     * Finishes, then runs UjetCallService as a foreground service with the given id in "call_id".
     */
    override fun showPosition(callId: Int) {
        finish()

        val intent = Intent(this, UjetCallService::class.java)
        intent.putExtra("call_id", callId)
        ContextCompat.startForegroundService(this, intent)
    }

    /**
     * Clears the stored nonce and resets callId to 0 under the same lock used when they are set.
     */
    override fun showAttachments() {
        val callSession = callSession
        synchronized(callSession) {
            callSession.nonce = null
            callSession.callId = 0
        }
    }

    /**
     * Pops only while more than one entry is on the back stack, so the first fragment is never
     * popped; with one or zero entries the activity finishes. The accessibility flags tell the
     * next screen the change came from a back action, and ignoreNextButtonFocus is raised only
     * when the language panel is present.
     */
    fun handleBack() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager == null) {
            finish()
            return
        }

        val size = fragmentManager.backStackEntryCount
        if (size > 1) {
            AccessibilityUtil.isBackButtonClicked = true
            if (fragmentManager.findFragmentByTag("LanguageFragment") != null) {
                AccessibilityUtil.ignoreNextButtonFocus = true
            }
            fragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * Turns off the exit animation; every finish call in this class goes through here.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun isActive(): Boolean {
        return !isFinishing && !isDestroyed
    }

    override fun isEmpty(): Boolean {
        return FragmentUtils.hasNoUjetFragments(this)
    }

    /**
     * True while the in-app IVR call service runs; onNewIntent uses it to skip reopening the IVR
     * screen.
     */
    override fun hasAttachments(): Boolean {
        return ServiceRunningChecker.isServiceRunning(this, UjetInAppIvrCallService::class.java)
    }

    override fun onBackPressed() {
        handleBack()
    }

    /**
     * Order matters here: the authenticator must exist before the intent block writes into it, and
     * handleIntent must run before the presenter is built because the presenter receives the
     * parsed fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ujet_activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setBackgroundColor(ujetStyle.colorPrimary)
        setSupportActionBar(toolbar)
        // The title is the greeting string upper-cased with the device's default locale.
        if (supportActionBar != null) {
            supportActionBar!!.title =
                getString(R.string.ujet_greeting_navigation_title).uppercase(Locale.getDefault())
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        window.statusBarColor = ujetStyle.colorPrimaryDark

        callSession = SessionManager.createAuthenticator(this)

        // Check whether there is additional parameters in intent
        if (handleIntent(intent) && callId != null && nonce != null) {
            // The old token is invalidated before the new nonce and call id are stored, then
            // authenticate runs with them; an empty nonce is stored as null. Both values are
            // non-null only after a deep link with call_id above 0 and a nonce.
            callSession.invalidateAuthToken()
            val callSession = callSession
            val callId: Int = callId!!
            val nonce = nonce
            synchronized(callSession) {
                callSession.nonce = if (TextUtils.isEmpty(nonce)) null else nonce
                callSession.callId = callId
            }
            this.callSession.authenticate()
        }

        val dataCleaner = SessionManager.getUjetContext(this)
        val appContext = LocalRepository.getInstance(this, SessionManager.configuration)
        val timeManager = SessionManager.useCaseHandler
        val saveInAppIvrCallAction = SaveInAppIvrCallAction(
                SessionManager.createSyncManager(this)
        )
        val resetSessionUseCase = ResetSessionUseCase(SessionManager.createSyncManager(this))
        val menuRepository = SessionManager.createChatRepository(this)
        // The presenter gets callId, fromDeepLink, ivrMode and newCommState as they stand now;
        // later intents reach it only through the calls made in onNewIntent.
        presenter = SessionStarter(
            this, dataCleaner, appContext, timeManager, saveInAppIvrCallAction,
            resetSessionUseCase,
            menuRepository, callId, fromDeepLink, ivrMode, newCommState
        )

        // Resets process-wide static state left over from an earlier session.
        WebViewErrorHandler.errorShown = false
        UserDataCleaner.callback = null
        val apiManager = SessionManager.createApiClient(this)
        // Creates the shared ThreadManager on first use so its IO executor can run the VoIP check.
        if (ThreadManager.instance == null) {
            ThreadManager.instance = ThreadManager()
        }
        val executor = ThreadManager.instance.ioExecutor
        val availability = VoipAvailability(this, apiManager, executor)
        voipAvailability = availability
        availability.start()
        AccessibilityUtil.isBackButtonClicked = false
        // With the notification permission missing and no stored denial, needsRefresh is set to
        // false and, on Android 13 and above, the permission is requested with code 5; onResume
        // then skips resumeIfEmpty until the permission result or the confirmation dialog sets
        // needsRefresh again. A stored denial or a held permission sets needsRefresh to true at
        // once.
        if (!PermissionUtils.hasNotificationPermission(this)) {
            // Check preferences
            val sharedPref = getSharedPreferences(
                    "co.lorbemex.android.preferences.app.internal_data", Context.MODE_PRIVATE
            )
            val userPref = sharedPref.getString(
                    "notification_permission_status",
                    "notification_permission_not_asked"
            )
            // A null or empty stored value counts as never asked.
            val permissionStatus =
                    if (userPref.isNullOrEmpty())
                        "notification_permission_not_asked"
                    else userPref
            if (permissionStatus != "notification_permission_denied") {
                needsRefresh = false
                // Request permission for Android 13 and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(
                            this,
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                            5
                    )
                }
            } else {
                needsRefresh = true
            }
        } else {
            needsRefresh = true
        }
        // registerForActivityResult has to be called during creation; its callback ignores the
        // result, so coming back from the settings screen acts only through needsRefresh and
        // onResume.
        registerResultListener(registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? -> })
    }

    /**
     * Drops every reference VoipAvailability holds to the activity, client, executor, WebView and
     * listener, and detaches the WebView from its parent before the activity is destroyed.
     */
    override fun onDestroy() {
        val availability = voipAvailability
        if (availability != null) {
            availability.activity = null
            availability.client = null
            availability.executor = null
            if (availability.webView?.parent is ViewGroup) {
                (availability.webView?.parent as ViewGroup).removeView(availability.webView)
            }
            availability.webView = null
            availability.listener = null
            voipAvailability = null
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back event is handled; repeats from a held key and all other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            AccessibilityUtil.isBackButtonClicked = true
            val supportManager = supportFragmentManager
            if (supportManager.findFragmentByTag("LanguageFragment") != null) {
                AccessibilityUtil.ignoreNextButtonFocus = true
            }
            val visibleEmail = supportManager.findFragmentByTag("EmailFragment")
            val visiblePsa = supportManager.findFragmentByTag("PSA Fragment")
            val visibleLoadingState = supportManager.findFragmentByTag(
                "LoadingStateFragment"
            )
            // The first match wins: loading state closes the activity, the email screen reports
            // onSent to its presenter, the PSA screen asks for exit confirmation, and anything
            // else goes through handleBack. The event is consumed in every case.
            when {
                visibleLoadingState != null -> {
                    finish()
                }
                visibleEmail != null -> {
                    val emailFragment = visibleEmail as EmailFragment
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        emailFragment.presenter?.onSent()
                    }
                }
                visiblePsa != null -> {
                    val psaFragment = visiblePsa as PsaFragment
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        psaFragment.confirmExit(false)
                    }
                }
                else -> {
                    handleBack()
                }
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A call id with a nonce goes through reauthentication before the IVR call starts. A call id
     * with a deep-link flag starts the call directly. Only one of the two runs for an intent, and
     * the nonce branch takes precedence, because handleIntent sets fromDeepLink whenever data is present.
     */
    override fun onNewIntent(intent: Intent) {
        // The presenter is called directly here because it already exists, unlike in onCreate,
        // where the parsed values are passed to its constructor.
        super.onNewIntent(intent)
        if (handleIntent(intent)) {
            if (callId != null && nonce != null) {
                callSession.invalidateAuthToken()
                val callSession = callSession
                val callId: Int = callId!!
                val nonce = nonce
                synchronized(callSession) {
                    callSession.nonce = if (TextUtils.isEmpty(nonce)) null else nonce
                    callSession.callId = callId
                }
                this.callSession.authenticate()
                presenter.startIvrCall(false, this.callId!!)
                // Reopens the IVR screen only when this activity is still live and no in-app IVR
                // call service is already running.
                if (presenter.view.isActive() && !presenter.view.hasAttachments()) {
                    presenter.view.showLoading()
                }
            } else if (callId != null && fromDeepLink != null) {
                presenter.startIvrCall(fromDeepLink!!, callId!!)
                if (presenter.view.isActive() && !presenter.view.hasAttachments()) {
                    presenter.view.showLoading()
                }
            }
            // Because ivrMode is never cleared, this also applies a value from an earlier intent
            // when the new one has no "ivr_mode" extra.
            if (ivrMode != null) {
                presenter.skipSplashFlag = ivrMode!!
            }
        }
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }

    /**
     * Request code 1 comes from showLoading and 5 from the notification request in onCreate; an
     * empty result array, as when the request is cancelled, changes nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showLoading()
            }
        } else if (requestCode == 5) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    @StringRes val titleRes = R.string.ujet_permission_push_title
                    @StringRes val messageRes = R.string.ujet_permission_push_message
                    @StringRes val settingsRes = R.string.ujet_support_permission_settings
                    @StringRes val proceedRes = R.string.ujet_support_permission_proceed
                    // Request code 1008 and the result key "UjetActivity" must match what
                    // onConfirmationResult and registerResultListener expect; the first button
                    // leads to settings and the second means proceed without notifications.
                    ConfirmationDialogFragment.Factory.newInstance(
                            1008,
                            "UjetActivity",
                            getString(titleRes),
                            getString(messageRes),
                            getString(settingsRes),
                            getString(proceedRes)
                        ).show(
                            supportFragmentManager,
                            "Confirmation Dialog Fragment"
                        )
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only a grant sets needsRefresh here; after a denial it is set once the
                    // dialog result arrives.
                    needsRefresh = true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // needsRefresh blocks the presenter from resuming while the notification prompt or its
        // dialog is still pending.
        if (needsRefresh) {
            presenter.resumeIfEmpty()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        handleBack()
        return true
    }

    override fun canSend(): Boolean {
        return ServiceRunningChecker.isServiceRunning(this, UjetCallService::class.java)
    }

    /**
     * When the base class reports a change, the action bar shows the upper-cased greeting again
     * rather than the title passed in.
     */
    override fun updateTitle(title: String): Boolean {
        val changed = super.updateTitle(title)
        if (changed) {
            if (supportActionBar != null) {
                supportActionBar!!.title =
                    getString(R.string.ujet_greeting_navigation_title).uppercase(Locale.getDefault())
            }
        }
        return changed
    }

    /**
     * Opens phone number input for an in-app IVR call, with no deflection type and no scheduled
     * date.
     */
    override fun showRetry() {
        val args = Bundle()
        args.putString("call_create_type", "InAppIvrCall")
        args.putString("phone_deflection_type", null)
        args.putSerializable("scheduled_date", null)
        val ujetFragment = PhoneNumberInputFragment()
        ujetFragment.arguments = args
        FragmentUtils.showFragment(this, ujetFragment, "PhoneNumberInputFragment")
    }

    override fun showEmptyState() {
        val entryFragment = EntryFragment()
        FragmentUtils.showFragment(
            this, entryFragment,
            "EntryFragment"
        )
    }

    /**
     * Counts as connected only when the chat service is running and no stop has been requested.
     */
    override fun isConnected(): Boolean {
        return ServiceRunningChecker.isServiceRunning(
            this,
            UjetChatService::class.java
        ) && !UjetChatService.stopRequested
    }

    /**
     * The tag "LoadingStateFragment" is what onKeyDown checks to close the activity on back.
     */
    override fun showMessage(type: ChannelType) {
        val parentFragment = LoadingStateFragment()
        val args = Bundle()
        args.putString("channel_type", type.name)
        args.putBoolean("fetch_menu_details", true)
        parentFragment.arguments = args
        FragmentUtils.showFragment(this, parentFragment, "LoadingStateFragment")
    }

    /**
     * Listens under the key "UjetActivity", the same key the notification confirmation dialog is
     * created with; the listener is bound to this activity's lifecycle.
     */
    fun registerResultListener(launcher: ActivityResultLauncher<Intent>) {
        val activity = this
        supportFragmentManager.setFragmentResultListener(
                "UjetActivity", activity
        ) { resultKey: String, bundle: Bundle ->
                    onConfirmationResult(launcher, resultKey, bundle)
                }
    }

    private fun onConfirmationResult(
        launcher: ActivityResultLauncher<Intent>,
        resultKey: String,
        bundle: Bundle
    ) {
        // Only request code 1008 is handled. With RESULT_OK, the first button opens this app's
        // notification settings, falling back to general settings when no activity handles that
        // action, and the second button records the denial so a later onCreate does not ask again.
        // Whichever button or result code arrives, needsRefresh is set and the session resumes.
        if ("UjetActivity" == resultKey) {
            val requestCode = bundle.getInt("request_code")
            val resultCode = bundle.getInt("result_code")
            if (requestCode == 1008) {
                if (resultCode == Activity.RESULT_OK) {
                    if (bundle.getBoolean(
                            "extras_first_button_clicked", false
                        )
                    ) {
                        // Open app notification settings
                        val settingsIntent = Intent()
                        settingsIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        settingsIntent.putExtra(
                                Settings.EXTRA_APP_PACKAGE, packageName
                        )
                        try {
                            launcher.launch(settingsIntent)
                        } catch (e: ActivityNotFoundException) {
                            // General app settings
                            launcher.launch(Intent(Settings.ACTION_SETTINGS))
                        }
                    } else if (bundle.getBoolean(
                            "extras_second_button_clicked",
                            false
                        )
                    ) {
                        // Save preference when user denies notifications
                        applicationContext?.let {
                            NotificationPreferences.saveNotificationPermissionDenied(
                                it
                            )
                        }
                    }
                }
                needsRefresh = true
                presenter.resumeSession()
            }
        }
    }

    fun handleIntent(intent: Intent?): Boolean {
        // Clearing first keeps values from a previous intent from carrying over.
        nonce = null
        callId = null
        fromDeepLink = null
        newCommState = null
        if (intent == null) { return false }
        if (intent.hasExtra("ivr_mode")) {
            ivrMode = intent.getBooleanExtra("ivr_mode", false)
        }
        if (intent.hasExtra("new_comm_state")) {
            newCommState = intent.getBooleanExtra("new_comm_state", false)
        }
        // For a data URI with call_id=42 and nonce=abc, callId becomes 42, nonce "abc" and the
        // result true. A missing or non-numeric call_id makes parseInt throw, so callId stays 0
        // and parsing falls through to the extras, with fromDeepLink already set to true.
        if (intent.data != null) {
            fromDeepLink = true
            val uri = intent.data
            val nonce: String? = uri!!.getQueryParameter("nonce")
            var callId: Int = defaultCode
            try {
                callId = Integer.parseInt(uri.getQueryParameter("call_id"))
            } catch (e: NumberFormatException) {
                // Intended empty
            }
            if (callId > 0 && nonce != null) {
                this.callId = callId
                this.nonce = nonce
                return true
            }
        }
        // An extra "pstn_call_id" of 7 sets callId to 7 and fromDeepLink to false and returns
        // true; a missing or non-positive value returns false. nonce stays null on this path.
        val extras = intent.extras ?: return false
        val callId: Int = extras.getInt(
                "pstn_call_id", defaultCode
        )
        if (callId <= defaultCode) return false
        this.callId = callId
        fromDeepLink = false
        return true
    }

    /**
     * Same extras forwarding as scrollToEnd, but to the survey screen.
     */
    override fun refreshList() {
        finish()

        val intent = Intent(this, UjetSurveyActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        val bundle = getIntent().extras
        if (bundle != null) {
            intent.putExtra("ujet_activity_extras", bundle)
        }
        startActivity(intent)
    }

    companion object {
        /**
         * Sentinel for "no call id"; only ids above it are accepted.
         */
        const val defaultCode = 0

        @JvmStatic
        fun start(context: Context, mode: Boolean) {
            val intent = Intent(context, UjetActivity::class.java)
            intent.putExtra("ivr_mode", mode)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }
    }

}
