/*
 * Builds the discounts API and repository by hand from the shared DefaultNetworkModule, without a
 * dependency-injection framework.
 */
package discounts.di

import android.content.Context
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.features.discounts.network.DiscountRepo
import io.mitavik.features.discounts.network.api.DiscountsApi
import kotlinx.coroutines.Dispatchers

object DiscountProvider {
    fun provideDiscountApi(context: Context): DiscountsApi {
        val networkModule = DefaultNetworkModule
        // The session client's create builds a DiscountsApi implementation from the interface
        // class.
        return networkModule.createSessionClient(context)
            .create(DiscountsApi::class.java)
    }

    fun provideDiscountRepo(context: Context): DiscountRepo {
        val discountApi = DiscountProvider.provideDiscountApi(context)
        val networkModule = DefaultNetworkModule
        val connectivityStatus = networkModule.createConnectivityStatus(context)
        val gson = networkModule.getGson()
        // Each call creates a fresh API and repository, giving the repository Dispatchers.IO as
        // its dispatcher.
        return DiscountRepo(
            api = discountApi,
            dispatcher = Dispatchers.IO,
            connectivityStatus = connectivityStatus,
            gson = gson
        )
    }
}
