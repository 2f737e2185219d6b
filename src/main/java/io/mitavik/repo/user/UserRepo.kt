package io.mitavik.repo.user

import account.LegacyAccount
import user.database.ReceiptDao
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.providers.DefaultNetworkModule
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyFlowNetwork
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.configdata.models.StringFields
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.database.mitavik.MitavikDB
import io.mitavik.database.mitavik.user.models.AccountType
import io.mitavik.repo.user.shared.delegates.RefreshTokenActor
import io.mitavik.repo.user.shared.delegates.RefreshTokenActorProvider
import io.mitavik.repo.user.shared.delegates.RefreshTokenEvents
import io.mitavik.repo.user.shared.utils.AndroidJWTDecoderGenerator
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.repo.user.shared.utils.JWTDecoderGenerator
import io.mitavik.repo.user.shared.utils.UserAuthDataVault
import io.mitavik.repo.user.utils.AccessTokenSaver
import io.mitavik.repo.user.wire.interfaces.AuthInterface
import io.mitavik.repo.user.wire.interfaces.EmailVerificationAPI
import io.mitavik.repo.user.wire.interfaces.JWTGeneratorApi
import io.mitavik.repo.user.wire.interfaces.UserInterface
import io.mitavik.repo.user.wire.models.AccountIngIdentityWT
import io.mitavik.repo.user.wire.models.ClientMagicLinkRegistrationRequestWT
import io.mitavik.repo.user.wire.models.ClientRegistrationRequestWT
import io.mitavik.repo.user.wire.models.ClientRegistrationResponseWT
import io.mitavik.repo.user.wire.models.EmailVerificationRequestWT
import io.mitavik.repo.user.wire.models.JWTGeneratorResponseWT
import io.mitavik.repo.user.wire.models.MagicLinkRequestWT
import io.mitavik.repo.user.wire.models.OAuthRequestResponseWT
import io.mitavik.repo.user.wire.models.UserInfoWT
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadingResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.CoroutineContext

/**
 * Repository for account state that combines four network interfaces with ReceiptDao as the local
 * cache of the user; the overridden properties supply the network config, token vault, JWT
 * decoder, refresh actor, connectivity status, Gson and coroutine context that Repo and
 * AccessTokenSaver work from.
 */
