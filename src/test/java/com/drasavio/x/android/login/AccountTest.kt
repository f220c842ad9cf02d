/*
 * Drives the account flows through the calls the React screens make, and checks where each one
 * leads: email login from the greeting, registering the current guest, password recovery, Facebook
 * login and the error answers. Each flow first puts state on the server with api. It then makes
 * the call inside answer, which collects the callback arguments as a list. Next it waits until the
 * saved profile changes, and finally follows the started intent into TreeActivity with
 * followToTree. The asserted lists show the callback shapes: success gives true first, while
 * failure gives false, then null or an error JSON with a code.
 */
package com.drasavio.x.android.login

import android.content.Intent
import android.view.View
import com.drasavio.R
import com.drasavio.x.android.AppTest
import com.drasavio.x.android.answer
import com.drasavio.x.android.api
import com.drasavio.x.android.app
import com.drasavio.x.android.guest
import com.drasavio.x.android.js
import com.drasavio.x.android.profile
import com.drasavio.x.android.greeting.GreetingActivity
import com.drasavio.x.android.react.ReactNativeActivity
import com.drasavio.x.android.tree.TreeActivity
import com.facebook.react.bridge.Callback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The React login / register / recovery / Facebook calls. */
class AccountTest : AppTest() {


    /** The greeting's "I have an account" button opens the React "login" screen. */
    private fun openLoginScreen(): ReactNativeActivity {
        // setup takes the greeting through create, start and resume, so its button can be clicked.
        val greeting = Robolectric.buildActivity(GreetingActivity::class.java).setup().get()
        greeting.findViewById<View>(R.id.btnHaveAccount).performClick()
        val login = shadowOf(greeting).nextStartedActivity
        // The screen is picked by a JSON fragment inside the string_props of the nested "bundle"
        // extra, so a substring check is enough; a missing bundle or prop fails on !! instead of
        // on the assertion.
        assertTrue(login.getBundleExtra("bundle")!!.getString("string_props")!!.contains("\"screen\":\"login\""))
        return Robolectric.buildActivity(ReactNativeActivity::class.java, login).setup().get()
    }

    /** Starts the TreeActivity [intent] names and runs it until it recreates itself for the new account. */
    private fun followToTree(intent: Intent, controller: String) {
        assertEquals(TreeActivity::class.java.name, intent.component!!.className)
        assertEquals(controller, intent.getStringExtra("controller"))
        val tree = Robolectric.buildActivity(TreeActivity::class.java, intent).setup().get()
        // Once set up, the tree starts another TreeActivity; only the class of that next intent is
        // checked.
        assertEquals(TreeActivity::class.java.name, opened(tree).component!!.className)
    }

    @Test
    fun logInWithEmailFromGreeting() {
        // The email account must exist on the server before the email check and login can succeed.
        api("POST", "v2/me", """{"email":"ann@example.com","password":"secret1"}""")
        openLoginScreen()
        val check = answer { js.authCheckEmail("ann@example.com", it) }
        // An unknown email answers true then false in loginAndRegisterErrors, so the second value
        // here tells that this email is registered.
        assertEquals(listOf(true, true), check)
        val auth = answer { js.loginRequest("ann@example.com", "secret1", it) }
        assertEquals(true, auth[0])
        // The profile is saved asynchronously, so js.login is only called once the stored user
        // carries the new email.
        waitFor("saved profile") { profile()?.user?.email == "ann@example.com" }
        js.login(Callback { })
        // Login starts the tree from the application, not from the login screen, so the intent is
        // read from app; it must carry controller "auth".
        followToTree(shadowOf(app).nextStartedActivity, "auth")
    }

    @Test
    fun registerGuestWithEmail() {
        val guest = guest()
        // Registering while a guest is signed in turns that guest into the email account: the
        // later GET with the guest's own token sees the new email and reg_method email.
        val reg = answer { js.registerRequest("Ann", "ann@example.com", "secret1", it) }
        assertEquals(true, reg[0])
        waitFor("saved profile") { profile()?.user?.email == "ann@example.com" }
        js.register(Callback { })
        // Registration leads to the same tree as login but with controller "reg".
        followToTree(shadowOf(app).nextStartedActivity, "reg")
        val me = api("GET", "v2/me", token = guest.token)
        assertTrue(me, me.contains("\"email\":\"ann@example.com\"") && me.contains("\"reg_method\":\"email\""))
    }

    @Test
    fun recoverPassword() {
        api("POST", "v2/me", """{"email":"ann@example.com","password":"secret1"}""")
        // A known email answers a single true.
        assertEquals(listOf(true), answer { js.recoverPassword("ann@example.com", it) })
        // An unknown email answers false plus the error JSON with code #not_found.
        assertEquals(listOf(false, "{\"code\":\"#not_found\",\"message\":\"Text\"}"),
            answer { js.recoverPassword("bob@example.com", it) })
    }

    @Test
    fun logInWithFacebookFromLoginScreen() {
        val react = openLoginScreen()
        val fb = answer { js.loginFacebookRequest(it) }
        assertEquals(true, fb[0])
        // Facebook login starts the tree from the login screen itself, so the intent is read from
        // react rather than app, again with controller "auth".
        followToTree(opened(react), "auth")
        val me = api("GET", "v2/me", token = profile()!!.token)
        // The server marks the account created by this login with reg_method facebook.
        assertTrue(me, me.contains("\"reg_method\":\"facebook\""))
    }

    /** Wrong password, unknown email, email already taken: each answers its error. */
    @Test
    fun loginAndRegisterErrors() {
        api("POST", "v2/me", """{"email":"ann@example.com","password":"secret1"}""")
        // A wrong password answers three values: false, null, then the #wrong_password error JSON.
        assertEquals(listOf(false, null, "{\"code\":\"#wrong_password\",\"message\":\"Text\"}"),
            answer { js.loginRequest("ann@example.com", "wrong1", it) })
        assertEquals(listOf(true, false), answer { js.authCheckEmail("bob@example.com", it) })
        guest()
        // Registering an email that is already taken answers only false and null, with no error
        // JSON, unlike the failed login above.
        assertEquals(listOf(false, null), answer { js.registerRequest("Ann", "ann@example.com", "secret2", it) })
    }
}
