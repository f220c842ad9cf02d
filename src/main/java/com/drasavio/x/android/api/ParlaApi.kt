/*
 * Declares the backend's HTTP endpoints for Retrofit, which generates the implementation; each
 * call returns an RxJava type that performs the request when it is subscribed. Most endpoints
 * authenticate with the X-Token header. Paths that start with a slash replace the base URL's path,
 * while paths without one (v2/products, v2/market, v3/market, v2/feedback, v2/auth) are appended
 * to it. With a base path of /api/, v2/products goes to /api/v2/products, but /v2/me goes to
 * /v2/me.
 */
package com.drasavio.x.android.api

import com.google.gson.JsonObject
import com.drasavio.x.android.api.scheme.request.AuthRequest
import com.drasavio.x.android.api.scheme.request.OAuthRequest
import com.drasavio.x.android.api.scheme.request.RecoveryEmailRequest
import com.drasavio.x.android.api.scheme.request.RegRequest
import com.drasavio.x.android.api.scheme.request.SyncRequest
import com.drasavio.x.android.api.scheme.request.TrackDeviceRequest
import com.drasavio.x.android.api.scheme.response.CheckEmailResponse
import com.drasavio.x.android.api.scheme.response.MarketProductListDataResponseScheme
import com.drasavio.x.android.api.scheme.response.PaidItemDetailData
import com.drasavio.x.android.api.scheme.response.PairsResponse
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.api.scheme.response.Progress
import com.drasavio.x.android.api.scheme.response.Topic
import com.drasavio.x.android.api.scheme.response.TopicsUpdateResponse
import com.drasavio.x.android.costume.CostumeEntity
import com.drasavio.x.android.costumeorder.CostumeOrder
import com.drasavio.x.android.costumeorder.CostumeOrderSyncRequest
import com.drasavio.x.android.offer.OfferEntity
import com.drasavio.x.android.pojo.UserLogList
import com.drasavio.x.android.profile.EnergySyncRequest

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ParlaApi {
    /**
     * Retrofit skips a null header, so a null token sends the same request as getPairs.
     */
    @GET("/v2/pairs")
    fun getPairsWithToken(@Header("X-Token") xToken: String?): Single<List<PairsResponse>>

    @GET("/v2/pairs")
    fun getPairs(): Single<List<PairsResponse>>

    @GET
    fun downloadFileByDynamicUrlSyncWithObservable(@Url fileUrl: String): Observable<ResponseBody>

    @POST("/v2/auth")
    fun auth(@Body body: AuthRequest): Observable<ProfileResponse>

    @GET("/v2/check")
    fun checkEmail(@Query("login") email: String): Maybe<CheckEmailResponse>

    /**
     * Registration POSTs to /v2/me, while me reads the same resource and patchMe edits it.
     */
    @POST("/v2/me")
    fun registration(
        @Header("X-Token") xToken: String,
        @Body body: RegRequest
    ): Observable<ProfileResponse>

    @POST("/v2/oauth")
    fun oAuth(@Body body: OAuthRequest): Maybe<ProfileResponse>

    @POST("/v2/oauth")
    fun oAuthFacebook(
        @Header("X-Token") xToken: String,
        @Body body: OAuthRequest
    ): Maybe<ProfileResponse>

    /**
     * The network is fixed in the path's query string, so this call can only unlink Facebook.
     */
    @DELETE("/v2/oauth?network=facebook")
    fun deleteFacebook(@Header("X-Token") xToken: String): Completable

    @GET("/v2/me")
    fun me(@Header("X-Token") xToken: String): Maybe<ProfileResponse>

    @GET("/v2/offer")
    fun offer(@Header("X-Token") xToken: String): Single<List<OfferEntity>>

    @GET("/v2/costume")
    fun getCostumes(@Header("X-Token") xToken: String): Single<List<CostumeEntity>>

    @GET("v2/products")
    fun getProducts(
        @Header("X-Token") xToken: String,
        @Query("format") format: String
    ): Single<MarketProductListDataResponseScheme>

    @GET("v2/market/{id}")
    fun getPaidProduct(
        @Header("X-Token") xToken: String,
        @Path("id") id: String
    ): Observable<PaidItemDetailData>

    /**
     * The v2 and v3 versions take the same arguments and differ only in the path version.
     */
    @POST("v2/market/{id}")
    fun setProductPurchase(
        @Header("X-Token") xToken: String,
        @Path("id") id: String,
        @Body purchaseJson: JsonObject
    ): Single<JsonObject>

    @POST("v3/market/{id}")
    fun setProductPurchaseV3(
        @Header("X-Token") xToken: String,
        @Path("id") id: String,
        @Body purchaseJson: JsonObject
    ): Single<JsonObject>

    @GET("/v2/costume/order")
    fun getCostumeOrder(@Header("X-Token") xToken: String): Single<List<CostumeOrder>>

    /**
     * Four sync overloads share /v2/sync. Kotlin picks one by the body's static type, and the
     * converter serializes that type, so each overload sends a differently shaped JSON body.
     */
    @POST("/v2/sync")
    fun sync(@Header("X-Token") xToken: String, @Body body: SyncRequest): Completable

    @POST("/v2/sync")
    fun sync(
        @Header("X-Token") xToken: String,
        @Body body: CostumeOrderSyncRequest
    ): Completable

    @POST("/v2/sync")
    fun sync(@Header("X-Token") xToken: String, @Body body: UserLogList): Completable

    @POST("/v2/sync")
    fun sync(
        @Header("X-Token") xToken: String,
        @Body body: EnergySyncRequest
    ): Completable

    @PATCH("/v2/me")
    fun patchMe(
        @Header("X-Token") xToken: String,
        @Body body: JsonObject
    ): Single<ProfileResponse>

    /**
     * Sent without a token.
     */
    @POST("/v2/me/recovery")
    fun recoveryEmail(@Body body: RecoveryEmailRequest): Completable

    @POST("v2/feedback")
    fun sendFeedback(
        @Header("X-Token") xToken: String,
        @Body body: JsonObject
    ): Completable

    @GET("/v2/progress")
    fun progress(@Header("X-Token") xToken: String): Single<List<Progress>>

    /**
     * The fixed groups= in the path always sends an empty groups parameter alongside
     * allow_statuses.
     */
    @GET("/v2/topic?groups=")
    fun topic(
        @Header("X-Token") xToken: String,
        @Query("allow_statuses") allowStatuses: String
    ): Single<List<Topic>>

    /**
     * Uses the same endpoint as topic but adds last_modified, and parses each item as
     * TopicsUpdateResponse instead of Topic.
     */
    @GET("/v2/topic")
    fun topicUpdate(
        @Header("X-Token") xToken: String,
        @Query("last_modified") lastModified: String,
        @Query("allow_statuses") allowStatuses: String
    ): Single<List<TopicsUpdateResponse>>

    /**
     * Uses PATCH on the auth resource, not on /v2/me, and returns the raw JSON reply.
     */
    @PATCH("v2/auth")
    fun updatePushToken(
        @Header("X-Token") xToken: String,
        @Body body: JsonObject
    ): Single<JsonObject>

    /**
     * A Completable ignores the response body and only signals success or failure.
     */
    @POST("/v2/trackdevice")
    fun trackdevice(
        @Header("X-Token") xToken: String,
        @Body body: TrackDeviceRequest
    ): Completable
}
