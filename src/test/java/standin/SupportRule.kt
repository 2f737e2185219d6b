package standin

import android.Manifest
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import co.lorbemex.android.AuthSessionManager
import co.lorbemex.android.RequestDispatcher
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetApiClient
import co.lorbemex.android.UjetOption
import io.mitavik.utils.extensions.getLegacyPreferences
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import standin.support.SupportBackend

/**
 * The support SDK on its backend stand-in, as the app runs it: the SDK's settings name the stand-in, the end user's JWT
 * is stored where the Application's sign-payload callback reads it, and Ujet.init runs again with them. The SDK's crash
 * handler is off (it would end the test JVM).
 */
class SupportRule : ExternalResource() {
    val context: Context = ApplicationProvider.getApplicationContext()
    lateinit var support: SupportBackend

    override fun before() {
        support = SupportBackend.start()
        context.getSharedPreferences("co.lorbemex.android.internal.config", Context.MODE_PRIVATE).edit()
            .putString("company_key", support.companyKey).putString("subdomain", support.subdomain)
            .putString("company_name", support.companyName).putString("endpoint_url", support.endpointUrl).commit()
        context.getLegacyPreferences().edit()
            .putString("UJET_AUTH", support.signEndUserToken("user-1", "Sam Driver", "sam@mitavik.example")).commit()
        // The SDK's clients keep the settings of its first init (the Application's, with the manifest's placeholders);
        // they are built again from the stand-in's, as a process started with these settings builds them.
        AuthSessionManager.instance = null
        UjetApiClient.instance = null
        RequestDispatcher.instance = null
        // The user has allowed notifications (the SDK's screens wait for that answer on Android 13 and later).
        shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Ujet.init(context as android.app.Application, UjetOption.Builder().setUncaughtExceptionHandlerEnabled(false).build())
        Ujet.setOptions(UjetOption.Builder().setUncaughtExceptionHandlerEnabled(false).build())
    }

    override fun after() = support.stop()
}
