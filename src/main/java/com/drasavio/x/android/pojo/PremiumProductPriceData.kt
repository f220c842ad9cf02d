/*
 * Builds a display price by scaling the price by k, and a regex for the matching product
 * placeholder.
 */
package com.drasavio.x.android.pojo

import com.drasavio.x.android.billing.BillingRepository
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

data class PremiumProductPriceData(
    val id: String,
    val k: String,
    val priceString: String,
    val price: Double,
    val currencyCode: String
) {
    fun getPriceDisplayName(): String = "${BillingRepository.getCurrency(currencyCode)} ${getRealPrice()}"

    private fun getRealPrice(): String {
        val decimalFormat = DecimalFormat("#,###.#", DecimalFormatSymbols(Locale.ENGLISH))
        // Parses k as a Double and multiplies it by the price; the pattern groups thousands and
        // keeps at most one decimal, so 1234.56 × 1 gives "1,234.6".
        return decimalFormat.format(price * k.toDouble())
    }

    fun buildRegex(): Regex {
        // Matches the literal text {{product:<id>;k:<k>}}.
        return "\\{\\{product:$id;k:$k\\}\\}".toRegex()
    }
}
