/*
 * Factory function that creates a new LoginPresenter of the Auth login type on every call.
 */
package com.drasavio.x.android.tree

import com.drasavio.x.android.login.LoginController
import com.drasavio.x.android.login.LoginPresenter

internal object LoginPresenterFactory : () -> LoginPresenter {
    override fun invoke(): LoginPresenter {
        return LoginPresenter(LoginController.LoginType.Auth)
    }
}
