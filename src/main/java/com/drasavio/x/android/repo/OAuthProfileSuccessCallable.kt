/*
 * Returns a new LoginResponseCode.Success on every call, supplying a fixed success value for the
 * OAuth profile flow through a Callable.
 */
package com.drasavio.x.android.repo

import com.drasavio.x.android.login.LoginResponseCode
import java.util.concurrent.Callable

internal object OAuthProfileSuccessCallable : Callable<LoginResponseCode> {

    override fun call(): LoginResponseCode {
        return LoginResponseCode.Success()
    }

}
