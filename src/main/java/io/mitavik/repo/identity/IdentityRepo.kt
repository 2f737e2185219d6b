/*
 * Loads the user's vehicles, ordered payment methods and favorite zones from the account service
 * in parallel. It stores each result locally and reports which of the three came back non-empty.
 * fetchUserValues starts the three private loaders on a shared scope. Each loader calls the API
 * through safelyRequestNetworkResult, returns the error early if the call fails, and otherwise
 * persists and returns its items. Payment loading goes through handleGooglePay, which can add
 * Google Pay and refetch the list depending on a feature flag and device readiness.
 */
package io.mitavik.repo.identity

import android.content.Context
import com.google.gson.Gson
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.configdata.models.FeatureFlags
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.database.mitavik.MitavikDB
import io.mitavik.database.mitavik.payments.BillingDatastoreCollection
import io.mitavik.database.mitavik.payments.BillingMethodSubTypes
import legacy.LegacyFavoriteZoneStore
import io.mitavik.repo.favorites.models.wire.GallaRoWT
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodInfo
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import io.mitavik.repo.payments.util.toBillingMethod
import io.mitavik.repo.payments.util.BillingMethodQueries
import io.mitavik.repo.payments.util.GPayUtils
import io.mitavik.repo.payments.util.ReadyToPayChecker
import io.mitavik.repo.vehicles.utils.toVehicleEntityList
import io.mitavik.utils.extensions.UserSharedPrefs
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.vehicle.VehicleDao
import vehicledb.replaceAll
import kotlin.jvm.JvmStatic

