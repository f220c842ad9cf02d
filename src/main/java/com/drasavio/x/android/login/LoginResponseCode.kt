/*
 * Turns an integer login result code into a display string. Each nested subclass fixes one code,
 * and ServerMessage also carries a text that message() returns. text() matches the code against
 * those subclasses' codes and the companion constants, and falls back to an "Unknown" string that
 * includes the code.
 */
package com.drasavio.x.android.login

import android.content.Context
import android.content.res.Resources
import com.drasavio.R
import com.drasavio.x.android.App
import com.drasavio.x.android.util.getLocalizedResources
import java.util.Locale

open class LoginResponseCode(val code: Int) {

    /**
     * Each case builds a throwaway subclass instance only to read its code. 201 is grouped with
     * 200, so both give "Success".
     */
    fun text(language: String, applicationContext: Context?): String {
        return when (code) {
            Success().code, 201 -> "Success"
            AuthError().code -> "Auth Error"
            ExpectationFailed().code -> "Expectation Failed"
            NotFound().code -> "Not Found"
            NETWORK_NOT_AVAILABLE_CODE -> "Network is not available"
            SERVER_NOT_AVAILABLE_CODE -> "Server is not available"
            SEE_MESSAGE_CODE -> {
                val country = Locale.getDefault().country
                val locale = Locale(language, country)
                val resources: Resources? =
                    applicationContext?.getLocalizedResources(locale)
                // With no context passed, the string comes from the app-wide context in its
                // current locale rather than in the requested language.
                if (resources == null) {
                    App.appContext.getString(R.string.no_internet_connection)
                } else {
                    resources.getString(R.string.no_internet_connection)
                }
            }
            else -> "Unknown (code: $code ) "
        }
    }

    class Success : LoginResponseCode(200)

    class AuthError : LoginResponseCode(401)

    class ExpectationFailed : LoginResponseCode(417)

    class NotFound : LoginResponseCode(404)

    class NetworkNotAvailable : LoginResponseCode(NETWORK_NOT_AVAILABLE_CODE)

    class ServerMessage(val text: String) : LoginResponseCode(SEE_MESSAGE_CODE) {
        fun message(): String {
            return text
        }
    }

    companion object {
        const val NETWORK_NOT_AVAILABLE_CODE = 0
        const val SERVER_NOT_AVAILABLE_CODE = 1
        const val SEE_MESSAGE_CODE = -1
    }
}
