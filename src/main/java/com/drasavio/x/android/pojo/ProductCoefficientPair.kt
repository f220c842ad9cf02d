/*
 * Pairs a product id with a k value, both held as strings.
 */
package com.drasavio.x.android.pojo

data class ProductCoefficientPair(
    val id: String,
    val k: String
)
