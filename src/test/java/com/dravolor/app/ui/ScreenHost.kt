package com.dravolor.app.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.common.util.ClickUtils
import app.net.ApiClient
import com.dravolor.app.BackendRule
import com.dravolor.app.R
import com.dravolor.app.ui.account.LoginActivity
import com.dravolor.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

const val EMAIL = "ada@example.com"
const val PHONE = "13800000001"
const val PASSWORD = "secret1"

/**
 * Opens the app's screens as Android does and destroys them after the test, so that their EventBus
 * registrations and timers do not outlive it.
 */
class Screens : ExternalResource() {
    private val open = ArrayList<ActivityController<out Activity>>()

    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
        Robolectric.buildActivity(cls, intent).also { open += it }.setup().get()

    /** The launcher activity, opened from the launch intent. */
    fun launch(): LoginActivity {
        val app = RuntimeEnvironment.getApplication()
        return start(LoginActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** Waits until [from] starts a screen, checks that it is [cls] and opens it from that intent. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return start(cls, intent)
    }

    /** Brings [a] back to the front, as when the screen above it closes. */
    fun resume(a: Activity) {
        open.first { it.get() === a }.pause().resume()
    }

    /** Signs in as [EMAIL] (registered on the stand-in first) through the login screen; the home page. */
    fun signIn(backend: BackendRule): WatchHomeActivity {
        backend.emailAccount(EMAIL)
        val login = launch()
        login.type(R.id.et_account to EMAIL, R.id.et_password to PASSWORD)
        login.tap(R.id.tv_login)
        return next(login, WatchHomeActivity::class.java)
    }

    /**
     * Each test's clock starts afresh, but ClickUtils keeps the last test's tap time: forget it.
     */
    override fun before() {
        ClickUtils::class.java.getDeclaredField("lastClickTime").run {
            isAccessible = true
            setLong(null, -1000L)
        }
    }

    override fun after() = open.asReversed().forEach { it.destroy() }
}

fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> requireViewById<TextView>(id).text = text }

/** Taps the view a second after the last tap, so that no screen drops it as a double tap. */
fun Activity.tap(id: Int) {
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    requireViewById<View>(id).performClick()
}

fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

fun toast(): String? = ShadowToast.getTextOfLatestToast()

fun Activity.awaitToast(id: Int, vararg args: Any) = getString(id, *args).let { waitFor { toast() == it } }

/** One request to the stand-in; the status and the body. */
fun http(method: String, path: String, body: String? = null, token: String? = null): Pair<Int, String> {
    val c = URL(ApiClient.META_BASE_URL + path).openConnection() as HttpURLConnection
    c.requestMethod = method
    token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
    if (body != null) {
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
    }
    val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
    return c.responseCode to (stream?.bufferedReader()?.readText() ?: "")
}

fun BackendRule.emailAccount(email: String, nickname: String = "Ada") =
    check(http("POST", "/api/v1/auth/register", """{"email":"$email","password":"$PASSWORD","nickname":"$nickname"}""").first == 200)

fun BackendRule.phoneAccount(phone: String) {
    http("POST", "/api/v1/users/sms", """{"phone":"$phone"}""")
    val code = server.lastSmsCode(phone)
    check(http("POST", "/api/v1/auth/register/sms", """{"phone":"$phone","code":"$code","password":"$PASSWORD","nickname":"Bo"}""").first == 200)
}

fun signsIn(account: String, password: String) =
    http("POST", "/api/v1/auth/login", """{"username":"$account","password":"$password"}""").first == 200
