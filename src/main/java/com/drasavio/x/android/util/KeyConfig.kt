/*
 * Holds one compile-time string constant, the key named tenjin.
 */
package com.drasavio.x.android.util

object KeyConfig {
    const val tenjin = "YOUR_TENJIN_API_KEY"
}
