package com.mitavik.ondemand.legacy.guestpass

import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.providers.GuestPassRetrofitFactory
import io.mitavik.repo.ondemand.data.source.remote.api.di.GuestPassProvider
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ManageBackendRule

/**
 * Guest pass check: the guest pass host (guestPassURL) is fixed in AndroidNetworkConfig, so the test
 * builds the guest pass client on an OkHttp client with an interceptor that sends that host's calls
 * to the stand-in. Zone OD-1002 is seeded with the access codes GUEST-42 and VISITOR7.
 */
@RunWith(RobolectricTestRunner::class)
class GuestPassRepositoryTest {
    @get:Rule val stand = ManageBackendRule(signedIn = false)

    @Test
    fun seededCodeIsAcceptedAndWrongCodeRefused() = runBlocking {
        val config = NetworkConfigProvider.getInstance(stand.context)
        val standIn = stand.backend.authUrl.toHttpUrl()
        val client = DefaultNetworkModule.createOkHttpClient(stand.context).newBuilder().addInterceptor { chain ->
            val url = chain.request().url
            chain.proceed(if (url.host != config.guestPassURL.toHttpUrl().host) chain.request()
            else chain.request().newBuilder().url(url.newBuilder().scheme("http").host(standIn.host).port(standIn.port).build()).build())
        }.build()
        GuestPassRetrofitFactory.setRetrofit(GuestPassRetrofitFactory.buildRetrofit(DefaultNetworkModule.getGson(), client, config.guestPassURL))

        val repo = OnDemandInjectorUtils.getGuestPassRepo(stand.context)
        assertEquals(1, repo.validateAccessCode("guest-42", "OD-1002").success!!.active)
        val refused = repo.validateAccessCode("GUEST-43", "OD-1002").success!!
        assertEquals(0, refused.active)
        assertEquals("INVALID_CODE", refused.supplierErrorMessageCode)
        // The new on-demand flow's guest pass code screen checks through its own repository on the same client.
        assertEquals(1, GuestPassProvider.provideGuestPassRepo(stand.context).validateGuestPassCode("key", "OD-1002", "VISITOR7").active)
    }
}