class UserRepo(
    private val userDao: ReceiptDao,
    private val userInterface: UserInterface,
    private val authInterface: AuthInterface,
    private val emailVerificationInterface: EmailVerificationAPI,
    private val jwtGeneratorApi: JWTGeneratorApi,
    override val networkConfig: NetworkConfig,
    override val authDataVault: AuthDataVault,
    override val jwtDecoderGenerator: JWTDecoderGenerator,
    override val refreshTokenHelper: RefreshTokenActor,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo,
    AccessTokenSaver {
    /**
     * Wraps the code in EmailVerificationRequestWT and lets safelyFlowNetwork turn the call into a
     * flow, which flowOn moves onto dispatcher.
     */
    fun submitEmailVerificationCode(verificationCode: String) = safelyFlowNetwork {
        emailVerificationInterface.submitEmailVerificationCode(
            EmailVerificationRequestWT(verificationCode)
        )
    }.flowOn(dispatcher)

    fun requestNewEmailVerificationCode() = safelyFlowNetwork {
        emailVerificationInterface.requestNewEmailVerificationCode()
    }.flowOn(dispatcher)

    /**
     * Maps the server identity onto a LegacyAccount; the user id is not read from identify but
     * passed in by the caller.
     */
    private fun buildUser(
        userId: Int,
        identify: AccountIngIdentityWT,
        userInfo: UserInfoWT?
    ): LegacyAccount {
        // canUpgradeMembership false gives PRO whether or not the user is logged in; true gives
        // BASIC when networkConfig reports a login and UNAUTH otherwise.
        val accountType = when {
            !identify.canUpgradeMembership -> AccountType.PRO
            identify.canUpgradeMembership && networkConfig.isLoggedIn() -> AccountType.BASIC
            else -> AccountType.UNAUTH
        }

        // With no userInfo the account counts as email verified, so a failed info lookup never
        // reports an unverified email.
        return LegacyAccount(
            userId = userId,
            accountType = accountType,
            suspended = identify.suspended,
            email = identify.userProfile.email,
            phoneNumber = identify.userProfile.mobile,
            emailVerified = userInfo?.email_verified ?: true
        )
    }

    /**
     * Returns the cached user unless forceNetwork is set; otherwise it reads the identity and user
     * info from the server, and only a successful build is written to userDao.
     */
    suspend fun getUserAsync(forceNetwork: Boolean): LegacyAccount {
        if (!forceNetwork) {
            // The cache is keyed by the id held in authDataVault, so a miss or a changed id falls
            // through to the network path.
            userDao.getUserById(authDataVault.userId)?.let { return it }
        }

        if (!networkConfig.isLoggedIn()) {
            // A logged-out user gets an UNAUTH placeholder that is returned but not stored, so a
            // later login is not shadowed by it.
            return LegacyAccount(
                accountType = AccountType.UNAUTH,
                suspended = false
            )
        } else {
            val account = safelyRequestNetworkResult {
                userInterface.getAccountIdentification()
            }.toLRE()

            if (account.hasError()) {
                return LegacyAccount(
                    accountType = AccountType.UNAUTH,
                    suspended = false
                )
            }

            // The user info lookup is optional; a failure leaves the email treated as verified
            val userInfo = safelyRequestNetworkResult {
                authInterface.getUserInfo()
            }.toLRE().let {
                if (it.hasError() || it.hasException()) null else it.getValue()
            }

            return buildUser(
                authDataVault.userId,
                account.getValue(),
                userInfo
            ).also {
                // Storing the built user lets the next call with forceNetwork false return it
                // without a request.
                userDao.insert(it)
            }
        }
    }

    fun createAccountAndSendMagicLink(email: String, source: String) = safelyFlowNetwork {
        userInterface.registerClientMagicLink(
            ClientMagicLinkRegistrationRequestWT(
                email,
                source
            )
        )
    }
        .flowOn(dispatcher)

    /**
     * Emits loading true and then a result; after a successful registration it logs in with the
     * same credentials and emits the login result after loading false.
     */
    fun createAccountFlow(
        emailAddress: String,
        password: String
    ) = flow<LoadingResult<LegacyAccount>> {
        emit(LoadingResult.fromLoading(true))
        val createResult: APIResult<ClientRegistrationResponseWT> =
            createAccountResult(emailAddress, password)
        val registration = createResult.success
        if (registration == null) {
            // This relies on createAccountResult filling error whenever success is null; otherwise
            // the !! throws inside the flow.
            emit(
                LoadingResult.fromError(
                    createResult.error!!
                )
            )
            emit(LoadingResult.fromLoading(false))
            return@flow
        }

        // A successful registration logs in with the same email and password, which stores the
        // token and fetches the user.
        if (registration.success) {
            val loginResult = credentialOAuthLoginResult(emailAddress, password).toLRE()
            emit(LoadingResult.fromLoading(false))
            emit(loginResult)
            return@flow
        }

        // Only the first server error decides the mapping; for example a first error beginning
        // with "Password must be" becomes invalidPasswordError (AA-402), while a null or empty
        // list becomes DefaultAPIError.
        val result: LoadingResult<LegacyAccount> = if (registration.errors.isNullOrEmpty()) {
            LoadingResult.fromError(Repo.DefaultAPIError)
        } else if (registration.errors!![0] == "Email address already used by another account") {
            LoadingResult.fromError(emailInUseError)
        } else if (registration.errors!![0] == "Password does not meet the requirements") {
            LoadingResult.fromError(passwordRequirementsError)
        } else if (registration.errors!![0]
            .startsWith("Password must be")
        ) {
            LoadingResult.fromError(invalidPasswordError)
        } else {
            LoadingResult.fromError(Repo.DefaultAPIError)
        }

        emit(LoadingResult.fromLoading(false))
        emit(result)
    }.flowOn(dispatcher)

    /**
     * Returns the APIResult from safelyRequestNetworkResult without emitting anything;
     * createAccountFlow reads its success and error fields.
     */
    suspend fun createAccountResult(
        emailAddress: String,
        password: String
    ) = safelyRequestNetworkResult {
        userInterface.registerClient(
            ClientRegistrationRequestWT(
                emailAddress,
                password
            )
        )
    }

    /**
     * Exchanges a Google token for this service's token, saves it, stores the merge flag from the
     * response and then fetches the user fresh from the server.
     */
    fun googleOAuthLoginFlow(jwtToken: String) = safelyFlowNetwork {
        // Falls back to the default client id when none is configured
        val googleClientId = ConfigBehavior.getString(StringFields.MITAVIK_AUTH_SERVER_GOOGLE_CLIENT_ID)
            .ifBlank { "google_pm" }
        val oauthRequestResponse = authInterface.getPMTokenFromGoogleToken(
            clientID = googleClientId,
            token = jwtToken,
        )

        // The token is saved before getUserAsync(true), so the identity request runs after the new
        // token is stored.
        saveToken(oauthRequestResponse, false)
        // didMerge is stored as the string "true" or "false" in the
        // SHOULD_SHOW_MERGED_ACCOUNTS_PROMPT override for other code to read.
        ConfigBehavior.setStringOverride(
            StringFields.SHOULD_SHOW_MERGED_ACCOUNTS_PROMPT,
            oauthRequestResponse.didMerge.toString()
        )
        getUserAsync(true)
    }

    /**
     * Emits loading true, then the login result converted by toLRE.
     */
    fun credentialOAuthLoginFlow(email: String, password: String) = flow<LoadingResult<LegacyAccount>> {
        emit(LoadingResult.fromLoading(true))
        emit(credentialOAuthLoginResult(email, password).toLRE())
    }.flowOn(dispatcher)

    /**
     * Hands the refresh to refreshTokenHelper through its channel instead of calling the auth
     * server here, then suspends until the actor completes the deferred.
     */
    suspend fun refreshToken() = safelyRequestNetworkResult {
        // The refresh actor completes this with either the new token or the failure
        val confluenceParams = CompletableDeferred<Pair<OAuthRequestResponseWT?, Exception?>>()

        RefreshTokenEvents.RefreshToken(
            authInterface,
            networkConfig,
            authDataVault,
            jwtDecoderGenerator,
            confluenceParams
        ).also {
            // send suspends if the channel cannot take the event yet, so this call waits for the
            // actor before await is reached.
            refreshTokenHelper.refreshTokenConfluence.send(it)
        }

        val (token, error) = confluenceParams.await()
        // A null token rethrows the actor's exception inside safelyRequestNetworkResult; this
        // assumes the actor sets an exception whenever it returns no token.
        token ?: throw error!!
    }

    @VisibleForTesting
    suspend fun credentialOAuthLoginResult(
        email: String,
        password: String
    ) = safelyRequestNetworkResult {
        val oauthRequestResponse = authInterface.getPMTokenFromCreds(
            username = email,
            password = password
        )

        authDataVault.setUsernameAndPassword(email, password)
        // This path passes true to saveToken, while the Google and magic-token logins pass false.
        saveToken(oauthRequestResponse, true)
        getUserAsync(true)
    }

    /**
     * isPhoneNumber picks the field that input fills, mobileNumber or emailAddress, and source is
     * sent either way.
     */
    fun sendMagicLink(
        input: String,
        source: String,
        isPhoneNumber: Boolean
    ) = safelyFlowNetwork {
        if (isPhoneNumber) {
            emailVerificationInterface.sendMagicLink(
                MagicLinkRequestWT(
                    source,
                    mobileNumber = input
                )
            )
        } else {
            emailVerificationInterface.sendMagicLink(
                MagicLinkRequestWT(
                    source,
                    emailAddress = input
                )
            )
        }
    }.flowOn(dispatcher)

    /**
     * Exchanges a magic-link token and device token for a session using the configured
     * APP_CLIENT_ID, saves the token, then returns the freshly fetched user.
     */
    fun magicTokenLoginFlow(magicToken: String, deviceToken: String) = safelyFlowNetwork {
        val clientId = ConfigBehavior.getString(StringFields.APP_CLIENT_ID)
        authInterface.getPMTokenFromMagicToken(
            clientID = clientId,
            token = magicToken,
            deviceToken = deviceToken,
        )
            .also {
                saveToken(it, false)
            }.let {
                getUserAsync(true)
            }
    }

    /**
     * Fixed Error values that createAccountFlow returns when it maps a registration failure.
     */
    companion object {
        private val authFailedError = Error("AA-401", "Could Not Authenticate")
        val invalidPasswordError =
            Error("AA-402", "Invalid Password")
        /**
         * The message is the same text that createAccountFlow compares against the server's first
         * error.
         */
        val emailInUseError =
            Error("AA-409", "Email address already used by another account")
        val passwordRequirementsError =
            Error("PHXX-400", "Password does not meet the requirements")

        @JvmStatic
        fun create(context: Context): UserRepo {
            val userDao = MitavikDB.getInstance(context).receiptDao()
            val userInterface = DefaultNetworkModule.createSessionClient(context)
                .create(UserInterface::class.java)
            val authInterface = DefaultNetworkModule.createAuthClient(context)
                .create(AuthInterface::class.java)
            val emailVerificationInterface = DefaultNetworkModule.createTokenClient(context)
                .create(EmailVerificationAPI::class.java)
            val jwtGeneratorApi = DefaultNetworkModule.createTokenClient(context)
                .create(JWTGeneratorApi::class.java)
            val config = DefaultNetworkModule.getNetworkConfigProvider(context)
            // The vault is backed by the context's UserSharedPrefs, so the user id used for cache
            // lookups lives there.
            val authDataVault = UserAuthDataVault(context, context.UserSharedPrefs)
            val connectivityStatus = DefaultNetworkModule.createConnectivityStatus(context)
            val dispatcher = Dispatchers.IO
            return UserRepo(
                userDao,
                userInterface,
                authInterface,
                emailVerificationInterface,
                jwtGeneratorApi,
                config,
                authDataVault,
                AndroidJWTDecoderGenerator,
                RefreshTokenActorProvider.threadSafeRefreshTokenActor,
                connectivityStatus,
                Gson(),
                dispatcher
            )
        }
    }

    /**
     * Deletes every cached user, so the next getUserAsync(false) goes to the network, or returns
     * UNAUTH when logged out.
     */
    fun clearUsers() {
        userDao.deleteAll()
    }

    /**
     * Passes the payload unchanged to jwtGeneratorApi, wrapped by safelyFlowNetwork and moved onto
     * dispatcher.
     */
    suspend fun requestUjetJwt(payload: Map<String, String>): Flow<LoadingResult<JWTGeneratorResponseWT>> = safelyFlowNetwork {
        jwtGeneratorApi.requestUjetJwt(payload)
    }.flowOn(dispatcher)
}
