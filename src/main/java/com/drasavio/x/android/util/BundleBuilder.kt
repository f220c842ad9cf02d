package com.drasavio.x.android.util

import android.os.Bundle

/**
 * Writes into the given bundle itself, so callers may drop the builder and keep using the bundle.
 */
class BundleBuilder(private val bundle: Bundle) {

    fun putString(key: String, value: String?): BundleBuilder = apply { bundle.putString(key, value) }
}
