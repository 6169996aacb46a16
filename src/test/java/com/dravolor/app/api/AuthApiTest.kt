package com.dravolor.app.api

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.dravolor.app.BackendRule
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.entity.AuthBean
import com.dravolor.app.entity.UserInfoBean
import com.dravolor.app.ui.ali.login.OneKeyLoginActivity
import com.dravolor.app.waitFor
import com.dornerex.base.entity.WeatherBeanNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AuthApiTest {
    @get:Rule val backend = BackendRule()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun registerSignInRefreshAndSignOut() {
        // The mixed-case address is stored and kept in the session in lower case.
        val ann = ok<UserInfoBean> { ApiRequests.registerByEmail("Ann@Example.com", "secret1", "Ann", "watch", it) }
        assertEquals(listOf("ann@example.com", ann.id, "Ann"), listOf(UserSession.email, UserSession.userId, UserSession.nickname))
        // Registration alone marks the session as logged in, before any password sign-in.
        assertTrue(UserSession.loggedIn)
        assertEquals(1010, call<AuthBean> { ApiRequests.loginByPassword("ann@example.com", "secret2", it) }.code)
        val auth = ok<AuthBean> { ApiRequests.loginByPassword("ann@example.com", "secret1", it) }
        assertEquals(listOf(auth.accessToken, auth.refreshToken), listOf(UserSession.accessToken, UserSession.refreshToken))
        // Signing in installs the access token as a Bearer Authorization header.
        assertEquals("Bearer ${auth.accessToken}", authHeader())

        val phone = "13800000001"
        ok<String> { ApiRequests.sendSms(phone, "register", it) }
        val bob = ok<UserInfoBean> {
            ApiRequests.registerBySms(phone, backend.server.lastSmsCode(phone), "secret3", "Bob", "watch", it)
        }
        // Bob's stored row has no email and no picture.
        assertEquals(listOf(null, phone, "Bob", null), storedUser(bob.id))
        assertEquals(listOf(phone, bob.id), listOf(UserSession.phone, UserSession.userId))
        // Registering Bob replaces the session user and leaves no Authorization header from Ann's
        // sign-in.
        assertNull(authHeader())

        val oneTap = call<AuthBean> { ApiRequests.loginByOneKey("carrier-token", it) }
        assertEquals(400, oneTap.code)
        assertNull(UserSession.accessToken)

        ok<String> { ApiRequests.sendSms(phone, "login", it) }
        val smsAuth = ok<AuthBean> { ApiRequests.loginBySms(phone, backend.server.lastSmsCode(phone), it) }
        assertEquals(bob.id, ok<UserInfoBean> { ApiRequests.getCurrentUser(it) }.id)

        // Starts a refresh with no callback. The following call still succeeds, and waitFor then
        // waits until the refresh token has changed.
        ApiRequests.refreshToken(null)
        assertEquals(bob.id, ok<UserInfoBean> { ApiRequests.getCurrentUser(it) }.id)
        waitFor { UserSession.refreshToken != smsAuth.refreshToken }
        assertNotEquals(smsAuth.accessToken, UserSession.accessToken)
        assertEquals("Bearer ${UserSession.accessToken}", authHeader())
        assertEquals(bob.id, ok<UserInfoBean> { ApiRequests.getCurrentUser(it) }.id)

        assertEquals("success", ok<String> { ApiRequests.logout(it) })
        assertEquals(listOf(null, null, null), listOf(UserSession.accessToken, UserSession.userId, authHeader()))
    }

    @Test
    fun refusedAccessTokenIsRefreshedAndARefusedRefreshEndsOnOneTapPage() {
        val ann = signIn()
        val refresh = UserSession.refreshToken
        backend.server.expireAllAccessTokens()
        // With every access token expired, the call fails with 1000 and a refresh starts in the
        // background.
        assertEquals(1000, call<UserInfoBean> { ApiRequests.getCurrentUser(it) }.code)
        waitFor { UserSession.refreshToken.let { it != null && it != refresh } }
        assertEquals(ann.id, ok<UserInfoBean> { ApiRequests.getCurrentUser(it) }.id)
        // A successful refresh opens no page.
        assertNull(shadowOf(app).peekNextStartedActivity())

        // The earlier refresh replaced this token, so putting it back makes the next refresh fail.
        UserSession.refreshToken = refresh
        backend.server.expireAllAccessTokens()
        assertEquals(1000, call<UserInfoBean> { ApiRequests.getCurrentUser(it) }.code)
        // A refused refresh clears the user, both tokens and the header, then opens
        // OneKeyLoginActivity.
        waitFor { UserSession.userId == null }
        assertEquals(listOf(null, null, null), listOf(UserSession.accessToken, UserSession.refreshToken, authHeader()))
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(OneKeyLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun signInRefreshesEvery15MinutesWhileTheAccessTokenIsThere() {
        signIn()
        val first = UserSession.accessToken
        // One second short of 15 minutes the token is unchanged. The last second triggers the
        // timed refresh.
        idle(Duration.ofMinutes(15).minusSeconds(1))
        assertEquals(first, UserSession.accessToken)
        idle(Duration.ofSeconds(1))
        waitFor { UserSession.accessToken.let { it != null && it != first } }
        assertEquals("Bearer ${UserSession.accessToken}", authHeader())

        val refresh = UserSession.refreshToken
        // The timer repeats every 15 minutes.
        idle(Duration.ofMinutes(15))
        waitFor { UserSession.refreshToken.let { it != null && it != refresh } }

        val kept = UserSession.refreshToken
        // Without an access token, the timer leaves the refresh token alone.
        UserSession.accessToken = null
        idle(Duration.ofMinutes(15))
        assertEquals(kept, UserSession.refreshToken)
    }

    @Test
    fun offlineAndTimeoutShowTheirToastsExceptForWeather() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = shadowOf(manager)
        val online = manager.activeNetworkInfo
        // With no active network, the call fails with -3 before its before callback and shows the
        // no_internet toast.
        network.setActiveNetworkInfo(null)
        val offline = call<UserInfoBean> { ApiRequests.getCurrentUser(it) }
        assertEquals(-3, offline.code)
        assertFalse(offline.started)
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        // Weather calls fail the same way but show no toast, so the count stays at 1.
        assertEquals(-3, call<WeatherBeanNew> { ApiRequests.getDailyWeather(3, "en", "1:1", it) }.code)
        assertEquals(1, ShadowToast.shownToastCount())

        network.setActiveNetworkInfo(online)
        backend.server.stop()
        assertEquals(-2, call<UserInfoBean> { ApiRequests.getCurrentUser(it) }.code)
        assertEquals(app.getString(R.string.internet_time_out), ShadowToast.getTextOfLatestToast())
        assertEquals(-2, call<WeatherBeanNew> { ApiRequests.getDailyWeather(3, "en", "1:1", it) }.code)
        assertEquals(2, ShadowToast.shownToastCount())
    }

    /**
     * Advances the main looper's clock, which runs the timed refresh once it falls due.
     */
    private fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)
}
