package com.drasavio.x.android.api.scheme.response

import com.drasavio.x.android.api.scheme.ResponseScheme
import com.google.gson.JsonObject

/**
 * Body of GET v2/products, read whole as its envelope. Nothing reads the products yet, so they
 * stay plain JSON objects.
 */
class MarketProductListDataResponseScheme(
    data: List<JsonObject>,
    message: String?,
    error: String?
) : ResponseScheme<List<JsonObject>>(data, message, error)