class IdentityRepo(
    private val identityApi: AccountService,
    private val vehicleDao: VehicleDao,
    private val billingDatastore: BillingDatastoreCollection,
    private val favoriteZonesUseCase: FavoriteZonesUseCase,
    private val gPayUtils: ReadyToPayChecker,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
): Repo {
    /**
     * SupervisorJob keeps a failure in one async child from cancelling the other loaders or the
     * scope itself; work runs on the injected dispatcher, which create sets to Dispatchers.IO.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Fetches the favorite zones from the api, stores them locally
     * and returns the list of favorites.
     */
    private suspend fun getFavoriteZones():APIResult<List<GallaRoWT>>{
        val gallaRoResponse = safelyRequestNetworkResult {
            identityApi.getFavoriteZones()
        }

        // A failed request returns its error with a null success, so favoriteZonesUseCase is only
        // written after a successful response.
        val favoriteZones = gallaRoResponse.success ?: return APIResult(
            error = gallaRoResponse.error,
            success = null
        )

        favoriteZonesUseCase.save(favoriteZones)

        return APIResult(
            error = null,
            success = favoriteZones.favorites
        )

    }

    private suspend fun getPaymentMethods(): APIResult<List<BillingMethod>> {
        val apiResponse = safelyRequestNetworkResult { identityApi.getOrderedPaymentMethods() }
        val billingMethodsResponse = apiResponse.success

        if (billingMethodsResponse == null) {
            return APIResult(
                error = apiResponse.error,
                success = null
            )
        }

        // sortedBy is stable and ascending, so effectiveOrder values 3, 1, 2 come out as 1, 2, 3,
        // and equal values keep their API order.
        val sortedMethods = billingMethodsResponse.orderedBillingMethods.sortedBy { it.effectiveOrder }
        // When handleGooglePay refetches the list after adding Google Pay, the new list is
        // returned as received, without this effectiveOrder sort.
        val orderedBillingMethods = handleGooglePay(sortedMethods)

        // Booleans sort false before true, so entries whose billingType equals the APPLE_PAY type
        // move to the front and the rest keep their order; for example [card, applePay, paypal]
        // becomes [applePay, card, paypal].
        val updatedBillingMethodsList = orderedBillingMethods.sortedBy { it.billingType != BillingMethodTypes.APPLE_PAY.type }
        // mapNotNull drops any entry whose conversion returns null, so only converted methods
        // reach the datastore.
        val billingMethods = updatedBillingMethodsList
            .mapNotNull { it.toBillingMethod() }
            .toList()

        billingDatastore.updateAll(billingMethods)

        return APIResult(
            error = null,
            success = updatedBillingMethodsList
        )
    }

    /**
     * Fetches a list of [Vehicle] from the api and sorts the list based
     * on which vehicle is set as default. This method is sorting only the
     * API response and not any items in the persistent database.
     */
    private suspend fun getVehicles(): APIResult<List<Vehicle>>{
        val vehicleResponse = safelyRequestNetworkResult {
            identityApi.getVehicles()
        }

        // This returns the error when the request failed or when the body has no vehicles list.
        val vehicles = vehicleResponse.success?.vehicles ?: return APIResult(
            error = vehicleResponse.error,
            success = null
        )

        //sort the vehicle list using the value of "isDefault of the Vehicle object"
        val sortedVehicles = vehicles.sortedBy { it.isDefault.not() }

        // Vehicles are stored in the same default-first order that is returned.
        vehicleDao.replaceAll(sortedVehicles.toVehicleEntityList())

        return APIResult(error = null, success = sortedVehicles)
    }

    /**
     * If the flag is on and the list has no Google Pay, this tries to add it. If the flag is off
     * and Google Pay is present, it is removed. In every other case the list comes back unchanged.
     */
    private suspend fun handleGooglePay(orderedBillingMethods: List<BillingMethod>): List<BillingMethod> {
        val flagEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlags.GOOGLE_PAY_ENABLED)
        val hasGooglePay = BillingMethodQueries.hasGooglePay(orderedBillingMethods)

        if (flagEnabled && !hasGooglePay) {
            // If the device is not ready to pay, the list is returned before any API call is made.
            if (!gPayUtils.isReadyToPay2()) return orderedBillingMethods

            val addGooglePayResponse = addGooglePay()

            // A billingMethodId of 0 counts as nothing added. A failed add leaves success null,
            // which is not equal to 0, so that case still goes on to the refetch.
            if (addGooglePayResponse.success?.billingMethodId == 0) {
                return orderedBillingMethods
            }

            // The list is fetched again so it includes the newly added method; if that request
            // fails, the list passed in is kept.
            val orderedBillingMethodsResponse = safelyRequestNetworkResult { identityApi.getOrderedPaymentMethods() }
            return orderedBillingMethodsResponse.success?.orderedBillingMethods ?: orderedBillingMethods
        } else if (flagEnabled.not() && hasGooglePay) {
            return BillingMethodQueries.excludeGooglePay(orderedBillingMethods)
        }

        return orderedBillingMethods
    }

    /**
     * handleGooglePay also calls this; it registers a digital-pay method of type GooglePay and
     * returns the API result, error included.
     */
    suspend fun addGooglePay(): APIResult<BillingMethodInfo> {
        return safelyRequestNetworkResult {
            identityApi.addDigitalPayPaymentMethod(
                paymentInfo = DigitalPayPaymentInfo("GooglePay")
            )
        }
    }

    /**
     * Fetches vehicles, payment methods and favorite zones
     * in parallel and returns, for each of them, whether
     * the result holds at least one item.
     */
    suspend fun fetchUserValues(): Triple<Boolean, Boolean, Boolean> {

        // async starts each block right away on scope, so all three requests run at the same time
        // instead of one after another.
        val vehiclesAsync = scope.async {
            getVehicles()
        }

        val paymentsAsync = scope.async {
            getPaymentMethods()
        }

        val favoriteZonesAsync = scope.async {
            getFavoriteZones()
        }

        // awaitAll returns results in argument order, so indices 0, 1 and 2 are vehicles, payments
        // and zones; if any deferred throws, awaitAll rethrows that exception here.
        val results = awaitAll(vehiclesAsync, paymentsAsync, favoriteZonesAsync)
        // isNullOrEmpty is true both for a failed request (null success) and for an empty list, so
        // each flag is true only when the request succeeded with at least one item.
        val vehicleResponse = results[0].success.isNullOrEmpty().not()
        val paymentResponse = results[1].success.isNullOrEmpty().not()
        val favoritesResponse = results[2].success.isNullOrEmpty().not()
        return Triple(vehicleResponse, paymentResponse, favoritesResponse)
    }

    companion object {
        @JvmStatic
        fun create(context: Context) : IdentityRepo {
            // All DAOs below come from this one database instance, so the billing, vehicle and
            // favorite-zone stores share it.
            val db = MitavikDB.getInstance(context)
            val billingMethodSubTypes = BillingMethodSubTypes(
                cardInfoDao =  db.cardInfoDao(),
                paypalInfoDao = db.paypalInfoDao(),
                walletInfoDao = db.walletInfoDao(),
                googlePayInfoDao = db.googlePayInfoDao()
            )

            // The billing datastore gets its own dispatcher, Dispatchers.IO, apart from the repo's
            // dispatcher.
            val billingDatastoreCollection = BillingDatastoreCollection(
                db = db,
                billingMethodDao = db.billingMethodDao(),
                billingMethodSubTypes = billingMethodSubTypes,
                dispatcher = Dispatchers.IO
            )

            val vehicleDao = db.sessionDao()

            val networkModule = DefaultNetworkModule
            val apiService = networkModule
                .createSessionClient(context)
                .create(AccountService::class.java)

            val connectivityStatus = networkModule.createConnectivityStatus(context)

            val gallaRoDao = db.extraInfoDao()
            val legacyStore = LegacyFavoriteZoneStore(context.UserSharedPrefs)
            // Favorite zones are saved through both the database DAO and a store backed by user
            // shared preferences.
            val favoriteZonesUseCase = FavoriteZonesUseCase(
                dao = gallaRoDao,
                legacyStore = legacyStore
            )

            val gson = networkModule.getGson()

            val gPayUtils = GPayUtils(false, context = context, gson = gson)

            return IdentityRepo(
                identityApi = apiService!!,
                vehicleDao = vehicleDao,
                billingDatastore = billingDatastoreCollection,
                favoriteZonesUseCase = favoriteZonesUseCase,
                gPayUtils = gPayUtils,
                connectivityStatus = connectivityStatus,
                gson = Gson(),
                dispatcher = Dispatchers.IO
            )
        }
    }
}
