/*
 * Hosts the chat screen: it styles the toolbar and back button, turns error extras from the
 * launching intent into arguments for a ChatFragment, and handles back navigation.
 * handleErrorIntent must run before each fragment is built, because it fills errorMessage and
 * errorType, which the fragment bundle copies. onCreate adds a ChatFragment only when none is
 * tagged yet, while onNewIntent always swaps in a fresh one carrying the new error state.
 * ChatActivityLauncher starts the activity only while UjetChatService is running.
 */
package co.lorbemex.android.app.chat

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import co.lorbemex.android.ActionBarHost
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.Logger2
import co.lorbemex.android.R
import co.lorbemex.android.ServiceRunningChecker
import co.lorbemex.android.SessionManager
import co.lorbemex.android.WebViewErrorHandler
import co.lorbemex.android.service.UjetChatService
import co.lorbemex.android.ui.util.StyleUtil
import java.util.Locale
import kotlin.jvm.JvmStatic

class UjetChatActivity : ActionBarHost() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private var errorMessage: String? = null
    private var errorType: Boolean = false

    /**
     * Changes state only when the intent has "error_code"; otherwise the values from an earlier
     * intent stay as they were.
     */
    fun handleErrorIntent(intent: Intent?) {
        if (intent != null && intent.hasExtra("error_code")) {
            val errorCode = intent.getIntExtra("error_code", DEFAULT_VALUE)
            var errorMessage = if (intent.hasExtra("error_message")) intent.getStringExtra("error_message") else null

            // A 409 with a non-empty message keeps the server text and sets errorType; anything
            // else, e.g. code 500 with any text, uses the localized connect-fail string and clears
            // errorType.
            if (errorCode == 409 && errorMessage != null && errorMessage.isNotEmpty()) {
                errorType = true
            } else {
                this.errorType = false
                errorMessage = getString(R.string.ujet_error_chat_connect_fail_android)
            }
            this.errorMessage = errorMessage
        }
    }

    override fun handleWebViewDisabled() {
        // When the device has no usable WebView, logs a warning and shows the WebView error.
        if (WebViewErrorHandler.isWebViewMissing(applicationContext)) {
            Logger2.warning("Web view is disabled")
            WebViewErrorHandler.showWebViewError(applicationContext)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ujet_activity_chat)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setBackgroundColor(ujetStyle.colorPrimary)
        setSupportActionBar(toolbar)

        val applicationContext: Context? = applicationContext
        if (applicationContext != null) {
            val backButton = SessionManager.getStyle(applicationContext).customStylesOptions?.chatStyles?.backButton
            // The back arrow is shown unless the style explicitly hides it.
            val navigateBackEnabled = backButton?.visible ?: true
            // A result of 0 is treated as no custom image, leaving the default indicator.
            val backDrawableId = StyleUtil.getDrawableResIdByName(applicationContext, backButton?.image)

            supportActionBar?.run {
                title = getString(R.string.ujet_chat_title).uppercase(Locale.ROOT)
                setDisplayHomeAsUpEnabled(navigateBackEnabled)
                if (backDrawableId != 0) {
                    try {
                        // A bitmap image is scaled to 50x50 pixels; if the drawable is not a
                        // BitmapDrawable the cast throws and the resource id is used unscaled.
                        val originalBitmap = (AppCompatResources.getDrawable(applicationContext, backDrawableId) as BitmapDrawable).bitmap
                        val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, 50, 50, true)
                        setHomeAsUpIndicator(BitmapDrawable(resources, scaledBitmap))
                    } catch (exception: Exception) {
                        setHomeAsUpIndicator(backDrawableId)
                    }
                }
            }
        }

        window.statusBarColor = ujetStyle.colorPrimaryDark
        handleErrorIntent(intent)
        // After recreation the fragment manager restores the existing fragment, so adding another
        // would duplicate it.
        if (supportFragmentManager.findFragmentByTag("ChatFragment") == null) {
            val chatFragment = ChatFragment()
            chatFragment.arguments = Bundle().apply {
                putString("error_message", errorMessage)
                putBoolean("error_type", errorType)
            }
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.ujet_anim_slide_out_left, R.anim.ujet_anim_slide_in_right)
                .add(R.id.fragment_container, chatFragment, "ChatFragment")
                .commit()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first event of a held key is handled, so holding back does not pop several
        // screens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            val emailFragment: EmailFragment? = (supportFragmentManager.findFragmentByTag("EmailFragment") as? EmailFragment)

            // An open email form is closed through its presenter instead of popping the back
            // stack.
            if (emailFragment != null) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    emailFragment.presenter?.close()
                }
            } else if (supportFragmentManager.backStackEntryCount > 1) {
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
            // Returning true consumes the key, so the default back handling never runs.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger2.info("Started the chat activity with new intent")
        handleErrorIntent(intent)

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.ujet_anim_slide_out_left, R.anim.ujet_anim_slide_in_right)
            // Removing the old fragment and adding the new one in a single transaction lets the
            // fresh error arguments take effect.
            supportFragmentManager.findFragmentByTag("ChatFragment")?.let(::remove)
            val chatFragment = ChatFragment()
            chatFragment.arguments = Bundle().apply {
                putString("error_message", errorMessage)
                putBoolean("error_type", errorType)
            }
            add(R.id.fragment_container, chatFragment, "ChatFragment")
        }.commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Follows the same rule as the back key, without the email form check.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
        return true
    }

    object ChatActivityLauncher {
        @JvmStatic
        fun start(context: Context) {
            // Without a running chat service the call logs a warning and returns without starting
            // anything.
            if (!ServiceRunningChecker.isServiceRunning(context, UjetChatService::class.java)) {
                Logger2.warning("Try to start chat activity without chat service")
                return
            }
            val intent = Intent(context, UjetChatActivity::class.java)
            intent.apply {
                // NEW_TASK lets a non-activity context start the activity; REORDER_TO_FRONT brings
                // an existing instance forward, which then receives onNewIntent.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
            context.startActivity(intent)
        }
    }
}
