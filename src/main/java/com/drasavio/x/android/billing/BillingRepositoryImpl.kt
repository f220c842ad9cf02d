/*
 * Wraps the Play Billing client to connect, look up product prices and react to finished purchases
 * by consuming them, sending an attribution purchase event and reporting the receipt to the
 * server. Purchase callbacks arrive in billingClientListener, which publishes the response code
 * and purchases on purchaseState. When a purchase goes through, the listener consumes it and hands
 * it to sendAnalyticsProductBuy and reportPurchaseV3. Both of those look up prices again through
 * getPrices for the SKU list stored under "idsInApp" and act only on the entry whose sku matches.
 * Price queries pass through connectBillingClient first, so a failed connection gives an empty
 * stream rather than an error. Results are pushed on PublishRelays, so subscribers see only events
 * that happen after they subscribe.
 */
package com.drasavio.x.android.billing

import android.content.Context
import android.os.Build
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonObject
import com.jakewharton.rxrelay2.PublishRelay
import com.drasavio.x.android.App
import com.drasavio.x.android.api.ParlaApi
import com.drasavio.x.android.api.RequestResult
import com.drasavio.x.android.api.scheme.response.PaidItemDetailData
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import com.drasavio.x.android.billing.BillingRepository.Companion.mergeQueryFunction
import com.drasavio.x.android.billing.BillingRepository.ProductPriceInfo
import com.drasavio.x.android.db.DbProvider
import com.drasavio.x.android.pojo.PremiumProductPriceData
import com.drasavio.x.android.pojo.ProductCoefficientPair
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.util.AppAnalyticsLog
import com.drasavio.x.android.util.TinyDB
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * One lazily built BillingClient is shared by every method here. context builds it, api and
 * dbProvider supply the server calls and the profile token, and prefProvider supplies the device
 * identifiers sent with a purchase report.
 */
