/*
 * Works as a service locator that builds and caches the shared objects behind the API client,
 * authentication, menus, messages and media uploads. A getter returns the instance cached on the
 * target class; if there is none, it builds one from other getters in this object and stores it.
 * Some caches are strong static fields. Others are WeakReferences, so once an object is collected
 * the next call builds and stores a new one. Many methods resolve all their dependencies before
 * checking the cache, so one call can fill several caches even when its own result is already
 * cached.
 */
package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.commons.libs.uson.Uson
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.internal.UjetConfig
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.entrypoints.configuration.Configuration
import co.lorbemex.android.ui.style.UjetStyle
import java.lang.ref.WeakReference
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object SessionManager {
    @JvmStatic
    val configuration: UjetConfig
        get() = UjetConfig.instance

    @JvmStatic
    val serializer: Uson
        get() = Uson.getInstance()

    private val appExecutors: ThreadManager
        get() = ThreadManager.instance ?: ThreadManager().also { ThreadManager.instance = it }

    @JvmStatic
    val useCaseHandler: UseCaseExecutor
        get() {
            // The pool keeps 4 core threads, grows toward 8 only once its 4-slot queue is full,
            // and lets the extra threads idle out after 30 seconds. With 8 tasks running and 4
            // queued, a 13th submission is rejected by the executor's default policy, which throws
            // RejectedExecutionException.
            return UseCaseExecutor.instance
                ?: UseCaseExecutor(
                    CallbackDispatcher(
                        ThreadPoolExecutor(
                            4, 8, 30L, TimeUnit.SECONDS,
                            ArrayBlockingQueue<Runnable>(4)
                        )
                    ),
                    MainThreadExecutor()
                ).also { UseCaseExecutor.instance = it }
        }

    @JvmStatic
    val analytics: SessionState
        get() {
            // Double-checked locking on the companion object
            return SessionState.instance
                ?: synchronized(SessionState) {
                    // The second null check inside the lock stops two threads that both missed the
                    // first check from each creating a SessionState.
                    SessionState.instance
                        ?: SessionState().also {
                            SessionState.instance = it
                        }
                }
        }

    @JvmStatic
    fun createApiClient(context: Context): UjetApiClient {
        val config = configuration
        val executors = appExecutors
        val uson = serializer
        val ujetContext = getUjetContext(context)
        val requestManager = getRequestManager(context)
        return UjetApiClient.instance
            ?: UjetApiClient(
                config, executors, uson,
                ujetContext, requestManager
            ).also { UjetApiClient.instance = it }
    }

    /**
     * The cached RequestDispatcher keeps the authenticator and error handler from its first construction,
     * including the Context passed then.
     */
    private fun getRequestManager(context: Context): RequestDispatcher {
        val config = configuration
        val uson = serializer
        val executors = appExecutors
        val authenticator = createAuthenticator(context)
        // A new ErrorDispatcher is built on every call, but it is kept only when no
        // RequestDispatcher is cached yet.
        val errorHandler = ErrorDispatcher(
            UjetInternal.ujetErrorCallback,
            UjetInternal.ujetErrorListener,
            context,
            getDataLocalSource(context)
        )
        return RequestDispatcher.instance
            ?: RequestDispatcher(config, uson, executors, authenticator, errorHandler)
                .also { RequestDispatcher.instance = it }
    }

    private fun getDataLocalSource(context: Context): SharedPrefsCompanyRepository {
        val uson = serializer
        // get() returns null once the repository has been collected, and the new instance then
        // replaces the stale reference.
        return SharedPrefsCompanyRepository.instanceRef?.get()
            ?: SharedPrefsCompanyRepository(context, uson).also { SharedPrefsCompanyRepository.instanceRef = WeakReference(it) }
    }

    @JvmStatic
    fun createAuthenticator(context: Context): AuthSessionManager {
        val config = configuration
        val executors = appExecutors
        val uson = serializer
        val handler = useCaseHandler
        // These two wrappers are rebuilt on every call and used only when no AuthSessionManager is
        // cached yet.
        val saveEndUser = SetEndUserAction(createUserPreferences(context))
        val getPhoneNumber = PhoneNumberLoadTask(getDevicePreferences(context))
        return AuthSessionManager.instance
            ?: AuthSessionManager(
                config, context, executors,
                uson, handler, saveEndUser,
                getPhoneNumber
            ).also { AuthSessionManager.instance = it }
    }

    private fun createUserPreferences(context: Context): UserPreferences {
        val uson = serializer
        return UserPreferences.instance
            ?: UserPreferences(context, uson).also { UserPreferences.instance = it }
    }

    @JvmStatic
    fun createSyncTask(context: Context): StartChatAction {
        // Returns a new StartChatAction on each call; only the objects it is built from are
        // cached.
        return StartChatAction(createUserRepository(context))
    }

    @JvmStatic
    fun createSessionManager(context: Context): DataRepository {
        val sessionStorage = getDataLocalSource(context)
        val apiClient = createApiClient(context)
        // The fetcher has its own cache, so a collected DataRepository can be rebuilt around a
        // CompanyFetcher that is still alive.
        val requester = CompanyFetcher.instanceRef?.get()
            ?: CompanyFetcher(apiClient).also { CompanyFetcher.instanceRef = WeakReference(it) }
        return DataRepository.instanceRef?.get()
            ?: DataRepository(sessionStorage, requester)
                .also { DataRepository.instanceRef = WeakReference(it) }
    }

    @JvmStatic
    fun createCallManager(context: Context): RedirectionTracker {
        val sessionStore = getUjetContext(context)
        val workers = useCaseHandler
        val apiClient = createApiClient(context)
        // ServiceHolder is held strongly, not through a WeakReference like the fetchers around it.
        val deflectSource = ServiceHolder.instance
            ?: ServiceHolder(apiClient).also { ServiceHolder.instance = it }
        val deflectEventAction = DeflectEventAction(deflectSource)
        val idLookupTask = IdLookupTask(createSettingsManager(context))
        val syncTask = createSyncTask(context)
        val loginInteractor = createSessionStore(context)
        // All six dependencies are resolved before the cache check, so a cached RedirectionTracker
        // keeps the ones from its first construction, and the wrappers built in this call are
        // dropped.
        return RedirectionTracker.instance
            ?: RedirectionTracker(
                sessionStore, workers,
                deflectEventAction, idLookupTask,
                syncTask, loginInteractor
            ).also { RedirectionTracker.instance = it }
    }

    @JvmStatic
    fun getDevicePreferences(context: Context): DevicePreferences {
        val uson = serializer
        return DevicePreferences.instanceRef?.get()
            ?: DevicePreferences(context, uson).also { DevicePreferences.instanceRef = WeakReference(it) }
    }

    @JvmStatic
    fun createSessionStore(context: Context): LoginInteractor {
        // Not cached: each call wraps the shared DataRepository in a new LoginInteractor.
        return LoginInteractor(createSessionManager(context))
    }

    @JvmStatic
    fun createCallRepository(context: Context): MenuPathUseCase {
        // This method and the two below build a new wrapper on each call over the same cached
        // settings manager and a fresh LanguageManager.
        return MenuPathUseCase(createSettingsManager(context), createUserRepository(context))
    }

    @JvmStatic
    fun createChatRepository(context: Context): MenuLoadTask {
        return MenuLoadTask(createSettingsManager(context), createUserRepository(context))
    }

    @JvmStatic
    fun createTicketRepository(context: Context): MenuCommandHandler {
        return MenuCommandHandler(createSettingsManager(context), createUserRepository(context))
    }

    @JvmStatic
    fun createSyncManager(context: Context): SessionRefs {
        val uson = serializer
        val storage = InAppIvrStorage.instance?.get()
            ?: InAppIvrStorage(context, uson).also { InAppIvrStorage.instance = WeakReference(it) }
        val apiClient = createApiClient(context)
        val requester = InAppIvrCallRequester.instance?.get()
            ?: InAppIvrCallRequester(apiClient).also { InAppIvrCallRequester.instance = WeakReference(it) }
        // The storage and the requester are each weakly cached, so SessionRefs can be rebuilt
        // around a storage object that survived.
        return SessionRefs.instanceRef?.get() ?: SessionRefs(storage, requester)
            .also { SessionRefs.instanceRef = WeakReference(it) }
    }

    @JvmStatic
    fun createUserRepository(context: Context): LanguageManager {
        // The locale is read on every call and the LanguageManager is never cached, so it reflects
        // the locale at the time of the call.
        val localeHolder = LocaleUtil.getCurrentLocale(context)
        val cfg = configuration
        return LanguageManager(
            localeHolder,
            cfg, createSessionManager(context), createUserPreferences(context),
            getDevicePreferences(context),
            getLocalRepository(context)
        )
    }

    @JvmStatic
    fun getLocalRepository(context: Context): LocalRepository {
        return LocalRepository.getInstance(context, configuration)
    }

    @JvmStatic
    fun createSettingsManager(context: Context): MenuRepository3 {
        val uson = serializer
        val localSource = MenuStorage.instanceRef?.get()
            ?: MenuStorage(context, uson).also { MenuStorage.instanceRef = WeakReference(it) }
        val apiClient = createApiClient(context)
        val remoteSource = MenuRepository2.instanceRef?.get()
            ?: MenuRepository2(apiClient).also { MenuRepository2.instanceRef = WeakReference(it) }
        // Both sources and the resulting MenuRepository3 are weakly cached, so each layer is
        // rebuilt only if it has been collected.
        return MenuRepository3.instanceRef?.get()
            ?: MenuRepository3(localSource, remoteSource).also {
                MenuRepository3.instanceRef = WeakReference(
                    it
                )
            }
    }

    @JvmStatic
    fun getUjetContext(context: Context): SessionStore {
        // Held strongly, so the SessionStore is built from the Context given on the first call,
        // and later contexts are ignored.
        return SessionStore.instance
            ?: SessionStore(context).also { SessionStore.instance = it }
    }

    @JvmStatic
    fun getStyle(context: Context): UjetStyle {
        return UjetStyle.getInstance(context, EntryPointFactory.provideEntryPoint(Configuration::class.java))
    }

    @JvmStatic
    fun getMediaRepository(context: Context): MediaUploadRepository {
        // A live cached repository is returned whatever context is passed.
        return MediaUploadRepository.instanceRef?.get()
            ?: MediaUploadRepository(context).also {
                MediaUploadRepository.instanceRef = WeakReference(
                    it
                )
            }
    }

    @JvmStatic
    fun createUserProfile(context: Context): ServicePair {
        val uson = serializer
        // Follows the same local-plus-remote pattern as createSettingsManager: both sources and
        // the resulting ServicePair are weakly cached.
        val localSource = AudibleMessageCache.instance?.get()
            ?: AudibleMessageCache(context, uson).also { AudibleMessageCache.instance = WeakReference(it) }
        val apiClient = createApiClient(context)
        val remoteSourceData = AudibleMessagesRepository.instance?.get()
            ?: AudibleMessagesRepository(apiClient).also { AudibleMessagesRepository.instance = WeakReference(it) }
        return ServicePair.instanceRef?.get()
            ?: ServicePair(localSource, remoteSourceData)
                .also { ServicePair.instanceRef = WeakReference(it) }
    }
}
