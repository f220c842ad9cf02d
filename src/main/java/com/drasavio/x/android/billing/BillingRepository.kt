/*
 * Declares billing access: an implementation hands out a BillingClient, looks up paid product
 * details and prices as Observables, and publishes profile syncs, purchase updates and purchase
 * report results through relays. Price lookups yield ProductPriceInfo lists, which the companion's
 * merge function joins two at a time, and each entry formats its own price for display.
 */
package com.drasavio.x.android.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.jakewharton.rxrelay2.PublishRelay
import com.drasavio.x.android.api.RequestResult
import com.drasavio.x.android.api.scheme.response.PaidItemDetailData
import com.drasavio.x.android.api.scheme.response.ProfileResponse
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.text.DecimalFormat
import java.util.Currency
import java.util.Locale

interface BillingRepository {

    fun provideBillingClient(): BillingClient

    fun endConnection()

    fun getPaidProductDetail(id: String): Observable<PaidItemDetailData>

    fun getPrices(skus: List<String>): Observable<List<ProductPriceInfo>>

    fun getPricesByType(
        skus: List<String>,
        type: String
    ): Observable<List<ProductPriceInfo>>

    fun subscribeProfileSync(): PublishRelay<ProfileResponse>

    fun subscribePurchaseUpdate(): PublishRelay<Pair<Int, List<Purchase>>>

    fun subscribePurchaseReportState(): PublishRelay<RequestResult<Any>>

    companion object {
        // Concatenates the first list and then the second, keeping duplicates, e.g. [a] and [b, a]
        // give [a, b, a].
        val mergeQueryFunction =
            BiFunction<List<ProductPriceInfo>, List<ProductPriceInfo>, List<ProductPriceInfo>> { t1, t2 -> t1 + t2 }

        fun getCurrency(code: String): String = Currency.getInstance(code).symbol
    }

    data class ProductPriceInfo(
        val sku: String,
        val priceString: String,
        val price: Double,
        val skuType: String,
        val currencyCode: String
    ) {
        fun getPriceDisplayName(multiplier: Double = 1.0): String {
            // The currency follows the default locale rather than currencyCode, and toInt
            // truncates: a price of 4.99 times 2.0 is 9.98 and is formatted as 9, e.g. "$9.00" in
            // a US locale.
            val formatter = DecimalFormat.getCurrencyInstance(Locale.getDefault())
            formatter.currency = Currency.getInstance(Locale.getDefault())
            return formatter.format((price * multiplier).toInt())
        }
    }

}