class BillingRepositoryImpl(
    private val context: Context,
    internal val api: ParlaApi,
    internal val dbProvider: DbProvider,
    internal val prefProvider: PrefProvider
) : BillingRepository {

    private var isReportPurchaseErrorCache = false

    private val TAG: String = BillingRepositoryImpl::class.java.name

    /**
     * A PublishRelay never terminates and keeps no last value, so an emission made before anyone
     * subscribes is lost.
     */
    private val purchaseReportState by lazy {
        PublishRelay.create<RequestResult<Any>>()
    }
    /**
     * The first value is the billing response code; the second is the purchase list from the
     * callback, or an empty list when the callback gave null.
     */
    private val purchaseState by lazy {
        PublishRelay.create<Pair<Int, List<Purchase>>>()
    }
    private val profileSync by lazy {
        PublishRelay.create<ProfileResponse>()
    }

    private val billingClientListener = object : PurchasesUpdatedListener {
        // Every callback first scans the stored in-app purchases for the newest one, even when the
        // callback already brought a list, because the null-list branch below needs that fallback.
        override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
            var sku = ""
            var purchaseToken = ""
            var timestamp = 0L
            var signature = ""
            var originalJson = ""

            // Without a purchase list, fall back to the most recent in-app purchase
            val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)

            // The scan keeps the purchase with the largest purchaseTime. Because the comparison is
            // strict, a tie keeps the earlier one. Example: times 100, 300, 200 give the purchase
            // at 300. If there are no stored purchases, purchaseToken stays empty and timestamp
            // stays 0.
            if (result != null && result.purchasesList != null && result.purchasesList.size > 0) {
                for (purchase in result.purchasesList) {
                    if (timestamp < purchase.purchaseTime) {
                        purchaseToken = purchase.purchaseToken
                        timestamp = purchase.purchaseTime
                        // productId is read from the raw receipt JSON; getString throws
                        // JSONException if the key is absent, and that exception escapes the
                        // callback.
                        sku = JSONObject(purchase.originalJson).getString("productId")
                        signature = purchase.signature
                        originalJson = purchase.originalJson
                    }
                }
            }

            // Only subscribers are notified when the code is not OK, or when the list is null and
            // the fallback has no token or is 300000 ms old or more. Example: list null, newest
            // purchase made 2 minutes ago gives 120000 < 300000, so the else branch consumes and
            // reports that fallback purchase.
            if ((purchases == null && (purchaseToken == "" || (System.currentTimeMillis() - timestamp) >= (60000 * 5)))
                || responseCode != BillingClient.BillingResponse.OK
            ) {
                // On this path nothing is consumed, tracked or reported.
                purchaseState.accept(Pair(responseCode, purchases?.toList() ?: emptyList()))
            } else {
                if (purchases != null) {
                    // Subscribers hear about the purchases before consumption, tracking and
                    // reporting start.
                    purchaseState.accept(Pair(responseCode, purchases?.toList() ?: emptyList()))

                    purchases?.forEach {

                        // Consuming lets the same in-app product be bought again. The result
                        // arrives asynchronously and is only printed, so the analytics and report
                        // calls below run at once and are not held back by a failed consume.
                        billingClient.consumeAsync(
                            it.purchaseToken,
                            object : ConsumeResponseListener {
                                override fun onConsumeResponse(
                                    responseCode: Int,
                                    purchaseToken: String?
                                ) {
                                    if (responseCode == BillingClient.BillingResponse.OK && purchaseToken != null) {
                                        println("AllowMultiplePurchases success, responseCode: $responseCode")
                                    } else {
                                        println("Can't allowMultiplePurchases, responseCode: $responseCode")
                                    }
                                }
                            })

                        // Each purchase in the list is tracked and reported separately, using the
                        // sku the Purchase object gives.
                        sendAnalyticsProductBuy(it.sku, it.signature, it.originalJson)
                        AppAnalyticsLog.createAnalyticsLog(
                            "Purchase Success",
                            "Пользователь купил премиум", mutableListOf(Pair("id", "${it.sku}"))
                        )
                        reportPurchaseV3(it.sku, it.signature, it.originalJson)
                    }

                } else {
                    // On the fallback path subscribers get OK with an empty list, so they cannot
                    // tell from the event which purchase was handled; the sku and token come from
                    // the scan above.
                    purchaseState.accept(Pair(responseCode, emptyList()))

                    billingClient.consumeAsync(
                        purchaseToken,
                        object : ConsumeResponseListener {
                            override fun onConsumeResponse(
                                responseCode: Int,
                                purchaseToken: String?
                            ) {
                                if (responseCode == BillingClient.BillingResponse.OK && purchaseToken != null) {
                                    println("AllowMultiplePurchases success, responseCode: $responseCode")
                                } else {
                                    println("Can't allowMultiplePurchases, responseCode: $responseCode")
                                }
                            }
                        })
                    sendAnalyticsProductBuy(sku, signature, originalJson)
                    AppAnalyticsLog.createAnalyticsLog(
                        "Purchase Success",
                        "Пользователь купил премиум", mutableListOf(Pair("id", "$sku"))
                    )
                    reportPurchaseV3(sku, signature, originalJson)

                }
            }
        }
    }

    /**
     * Avoids repeating the maker when the model already begins with it, ignoring case. Example:
     * manufacturer "acme", model "X1" gives "Acme X1"; model "acme X1" gives "Acme X1".
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /**
     * Only the first character is changed; null or empty input gives an empty string.
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.length == 0) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first) + s.substring(1)
        }
    }

    /**
     * Built on first access, and every purchase update from Play Billing is routed to
     * billingClientListener.
     */
    private val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(context)
            .setListener(billingClientListener)
            .build()
    }

    /**
     * startConnection is asynchronous and both callbacks are empty, so the client is returned
     * before setup reports back; isReady shows whether the connection is up.
     */
    override fun provideBillingClient(): BillingClient {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {

            }

            override fun onBillingSetupFinished(responseCode: Int) {

            }

        })
        return billingClient
    }

    override fun subscribePurchaseUpdate(): PublishRelay<Pair<Int, List<Purchase>>> {
        return purchaseState
    }

    override fun subscribeProfileSync(): PublishRelay<ProfileResponse> {
        return profileSync
    }

    override fun subscribePurchaseReportState(): PublishRelay<RequestResult<Any>> {
        return purchaseReportState
    }

    /**
     * Sends only the purchase token, under the stored profile's token. On success it ends the
     * billing connection and pushes Success; errors are only logged, so purchaseReportState never
     * carries a failure from here.
     */
    private fun reportPurchase(id: String, purchaseToken: String) {
        dbProvider.provideProfile()
            .flatMapSingle { profile ->
                val json = JsonObject()
                json.addProperty("purchase_token", purchaseToken)
                api.setProductPurchase(profile.token, id, json)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                Log.d("ReportPurchase", "ProfileResponse: $response")
                endConnection()
                purchaseReportState.accept(RequestResult.Success(Any()))
            }, {
                Log.e("reportPurchase", "Could not report purchase", it)
            })
    }

    /**
     * Looks up the stored profile for its auth token, then returns the server's detail for the
     * paid product id.
     */
    override fun getPaidProductDetail(id: String): Observable<PaidItemDetailData> {
        return dbProvider.provideProfile()
            .toObservable()
            .flatMap { profile ->
                api.getPaidProduct(profile.token, id)
            }

    }

    /**
     * Keeps the order of products and drops any product with no SkuDetails of the same sku. Prices
     * come in micros, so 4990000 becomes 4.99.
     */
    private fun mapToPremiumProductPriceData(
        products: List<ProductCoefficientPair>,
        details: List<SkuDetails>
    ): List<PremiumProductPriceData> {
        return products
            .mapNotNull { product ->
                details
                    .firstOrNull { it.sku == product.id }
                    ?.let {
                        PremiumProductPriceData(
                            it.sku,
                            product.k,
                            it.price,
                            it.priceAmountMicros / 1000000.0,
                            it.priceCurrencyCode
                        )
                    }

            }
    }

    /**
     * Looks up the same sku list as both in-app products and subscriptions and merges the two
     * lists with mergeQueryFunction. If the connection fails, the result completes with no item.
     */
    override fun getPrices(skus: List<String>): Observable<List<ProductPriceInfo>> {
        return connectBillingClient()
            .flatMap { queryAllTypeProducts(skus) }
    }

    /**
     * type must be INAPP or SUBS; any other value makes getParams throw inside flatMap, so it
     * arrives as onError after the connection succeeds.
     */
    override fun getPricesByType(
        skus: List<String>,
        type: String
    ): Observable<List<ProductPriceInfo>> {
        return connectBillingClient()
            .flatMap { queryProducts(getParams(skus, type)) }
    }

    /**
     * Each subscription calls startConnection again on the shared client. Only an OK setup emits
     * an item; a non-OK code or a disconnect just completes, so the downstream flatMap never runs
     * and no error is raised.
     */
    private fun connectBillingClient(): Observable<Any> {
        return Observable.create { emitter: ObservableEmitter<Any> ->
            billingClient
                .startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(responseCode: Int) {
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            emitter.onNext(Any())
                            emitter.onComplete()
                        } else {
                            Log.d("onBillingSetupFinished", "response code: $responseCode")
                            emitter.onComplete()
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        emitter.onComplete()
                    }

                })
        }
    }

    private fun queryAllTypeProducts(skus: List<String>): Observable<List<ProductPriceInfo>> {
        // zip needs one list from each query. If either query completes without emitting (a non-OK
        // response), no merged list is produced. An OK response with no details still emits an
        // empty list, so the merge goes ahead.
        return Observable.zip(
            queryProducts(getParams(skus, BillingClient.SkuType.INAPP)),
            queryProducts(getParams(skus, BillingClient.SkuType.SUBS)),
            mergeQueryFunction
        )
    }

    private fun queryProducts(params: SkuDetailsParams): Observable<List<ProductPriceInfo>> {
        return Observable.create { emitter: ObservableEmitter<List<ProductPriceInfo>> ->
            billingClient
                .querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        // On OK this always emits exactly one list, either the mapped details or
                        // an empty list, and then completes.
                        skuDetailsList.map { mapToProductPriceInfo(it) }
                            .takeIf { it.isNotEmpty() }?.let {
                                emitter.onNext(it)
                                emitter.onComplete()
                            } ?: emitter.apply {
                            onNext(emptyList())
                            onComplete()
                        }
                    } else {
                        // A non-OK response completes without a value, which in turn empties a zip
                        // in queryAllTypeProducts.
                        emitter.onComplete()
                    }
                }
        }
    }

    /**
     * The isReady check makes this a no-op when no connection is up. Because the client is shared,
     * ending it also affects any other query in flight.
     */
    override fun endConnection() {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * priceAmountMicros is divided by one million, so 1990000 becomes 1.99; priceString keeps the
     * store's formatted text.
     */
    private fun mapToProductPriceInfo(details: SkuDetails): BillingRepository.ProductPriceInfo {
        return BillingRepository.ProductPriceInfo(
            sku = details.sku,
            priceString = details.price,
            price = details.priceAmountMicros / 1000000.0,
            skuType = details.type,
            currencyCode = details.priceCurrencyCode
        )
    }

    /**
     * Nothing is sent unless the sku appears in the stored "idsInApp" list and the price lookup
     * returns it, because the report needs price, currency and type from that lookup.
     */
    private fun reportPurchaseV3(id: String, signature: String, originalJson: String) {
        // A receipt that is not valid JSON throws here, before any network call.
        val receiptJson = JSONObject(originalJson)

        val tinyDB = TinyDB(App.appContext)
        val idsInApp = tinyDB.getListString("idsInApp")

        getPrices(idsInApp)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it.forEach {productInfo ->
                    if (productInfo.sku == id) {

                        val eventParams: MutableMap<String, Any> = HashMap()
                        eventParams[AFInAppEventParameterName.REVENUE] = productInfo.price
                        if (productInfo.skuType == "subs") {
                            eventParams[AFInAppEventParameterName.CONTENT_TYPE] = "subscription"
                        }
                        if (productInfo.skuType == "inapp") {
                            eventParams[AFInAppEventParameterName.CONTENT_TYPE] = "product"
                        }
                        // One server request is made for each matching price entry. Missing
                        // "purchaseToken" or "orderId" keys throw inside this block and end up in
                        // the error handler below.
                        dbProvider.provideProfile()
                            .flatMapSingle { profile ->
                                val json = JsonObject()
                                val track = JsonObject()
                                val purchase = JsonObject()

                                purchase.addProperty("currency", productInfo.currencyCode)
                                purchase.addProperty("purchase_token", receiptJson.getString("purchaseToken"))
                                purchase.addProperty("quantity", 1)
                                // The country comes from the device's current locale
                                // configuration, not from the store account.
                                purchase.addProperty("country", App.appContext.resources.configuration.locale.country)
                                purchase.addProperty("product_id", productInfo.sku)
                                // transaction_id and original_transaction_id both carry the same
                                // orderId from the receipt.
                                purchase.addProperty("transaction_id", receiptJson.getString("orderId"))
                                purchase.addProperty(
                                    "original_transaction_id",
                                    receiptJson.getString("orderId")
                                )
                                purchase.addProperty("price", productInfo.price.toDouble())
                                purchase.addProperty("signature", signature)
                                purchase.addProperty("receipt", originalJson)

                                val height =
                                    App.appContext.resources.displayMetrics.heightPixels
                                val width =
                                    App.appContext.resources.displayMetrics.widthPixels
                                // Height comes first, so a 1080 by 1920 portrait screen gives
                                // "1920x1080".
                                val resolution = "${height}x${width}";
                                track.addProperty("model", getDeviceName())
                                track.addProperty("bundle", "com.drasavio.android")
                                track.addProperty("uuid", prefProvider.getUUID())
                                track.addProperty("idfa", prefProvider.getIDFA())
                                track.addProperty("resolution", resolution)
                                track.addProperty("app", "2.0.24")
                                // String templating turns a null token into the text "null" rather
                                // than omitting the field.
                                track.addProperty(
                                    "pushToken",
                                    "${FirebaseInstanceId.getInstance().token}"
                                )
                                track.addProperty("platform", "Android")
                                track.addProperty("os_version", Build.VERSION.RELEASE)
                                track.addProperty(
                                    "fcmToken",
                                    "${FirebaseInstanceId.getInstance().token}"
                                )

                                json.add("purchase", purchase)
                                json.add("track_device", track)

                                api.setProductPurchaseV3(profile.token, productInfo.sku, json)
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ response ->
                                Log.d("ReportPurchase", "ProfileResponse: $response")
                                // A successful report ends the shared billing connection before
                                // announcing Success.
                                endConnection()
                                purchaseReportState.accept(RequestResult.Success(Any()))
                            }, {
                                // Failures are only logged; subscribers of purchaseReportState get
                                // nothing for a failed report.
                                Log.e("reportPurchase", "Could not report purchase", it)
                            })
                    }
                }
            }, {
                Log.e(TAG, "getPrices", it)
            })
        }

    /**
     * Sends a purchase event to AppsFlyer with revenue, content type, id and currency for the sku
     * that matches. This runs separately from reportPurchaseV3, so each purchase triggers two
     * price lookups.
     */
    fun sendAnalyticsProductBuy(sku: String, signature: String, originalJson: String) {

        val tinyDB = TinyDB(App.appContext)
        val idsInApp = tinyDB.getListString("idsInApp")

        getPrices(idsInApp)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it.forEach {productInfo ->
                    if (productInfo.sku == sku) {

                        val eventParams: MutableMap<String, Any> = HashMap()
                        eventParams[AFInAppEventParameterName.REVENUE] = productInfo.price
                        // These strings match the values of BillingClient.SkuType; any other type
                        // leaves CONTENT_TYPE unset.
                        if (productInfo.skuType == "subs") {
                            eventParams[AFInAppEventParameterName.CONTENT_TYPE] = "subscription"
                        }
                        if (productInfo.skuType == "inapp") {
                            eventParams[AFInAppEventParameterName.CONTENT_TYPE] = "product"
                        }
                        eventParams[AFInAppEventParameterName.CONTENT_ID] = productInfo.sku
                        eventParams[AFInAppEventParameterName.CURRENCY] = productInfo.currencyCode

                        val eventName: String = AFInAppEventType.PURCHASE
                        AppsFlyerLib.getInstance().trackEvent(App.appContext, eventName, eventParams)
                    }
                }
            }, {
                Log.e(TAG, "getPrices", it)
            })
    }

    /**
     * The type is checked against the two store types and passed through unchanged; the same sku
     * list is used for both.
     */
    private fun getParams(skus: List<String>, type: String): SkuDetailsParams {
        return when (type) {
            BillingClient.SkuType.INAPP -> SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(BillingClient.SkuType.INAPP)
                .build()
            BillingClient.SkuType.SUBS -> SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(BillingClient.SkuType.SUBS)
                .build()
            else -> throw IllegalArgumentException("Incorrect SkuType")
        }
    }

    private fun trackAppsflayer(sku: String) {
    }
}
