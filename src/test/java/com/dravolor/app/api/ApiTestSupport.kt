package com.dravolor.app.api

import android.database.sqlite.SQLiteDatabase
import app.net.ApiClient
import app.net.HeaderInterceptor
import com.dravolor.app.entity.AuthBean
import com.dravolor.app.entity.UserInfoBean
import com.dravolor.app.waitFor
import org.junit.Assert.assertNull
import org.robolectric.RuntimeEnvironment

/** What one ApiRequests call handed back. */
class Got<T> : ApiRequests.ApiCallback<T> {
    var started = false
    var value: T? = null
    var code: Int? = null
    var finished = false
    override fun before() { started = true }
    override fun success(t: T) { value = t }
    override fun error(code: Int, msg: String?) { this.code = code }
    override fun onFinish() { finished = true }
}

/** Makes the call and runs the main looper until it has finished. */
fun <T> call(request: (Got<T>) -> Unit): Got<T> = Got<T>().also { request(it); waitFor { it.finished } }

/** As call, for a call that must succeed: its answer. */
fun <T> ok(request: (Got<T>) -> Unit): T = call(request).let { assertNull("error code", it.code); it.value!! }

/** Registers an e-mail account and signs it in, both through the app's calls. */
fun signIn(email: String = "ann@example.com", password: String = "secret1"): UserInfoBean {
    val user = ok<UserInfoBean> { ApiRequests.registerByEmail(email, password, "Ann", "watch", it) }
    ok<AuthBean> { ApiRequests.loginByPassword(email, password, it) }
    return user
}

fun authHeader(): String? =
    ApiClient.httpClient.interceptors().filterIsInstance<HeaderInterceptor>().single().headers["Authorization"]

/** The user row AppInfoStore holds: email, phone, nickname, picture. */
fun storedUser(id: String): List<String?> =
    SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("dravolor.dp").path, null,
        SQLiteDatabase.OPEN_READONLY).use { db ->
        db.rawQuery("SELECT email, phone, nickname, picture FROM user_info WHERE id = ?", arrayOf(id)).use { c ->
            if (c.moveToFirst()) (0..3).map { c.getString(it) } else emptyList()
        }
    }
