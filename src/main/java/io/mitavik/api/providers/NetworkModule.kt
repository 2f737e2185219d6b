/*
 * Wires the networking stack: it gets a shared OkHttp client with a bearer-token authenticator
 * from NetworkClientProvider, then hands it, a Gson and the NetworkConfigProvider to one Retrofit
 * holder per API. Every method is open, so a subclass can swap any piece. Each holder caches its
 * Retrofit, so after an environment change resetCaches must run before the next create call for
 * clients to use the new URLs.
 */
package io.mitavik.api.providers

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import app.auth2.BearerTokenAuthenticator
import app.auth2.TokenRefresher
import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.shared.repo.AndroidConnectivityStatus
import io.mitavik.utils.extensions.getAppName
import io.mitavik.utils.extensions.getLegacyPreferences
import io.mitavik.utils.extensions.getVersionName
import okhttp3.OkHttpClient
import app.prefs.PreferencesStore
import retrofit2.Retrofit

open class NetworkModule {

    /**
     * Read when createAuthInterceptor runs, so assigning it later does not reach authenticators
     * already built.
     */
    open var sessionStore: TokenRefresher? = null

    /**
     * The arguments are evaluated on every call, so a new authenticator and connectivity status
     * are built each time, whatever getOrCreateClient then does with them.
     */
    open fun createOkHttpClient(context: Context): OkHttpClient =
        NetworkClientProvider.getOrCreateClient(
            networkConfig = getNetworkConfigProvider(context),
            appName = context.getAppName(),
            appVersion = context.getVersionName(),
            bearerTokenAuthenticator = createAuthInterceptor(context),
        )

    open fun createTokenClient(context: Context): Retrofit =
        PrimaryRetrofitProvider.createRetrofit(
            gson = getGson(),
            okHttpClient = createOkHttpClient(context),
            networkConfigProvider = getNetworkConfigProvider(context),
        )

    open fun createSessionClient(context: Context): Retrofit =
        PhxxRetrofitProvider.createRetrofit(
            gson = getGson(),
            okHttpClient = createOkHttpClient(context),
            networkConfigProvider = getNetworkConfigProvider(context),
        )

    /**
     * Only this client is serialized with GsonProvider2's Gson, and the others use GsonProvider.
     */
    open fun createAlternateClient(context: Context): Retrofit =
        FallbackRetrofitProvider.createRetrofit(
            gson = getSerializer(),
            okHttpClient = createOkHttpClient(context),
            networkConfigProvider = getNetworkConfigProvider(context),
        )

    open fun createSupportClient(context: Context): Retrofit =
        SessionRetrofitProvider.createRetrofit(
            gson = getGson(),
            okHttpClient = createOkHttpClient(context),
            networkConfigProvider = getNetworkConfigProvider(context),
        )

    open fun createSharedPreferences(context: Context): SharedPreferences =
        context.getLegacyPreferences()

    open fun createMetricsCollector(context: Context): PreferencesStore =
        PreferencesStore(context)

    open fun createAuthClient(context: Context): Retrofit =
        AuthRetrofitFactory.createClient(
            gson = getGson(),
            okHttpClient = createOkHttpClient(context),
            networkConfigProvider = getNetworkConfigProvider(context),
        )

    open fun createGuestPassClient(context: Context): Retrofit =
        GuestPassRetrofitFactory.createClient(
            gson = getGson(),
            okHttpClient = createOkHttpClient(context),
            networkConfigProvider = getNetworkConfigProvider(context),
        )

    open fun createPhxxClient(context: Context): Retrofit =
        PhxxRetrofitFactory.createClient(
            gson = getGson(),
            okHttpClient = createOkHttpClient(context),
            networkConfigProvider = getNetworkConfigProvider(context),
        )

    open fun createBmwClient(context: Context): Retrofit =
        BmwRetrofitFactory.createClient(
            gson = getGson(),
            okHttpClient = createOkHttpClient(context),
            networkConfigProvider = getNetworkConfigProvider(context),
        )

    /**
     * Every Retrofit holder used by the create methods is cleared, together with the OkHttp
     * client, so the next create call rebuilds against current URLs and the current sessionStore.
     */
    open fun resetCaches() {
        NetworkClientProvider.reset()
        PrimaryRetrofitProvider.clearRetrofit()
        SessionRetrofitProvider.clearRetrofit()
        PhxxRetrofitFactory.clearRetrofit()
        GuestPassRetrofitFactory.clearRetrofit()
        PhxxRetrofitProvider.clearRetrofit()
        BmwRetrofitFactory.clearRetrofit()
        FallbackRetrofitProvider.clearRetrofit()
        AuthRetrofitFactory.clearRetrofit()
    }

    /**
     * Takes the current sessionStore, which may still be null.
     */
    open fun createAuthInterceptor(context: Context): BearerTokenAuthenticator =
        BearerTokenAuthenticator(
            sessionStore,
            createConnectivityStatus(context),
        )

    open fun createConnectivityStatus(context: Context): AndroidConnectivityStatus =
        AndroidConnectivityStatus(getConnectivityManager(context))

    /**
     * The cast fails if the system returns no connectivity service.
     */
    open fun getConnectivityManager(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    open fun getNetworkConfigProvider(context: Context): NetworkConfigProvider =
        NetworkConfigProvider.getInstance(context)

    /**
     * This relies on GsonProvider never yielding null.
     */
    open fun getGson(): Gson = GsonProvider.getGsonNonNull()

    open fun getSerializer(): Gson = GsonProvider2.gsonNonNull
}
