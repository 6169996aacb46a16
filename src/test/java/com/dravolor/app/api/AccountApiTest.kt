package com.dravolor.app.api

import android.util.Base64
import com.dravolor.app.BackendRule
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.entity.AuthBean
import com.dravolor.app.entity.UserInfoBean
import com.dravolor.app.ui.account.ForgetPwdActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AccountApiTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun profileFieldsPasswordsCodesAvatarAndPhone() {
        val ann = signIn("ann@example.com", "secret1")
        // Arbitrary bytes. Reading the returned picture URL must give them back unchanged after
        // the Base64 upload.
        val photo = byteArrayOf(-1, -40, -1, -32, 1, 2, 3)
        val pictured = ok<UserInfoBean> { ApiRequests.uploadAvatar(Base64.encodeToString(photo, Base64.NO_WRAP), it) }
        assertArrayEquals(photo, URL(UserSession.buildPictureUrl(pictured.picture)).readBytes())

        val me = ok<UserInfoBean> { ApiRequests.getCurrentUser(it) }
        assertEquals(listOf(ann.id, "ann@example.com", pictured.picture), listOf(UserSession.userId, UserSession.email, UserSession.pictureKey))

        // The apostrophe and ampersand check that the value passes through request encoding and
        // the database row unchanged.
        val renamed = ok<UserInfoBean> { ApiRequests.updateUserField("nickname", "Ann O'Neil & co", it) }
        // Row fields are email, phone, nickname and picture. Phone stays null until one is bound.
        assertEquals(listOf("ann@example.com", null, "Ann O'Neil & co", me.picture), storedUser(ann.id))
        assertEquals("Ann O'Neil & co", renamed.nickname)
        ok<UserInfoBean> { ApiRequests.updateUserField("email", "ann@example.org", it) }
        assertEquals("ann@example.org", UserSession.email)

        // A wrong current password is answered with 1010 and leaves the password unchanged, so the
        // next call still succeeds with secret1.
        assertEquals(1010, call<String> { ApiRequests.changePassword("wrong", "secret2", it) }.code)
        assertEquals("success", ok<String> { ApiRequests.changePassword("secret1", "secret2", it) })

        val phone = "+4915112345678"
        ok<String> { ApiRequests.sendSms(phone, "bind", it) }
        val code = backend.server.lastSmsCode(phone)
        // Prefixing x spoils the code, which is answered with 2050.
        assertEquals(2050, call<String> { ApiRequests.verifySmsCode(phone, "x$code", it) }.code)
        ok<String> { ApiRequests.verifySmsCode(phone, code, it) }
        assertEquals(phone, ok<UserInfoBean> { ApiRequests.bindPhone(ann.id, phone, code, it) }.phone)
        assertEquals(phone, storedUser(ann.id)[1])

        ok<String> { ApiRequests.sendPasswordSms(phone, it) }
        ok<String> { ApiRequests.resetPasswordByPhone(phone, "secret3", backend.server.lastSmsCode(phone), it) }
        // Signing in by phone number with the new password shows that the reset took effect.
        ok<AuthBean> { ApiRequests.loginByPassword(phone, "secret3", it) }

        val app = RuntimeEnvironment.getApplication()
        assertEquals(2001, call<String> { ApiRequests.sendVerifyEmail("nobody@example.org", it) }.code)
        // An unknown address ends with 2001 and the email_not_exit toast.
        assertEquals(app.getString(R.string.email_not_exit), ShadowToast.getTextOfLatestToast())
        val page = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        ok<String> { ApiRequests.sendVerifyEmail("ann@example.org", it) }
        // The success toast names the address the mail was sent to.
        assertEquals(page.getString(R.string.verify_email_sent, "ann@example.org"), ShadowToast.getTextOfLatestToast())
        val token = backend.server.lastEmailToken("ann@example.org")
        ok<String> { ApiRequests.resetPasswordByEmail("ann@example.org", "secret4", token, it) }
        assertTrue(ok<AuthBean> { ApiRequests.loginByPassword("ann@example.org", "secret4", it) }.accessToken.isNotEmpty())
    }
}
