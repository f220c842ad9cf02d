/*
 * Bridges billing results to a React Native callback. requestPurchase attaches observers to the
 * repository's purchase-update and purchase-report streams, then launches the billing flow.
 * Purchase updates become a boolean callback plus analytics logs, with a delayed profile refresh
 * on success, and report results refresh and re-read the profile before answering.
 * isPurchaseAvailable fetches SKU prices, builds a per-month price string for the yearly SKU and
 * passes the list to a callback as JSON.
 */
package com.drasavio.x.android.billing

import android.app.Activity
import android.os.Handler
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.crashlytics.android.Crashlytics
import com.facebook.react.bridge.Callback
import com.google.gson.Gson
import com.drasavio.x.android.api.RequestResult
import com.drasavio.x.android.pojo.ReactProduct
import com.drasavio.x.android.pref.PrefProvider
import com.drasavio.x.android.repo.ProfileRepository
import com.drasavio.x.android.util.AppAnalyticsLog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import timber.log.Timber

class BillingInteractor(private val billingRepository: BillingRepository, private val profileRepository: ProfileRepository) {

    private val TAG = BillingInteractor::class.java.name
    /**
     * callbackEnabled gates every use of reactPurchaseCallback and both profile refreshes. When it
     * is false the flow still launches and analytics and Crashlytics still log, but nothing is
     * reported back.
     */
    fun requestPurchase(prefProvider: PrefProvider, callbackEnabledValue: Boolean, params: BillingFlowParams, reactPurchaseCallback: Callback, currentActivity: Activity?) {
        var callbackEnabled = callbackEnabledValue
        // Both subscriptions are set up before the flow is launched, so results from it reach
        // observers that are already attached.
        billingRepository.subscribePurchaseUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ purchasePair ->
                    when (purchasePair.first) {
                        // OK reports true at once and sets the after-buy costume flag. The profile
                        // refresh runs 200 ms later through a Handler created on the main thread,
                        // where observeOn delivers this branch; its result is ignored and errors
                        // are only logged.
                        BillingClient.BillingResponse.OK -> {
                            if (callbackEnabled) {
                                reactPurchaseCallback.invoke(true)
                                prefProvider.setUpdateCostumeAfterBuy(true)
                                // Refresh the profile shortly after a successful purchase
                                Handler().postDelayed({
                                    profileRepository
                                            .updateProfile()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({  }, { Timber.e(it) })
                                }, 200L)
                            }
                        }
                        BillingClient.BillingResponse.USER_CANCELED -> {
                            AppAnalyticsLog.createAnalyticsLog("Purchase Cancel", "Покупка отменена пользователем")
                            if (callbackEnabled) {
                                reactPurchaseCallback.invoke(false)
                            }
                        }
                        BillingClient.BillingResponse.ITEM_UNAVAILABLE -> {
                            AppAnalyticsLog.createAnalyticsLog("Purchase Fail", "Покупка не получилась")
                            if (callbackEnabled) {
                                reactPurchaseCallback.invoke(false)
                            }
                        }
                        BillingClient.BillingResponse.DEVELOPER_ERROR -> {
                            AppAnalyticsLog.createAnalyticsLog("Purchase Fail", "Покупка не получилась")
                            if (callbackEnabled) {
                                reactPurchaseCallback.invoke(false)
                            }
                        }
                        else -> {
                            AppAnalyticsLog.createAnalyticsLog("Purchase Fail", "Покупка не получилась")
                            if (callbackEnabled) {
                                reactPurchaseCallback.invoke(false)
                            }
                            Crashlytics.logException(IllegalStateException("Can't launch purchase flow. Billing client response code is ${purchasePair.first}"))
                        }
                    }
                }, {
                    Log.e(TAG, "purchasePair", it)
                })

        // Each report result becomes a Single<Boolean>, so the subscriber always receives a plain
        // true or false.
        billingRepository.subscribePurchaseReportState()
                .flatMapSingle {
                    when (it) {
                        is RequestResult.Success -> {
                            if(callbackEnabled){
                                profileRepository
                                        .updateProfile().flatMapMaybe {
                                            profileRepository.profile
                                        }
                                        .doOnSuccess {
                                            Log.d("ProfileUpdated", "PurchaseReportState Premium " + it.user.premium)
                                        }.flatMapSingle {
                                            Single.just(true)
                                        }
                            } else {
                                Single.just(false)
                            }
                        }
                        is RequestResult.Error -> {
                            // A failed report is mapped to false rather than an error, so this
                            // stream stays subscribed for later reports.
                            Single.just(false)
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (callbackEnabled) {
                        reactPurchaseCallback.invoke(it)
                    }
                }, {
                    Log.e(TAG, "subscribePurchaseReportState", it)
                })

        // The activity is passed on as given, including when it is null.
        billingRepository.provideBillingClient().launchBillingFlow(currentActivity, params)
    }

    /**
     * The pattern groups digits in threes and always prints two decimals, using the default
     * locale's symbols; in an English locale, 1234.5 formats as "1,234.50".
     */
    internal val formatterCommon = DecimalFormat("#,###,###.00")
    private val mDF = DecimalFormat("#,00")
    /**
     * Each emitted price list is mapped item by item to ReactProduct and collected back into one
     * list. The callback therefore receives one JSON array per emission, and nothing if getPrices
     * fails.
     */
    fun isPurchaseAvailable(ids: List<String>, handlePurchasesPrices: Callback) {
        billingRepository.
                getPrices(ids)
                .flatMap {
                    Observable.fromIterable(it)
                            .map {
                                // For the yearly SKU, the formatted total inside the store's price
                                // string is swapped for the formatted twelfth. For example, if the
                                // price is 1200 and the string contains "1,200.00", that text
                                // becomes "100.00". If the formatted total is not found in the
                                // string, the string stays unchanged.
                                if (it.sku == "yearly_up") {
                                    var monthlyPriceString = it.priceString
                                    val totalPriceText = formatterCommon.format(it.price.toFloat())
                                    val monthlyPriceText = formatterCommon.format(it.price/12)
                                    monthlyPriceString = monthlyPriceString.replace(totalPriceText, monthlyPriceText)
                                    ReactProduct(it.sku, it.priceString, monthlyPriceString)
                                } else {
                                    // Other SKUs use the same string for both the total and the
                                    // monthly price.
                                    ReactProduct(it.sku, it.priceString, it.priceString)
                                }
                            }
                            .toList()
                            .toObservable()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handlePurchasesPrices(Gson().toJson(it))
                }, {
                    Log.e(TAG, "getPrices", it)
                })
    }
}
