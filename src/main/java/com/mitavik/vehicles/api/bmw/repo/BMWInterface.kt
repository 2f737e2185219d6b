/*
 * Declares Retrofit suspend endpoints for a connected-services backend: fetching a signup URL,
 * linking a user account, reading customer details and connection status, pairing or disconnecting
 * vehicles, logging in, updating vehicles and requesting tokens. Every call takes its
 * authorization from the caller, either as a single Authorization header or as a header map, so a
 * token must be obtained before the other calls can succeed. Endpoints that return ResponseBody
 * leave parsing of the reply to the caller. The others are converted into typed response classes
 * by the converter the Retrofit instance is built with.
 */
package com.mitavik.vehicles.api.bmw.repo

import com.mitavik.vehicles.api.bmw.BMWAuthResponse
import com.mitavik.vehicles.api.bmw.BMWConnectedDetailsResponse
import com.mitavik.vehicles.api.bmw.BMWConnectedDisconnectRequest
import com.mitavik.vehicles.api.bmw.BMWConnectedPairVehiclesRequest
import com.mitavik.vehicles.api.bmw.BMWConnectedStatusResponse
import com.mitavik.vehicles.api.bmw.BMWSignupResponse
import com.mitavik.vehicles.api.bmw.BMWVehicleUpdateRequest
import com.mitavik.vehicles.api.bmw.PhonnixLoginRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * BMW API interface
 */
interface BMWInterface {

    /**
     * Provider and ConnectedLinkFrom are fixed in the path's query string, so callers pass only
     * the token.
     */
    @GET("registration/connectedservices/signupurl?Provider=bmwapi&ConnectedLinkFrom=bmw")
    suspend fun getSignupUrl(@Header("Authorization") authToken: String): BMWSignupResponse

    @FormUrlEncoded
    @POST("registration/connectedservices/pushoauth")
    suspend fun connectUserToBMW(
        @Header("Authorization") authToken: String,
        @Field("userId") userId: String,
        @Field("userpassword") userPassword: String,
        @Field("provider") provider: String,
        @Field("username") username: String,
        @Field("state") state: String): ResponseBody

    /**
     * newCustomer is written into the query as the text true or false.
     */
    @GET("registration/connectedservices/customerdetails")
    suspend fun getBMWCustomerDetails(
        @Header("Authorization") authToken: String,
        @Query("provider") provider: String,
        @Query("state") state: String,
        @Query("authorizationcode") authCode: String,
        @Query("newcustomer") newCustomer: Boolean
    ): BMWConnectedDetailsResponse

    @GET("registration/connectedservices/status")
    suspend fun getBMWConnectedStatus(@Header("Authorization") authToken: String, @Query("userId") userId: String): BMWConnectedStatusResponse

    /**
     * The header map lets the caller send several headers at once, such as Authorization together
     * with other request headers.
     */
    @POST("registration/connectedservices/vehicles")
    suspend fun pairVehicles(@HeaderMap map: Map<String, String>, @Body request: BMWConnectedPairVehiclesRequest): ResponseBody

    @POST("registration/connectedservices/disconnect")
    suspend fun disconnectFromBMW(@HeaderMap map: Map<String, String>, @Body request: BMWConnectedDisconnectRequest): ResponseBody

    @POST("account/login")
    suspend fun bmwLoginPhonnix(@Header("Authorization") authToken: String, @Body request: PhonnixLoginRequest): ResponseBody

    @PUT("account/vehicles")
    suspend fun updateVehicles(@Header("Authorization") authToken: String, @Body request: BMWVehicleUpdateRequest): ResponseBody

    /**
     * Both token methods post to the same path and differ only in their form fields, so the
     * grant_type value passed in selects the flow.
     */
    @FormUrlEncoded
    @POST("auth/connect/token")
    suspend fun getAuthTokenUsingClientCredentials(
        @Header("Content-Type") contentType: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientID: String,
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String
    ): BMWAuthResponse

    /**
     * This variant adds username and password fields to the client fields used by the call above.
     */
    @FormUrlEncoded
    @POST("auth/connect/token")
    suspend fun getAuthTokenUsingPasswordCredentials(
        @Header("Content-Type") contentType: String,
        @Field("grant_type") grantType: String,
        @Field("username") userName: String,
        @Field("password") password: String,
        @Field("client_id") clientID: String,
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String
    ): BMWAuthResponse
}
