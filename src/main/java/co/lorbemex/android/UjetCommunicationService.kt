/*
 * Base for services that hold a communication session. onCreate pulls clients and repositories
 * from SessionManager, applies the saved language, publishes the service in UjetInternal and
 * listens for local close and end broadcasts, which subclasses handle through the two abstract
 * hooks. onDestroy undoes this, deletes captured media files and restores the locale in use at
 * creation.
 */
package co.lorbemex.android

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetInternal
import java.lang.ref.WeakReference
import java.util.Locale

abstract class UjetCommunicationService : LifecycleService() {

    lateinit var apiManager: UjetApiClient
    lateinit var ujetContext: SessionStore
    lateinit var localRepository: LocalRepository
    lateinit var uploadRepository: MediaUploadRepository

    /**
     * Captured in onCreate before the saved language is applied, so onDestroy can put back the
     * locale the service started with.
     */
    lateinit var originLocale: Locale

    companion object {
        private fun setLocale(service: UjetCommunicationService, locale: String) {
            LocaleUtil.updateLocaleByTag(service, locale)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // A new ServiceBinder wraps this service on every bind.
        return ServiceBinder(this)
    }

    override fun onCreate() {
        super.onCreate()
        apiManager = SessionManager.createApiClient(this)
        ujetContext = SessionManager.getUjetContext(this)
        localRepository = LocalRepository.getInstance(this, SessionManager.configuration)
        // Make sure the shared repository instance exists
        val sharedPreferencesRepository = SharedPrefsCompanyRepository.instanceRef?.get()
        // The company repository is held only weakly. When none exists or it was collected, a new
        // one is made here so later lookups find it.
        if (sharedPreferencesRepository == null) {
            SharedPrefsCompanyRepository.instanceRef = WeakReference(SharedPrefsCompanyRepository(this, SessionManager.serializer))
        }
        uploadRepository = SessionManager.getMediaRepository(this)
        originLocale = LocaleUtil.getCurrentLocale(this)
        // loadLanguage hands a language tag to setLocale, which updates this service's locale
        // through LocaleUtil.
        SessionManager.createUserRepository(this).loadLanguage { setLocale(this, it) }

        UjetInternal.communicationService = this

        /** Register broadcasting  */
        val filter = IntentFilter()
        filter.addAction("co.lorbemex.broadcast.close_sdk")
        filter.addAction("co.lorbemex.broadcast.end_communication")
        // This registers the receiver field, which property initialization creates during
        // construction, before onCreate runs.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        uploadRepository.clearAll()
        UjetInternal.communicationService = null

        // Remove captured photos and videos left in the app storage
        getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.let { storageDirectory ->
            if (storageDirectory.exists() && storageDirectory.isDirectory) {
                // listFiles gives null on an I/O error, and then nothing is deleted. Only names
                // containing "ujet_photo_" are removed, and a failed delete is logged, not
                // retried.
                storageDirectory.listFiles()?.forEach { listFile ->
                    if (listFile.name.contains("ujet_photo_")) {
                        if (listFile.delete()) {
                            Logger2.debug("%s was deleted", listFile.name)
                        } else {
                            Logger2.debug("File to delete %s", listFile.name)
                        }
                    }
                }
            }
        }

        // The same sweep runs for videos in the movies directory, matching "ujet_video_".
        getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.let { storageDirectory ->
            if (storageDirectory.exists() && storageDirectory.isDirectory) {
                storageDirectory.listFiles()?.forEach { listFile ->
                    if (listFile.name.contains("ujet_video_")) {
                        if (listFile.delete()) {
                            Logger2.debug("%s was deleted", listFile.name)
                        } else {
                            Logger2.debug("File to delete %s", listFile.name)
                        }
                    }
                }
            }
        }

        LocaleUtil.updateLocale(this, originLocale)

        super.onDestroy()
    }

    override fun onUnbind(intent: Intent): Boolean {
        return super.onUnbind(intent)
    }

    abstract fun onEndCommunication()
    abstract fun onCloseSdk()

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A null action ends onReceive at once, and actions other than the two registered do
            // nothing.
            when (intent.action ?: return) {
                "co.lorbemex.broadcast.close_sdk" -> onCloseSdk()
                "co.lorbemex.broadcast.end_communication" -> onEndCommunication()
            }
        }
    }
}
