/*
 * Walks the signed-out screens from the launcher activity: password and SMS sign-in, registration
 * by email and by phone, and resetting a forgotten password. Each flow first provokes the refusals
 * and checks their toasts, then completes and confirms the outcome both on the server, with
 * signsIn or http, and in the home drawer. Refusals that appear at once are read with toast(),
 * while those that need a server reply are awaited. SMS codes and email tokens are read from the
 * server's records rather than typed in blind.
 */
package com.dravolor.app.ui

import android.view.View
import com.dravolor.app.BackendRule
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.ui.account.ForgetPwdActivity
import com.dravolor.app.ui.account.InputPwdActivity
import com.dravolor.app.ui.account.LoginActivity
import com.dravolor.app.ui.account.RegisterActivity
import com.dravolor.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** Jobs 3, 4, 5 and 11: signing in, registering and a forgotten password, from the screens. */
@RunWith(RobolectricTestRunner::class)
class SignInScreensTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val screens = Screens()

    @Test
    fun passwordSignInRefusesEmptyAndUnknownAccountAndReportsAFailedProfileThenOpensHomeWithProfile() {
        backend.emailAccount(EMAIL)
        val login = screens.launch()
        // With both fields empty, the login is refused at once.
        login.tap(R.id.tv_login)
        assertEquals(login.getString(R.string.account_info_empty_tips), toast())
        login.type(R.id.et_account to "bob@example.com", R.id.et_password to PASSWORD)
        login.tap(R.id.tv_login)
        login.awaitToast(R.string.login_fail)

        login.type(R.id.et_account to EMAIL)
        // With a zero token lifetime, the login succeeds but the next authorized call answers
        // "Unauthorized". The login screen stays open even though a token is stored.
        backend.server.setAccessTokenTtl(Duration.ZERO)
        login.tap(R.id.tv_login)
        waitFor { toast() == "Unauthorized" }
        assertFalse(login.isFinishing)
        waitFor { UserSession.accessToken != null }
        // Restoring a normal lifetime and tapping again reaches home.
        backend.server.setAccessTokenTtl(Duration.ofHours(2))
        login.tap(R.id.tv_login)
        val home = screens.next(login, WatchHomeActivity::class.java)
        assertTrue(login.isFinishing)
        assertEquals("Ada", home.text(R.id.tv_drawer_nick_name))
        assertEquals(EMAIL, home.text(R.id.tv_drawer_account))
        // The stored token is accepted by the server.
        assertEquals(200, http("GET", "/api/v1/users/current", token = UserSession.accessToken).first)
    }

    @Test
    fun smsSignInRefusesUnknownPhoneAndWrongCodeThenOpensHome() {
        backend.phoneAccount(PHONE)
        val login = screens.launch()
        // Switches the form to phone plus code.
        login.tap(R.id.tv_switch_login_type)
        // The phone is unknown, so it is refused even though a code was typed.
        login.type(R.id.et_account to "13800000009", R.id.et_code to "00000")
        login.tap(R.id.tv_login)
        login.awaitToast(R.string.phone_not_register)
        login.type(R.id.et_account to PHONE)
        login.tap(R.id.tv_get_code)
        login.awaitToast(R.string.code_sent)
        // After a code is sent, the get-code button stays disabled.
        assertFalse(login.requireViewById<View>(R.id.tv_get_code).isEnabled)
        login.type(R.id.et_code to "00000")
        login.tap(R.id.tv_login)
        login.awaitToast(R.string.reset_pwd_token_err)

        // Types the code the server last issued for PHONE.
        login.type(R.id.et_code to backend.server.lastSmsCode(PHONE)!!)
        login.tap(R.id.tv_login)
        val home = screens.next(login, WatchHomeActivity::class.java)
        // "Bo" is the nickname that phoneAccount registers with.
        assertEquals("Bo", home.text(R.id.tv_drawer_nick_name))
        assertEquals(PHONE, home.text(R.id.tv_drawer_account))
    }

    @Test
    fun registerByEmailAndBySmsRefusesLettersOnlyMismatchAndTakenAccountThenOpensHome() {
        backend.emailAccount("bob@example.com")
        val login = screens.launch()
        login.tap(R.id.tv_register)
        val byEmail = screens.next(login, RegisterActivity::class.java)
        // "birchwood" is letters only and is refused at once.
        byEmail.type(R.id.et_account to EMAIL, R.id.et_password to "birchwood", R.id.et_confirm_password to "birchwood")
        byEmail.tap(R.id.tv_register)
        assertEquals(byEmail.getString(R.string.pwd_error_tips), toast())
        byEmail.type(R.id.et_password to PASSWORD, R.id.et_confirm_password to "secret2")
        byEmail.tap(R.id.tv_register)
        assertEquals(byEmail.getString(R.string.pwd_not_same), toast())
        // Only the account and the confirmation change; the password field still holds PASSWORD
        // from the step before.
        byEmail.type(R.id.et_account to "bob@example.com", R.id.et_confirm_password to PASSWORD)
        byEmail.tap(R.id.tv_register)
        byEmail.awaitToast(R.string.account_exists)
        byEmail.type(R.id.et_account to EMAIL)
        byEmail.tap(R.id.tv_register)
        // With no nickname given, the new account shows "ada", matching the part of EMAIL before
        // the @. Registration also closes the login screen.
        assertEquals("ada", screens.next(byEmail, WatchHomeActivity::class.java).text(R.id.tv_drawer_nick_name))
        assertTrue(login.isFinishing)

        // Registration closed the login screen, so the launcher is opened again for the phone
        // route.
        val again = screens.launch()
        again.tap(R.id.tv_register)
        val bySms = screens.next(again, RegisterActivity::class.java)
        bySms.type(R.id.et_account to PHONE)
        bySms.tap(R.id.tv_get_code)
        bySms.awaitToast(R.string.code_sent)
        bySms.type(R.id.et_code to backend.server.lastSmsCode(PHONE)!!, R.id.et_password to PASSWORD,
            R.id.et_confirm_password to PASSWORD)
        bySms.tap(R.id.tv_register)
        val home = screens.next(bySms, WatchHomeActivity::class.java)
        // The phone account's nickname "000001" matches the last six digits of PHONE.
        assertEquals("000001", home.text(R.id.tv_drawer_nick_name))
        assertEquals(PHONE, home.text(R.id.tv_drawer_account))
        // Both accounts now exist side by side with the same password.
        assertTrue(signsIn(EMAIL, PASSWORD) && signsIn(PHONE, PASSWORD))
    }

    @Test
    fun forgottenPasswordRefusesUnknownPhoneThenResetsByPhoneAndByEmail() {
        backend.phoneAccount(PHONE)
        backend.emailAccount(EMAIL)
        val login = screens.launch()
        // The account typed on the login screen is carried into the forgotten-password screen,
        // where an unknown phone is refused on next.
        login.type(R.id.et_account to "13800000009")
        login.tap(R.id.tv_forget_pwd)
        val unknown = screens.next(login, ForgetPwdActivity::class.java)
        unknown.tap(R.id.tv_next)
        unknown.awaitToast(R.string.phone_not_register)

        // Each pass pairs an account with a lambda that reads its reset code. The lambda is called
        // only after next has sent the code, giving an SMS code for the phone and an email token
        // for the email.
        for ((account, code) in listOf(PHONE to { backend.server.lastSmsCode(PHONE) }, EMAIL to { backend.server.lastEmailToken(EMAIL) })) {
            login.type(R.id.et_account to account)
            login.tap(R.id.tv_forget_pwd)
            val forget = screens.next(login, ForgetPwdActivity::class.java)
            forget.tap(R.id.tv_next)
            val input = screens.next(forget, InputPwdActivity::class.java)
            // InputPwdActivity shows the account it is resetting.
            assertEquals(account, input.text(R.id.tv_account))
            input.type(R.id.et_code to code()!!, R.id.et_password to "birchwood", R.id.et_confirm_password to "birchwood")
            input.tap(R.id.tv_submit)
            assertEquals(input.getString(R.string.pwd_error_tips), toast())
            input.type(R.id.et_password to "newpass1", R.id.et_confirm_password to "newpass1")
            input.tap(R.id.tv_submit)
            // Success returns to login, and the reset password then signs in.
            screens.next(input, LoginActivity::class.java)
            assertEquals(input.getString(R.string.pwd_change_success), toast())
            assertTrue(signsIn(account, "newpass1"))
        }
    }
}
