/*
 * Drives the signed-in user's account screens in Robolectric. Each test starts from Screens.signIn
 * and checks the server's view through http or signsIn as well as the UI. Screens.next follows the
 * intent the previous screen started, so the taps in a test follow the navigation a user would
 * take. Toasts are read as the latest one shown; where a screen answers only after a network
 * round-trip, awaitToast or waitFor polls instead of asserting at once.
 */
package com.dravolor.app.ui

import android.app.Activity
import android.content.Intent
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import com.dravolor.app.BackendRule
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.api.ApiRequests
import com.dravolor.app.presenter.UploadPresenter
import com.dravolor.app.ui.account.ChangeNicknameActivity
import com.dravolor.app.ui.account.ChangePwdActivity
import com.dravolor.app.ui.account.EmailActivity
import com.dravolor.app.ui.account.EmailModifyActivity
import com.dravolor.app.ui.account.LoginActivity
import com.dravolor.app.ui.account.ModifyPhoneActivity
import com.dravolor.app.ui.account.UserPhotoActivity
import com.dravolor.app.ui.sports.HealthGoalActivity
import com.dravolor.app.ui.sports.SportGoalActivity
import com.dravolor.app.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.net.URL

/** Jobs 8, 9, 10, 12, 13 and 15: the signed-in user's own screens, each against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val screens = Screens()

    /**
     * Fetches the profile with the session's current token and returns only the body, which tests
     * search for substrings rather than parse.
     */
    private fun current() = http("GET", "/api/v1/users/current", token = UserSession.accessToken).second

    @Test
    fun nicknameIsChangedOnServerAndHomeRefreshes() {
        val home = screens.signIn(backend)
        home.tap(R.id.tv_nickname)
        val nick = screens.next(home, ChangeNicknameActivity::class.java)
        assertEquals("Ada", nick.text(R.id.et_nickname))
        // Whitespace alone counts as empty, so the save button stays disabled.
        nick.type(R.id.et_nickname to "  ")
        assertFalse(nick.requireViewById<View>(R.id.tv_save).isEnabled)
        nick.type(R.id.et_nickname to "Grace")
        nick.tap(R.id.tv_save)
        // Waiting for isFinishing lets the asynchronous save complete before the toast, the
        // profile and the drawer are checked.
        waitFor { nick.isFinishing }
        assertEquals(nick.getString(R.string.nick_change_success), toast())
        assertTrue(current().contains("\"nickname\":\"Grace\""))
        // The home screen underneath shows the new nickname without being reopened.
        assertEquals("Grace", home.text(R.id.tv_drawer_nick_name))
    }

    @Test
    fun passwordChangeChecksFieldsAndOldPasswordThenSignsOut() {
        val home = screens.signIn(backend)
        val change = screens.start(ChangePwdActivity::class.java)
        // Submit starts disabled while all three fields are empty.
        assertFalse(change.requireViewById<View>(R.id.tv_submit).isEnabled)
        // Each case fills the new, confirm and old password fields and expects its own toast:
        // letters only, then a mismatched confirmation, then a wrong old password.
        listOf(listOf("abcdefgh", "abcdefgh", PASSWORD) to R.string.pwd_error_tips,
            listOf("secret12", "secret13", PASSWORD) to R.string.pwd_not_same,
            listOf("secret12", "secret12", "wrong12") to R.string.old_pwd_error).forEach { (fields, message) ->
            change.type(R.id.et_newpwd to fields[0], R.id.et_confirm_newpwd to fields[1], R.id.et_old_pwd to fields[2])
            change.tap(R.id.tv_submit)
            change.awaitToast(message)
        }
        // Only the old password changes here; new and confirm still hold "secret12" from the last
        // case.
        change.type(R.id.et_old_pwd to PASSWORD)
        change.tap(R.id.tv_submit)
        screens.next(change, LoginActivity::class.java)
        assertEquals(change.getString(R.string.pwd_change_success), toast())
        // A successful change closes both this screen and home, drops the token, and leaves
        // "secret12" as the working password.
        assertTrue(change.isFinishing && home.isFinishing)
        assertNull(UserSession.accessToken)
        assertTrue(signsIn(EMAIL, "secret12"))
    }

    @Test
    fun emailPageShowsAddressAndChangeRefusesBadAndTakenAddress() {
        backend.emailAccount("bob@example.com")
        val home = screens.signIn(backend)
        val page = screens.start(EmailActivity::class.java)
        assertEquals(page.getString(R.string.email_tip, EMAIL), page.text(R.id.tv_email))
        page.tap(R.id.tv_modify_email)
        val modify = screens.next(page, EmailModifyActivity::class.java)
        assertEquals(EMAIL, modify.text(R.id.et_email))
        mapOf("ada@" to R.string.input_correct_email, "bob@example.com" to R.string.account_exists).forEach { (email, message) ->
            modify.type(R.id.et_email to email)
            modify.tap(R.id.tv_save)
            modify.awaitToast(message)
        }
        modify.type(R.id.et_email to "ada@example.org")
        modify.tap(R.id.tv_save)
        waitFor { modify.isFinishing }
        assertEquals(modify.getString(R.string.email_change_success), toast())
        // Pausing and resuming the email page mimics returning to it, after which it must show the
        // new address.
        screens.resume(page)
        assertEquals(page.getString(R.string.email_tip, "ada@example.org"), page.text(R.id.tv_email))
        assertEquals("ada@example.org", home.text(R.id.tv_drawer_account))
        assertTrue(current().contains("ada@example.org"))
    }

    @Test
    fun phoneIsRefusedWhenTakenThenBoundWithItsSmsCodeAndShownOnHome() {
        // Gives 13800000002 to another account, so binding it later is refused as taken.
        backend.phoneAccount("13800000002")
        val home = screens.signIn(backend)
        home.tap(R.id.tv_modify_phone)
        val modify = screens.next(home, ModifyPhoneActivity::class.java)
        // The toast is read at once rather than awaited, so the five-digit number is refused
        // without waiting on the server.
        modify.type(R.id.et_phone to "12345")
        modify.tap(R.id.tv_get_code)
        assertEquals(modify.getString(R.string.input_correct_phone), toast())
        modify.type(R.id.et_phone to PHONE)
        modify.tap(R.id.tv_get_code)
        modify.awaitToast(R.string.code_sent)
        // A made-up code is refused with the token-error message.
        modify.type(R.id.et_code to "00000")
        modify.tap(R.id.tv_submit)
        modify.awaitToast(R.string.reset_pwd_token_err)
        // The code is still the wrong "00000", yet the toast is account_exists, so the
        // taken-number check comes before the code check.
        modify.type(R.id.et_phone to "13800000002")
        modify.tap(R.id.tv_submit)
        modify.awaitToast(R.string.account_exists)
        // The real code is the one the server last issued for PHONE.
        modify.type(R.id.et_phone to PHONE, R.id.et_code to backend.server.lastSmsCode(PHONE)!!)
        modify.tap(R.id.tv_submit)
        waitFor { modify.isFinishing }
        assertEquals(modify.getString(R.string.phone_change_success), toast())
        // Once both are bound, the drawer shows the phone and the email on two lines.
        assertEquals("$PHONE\n$EMAIL", home.text(R.id.tv_drawer_account))
        // The bound phone now signs in with the account's existing password.
        assertTrue(signsIn(PHONE, PASSWORD))
    }

    @Test
    fun avatarPickedOnThePhoneIsUploaded() {
        val home = screens.signIn(backend)
        home.tap(R.id.iv_drawer_user_head)
        val photo = screens.next(home, UserPhotoActivity::class.java)
        photo.tap(R.id.tv_choose_photo)
        // Choosing a photo starts an ACTION_GET_CONTENT request for a result, and that same
        // request is answered twice below.
        val pick = shadowOf(photo).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // The test checks that these exact bytes reach the server unchanged.
        val image = byteArrayOf(-1, -40, -1, -32, 0, 16, 74, 70, 73, 70)
        // mapOf keeps insertion order, so the empty stream is answered first and must be refused
        // with photo_read_fail. The non-empty one then goes through.
        mapOf("empty" to ByteArray(0), "face" to image).forEach { (name, bytes) ->
            val uri = Uri.parse("content://media/$name")
            shadowOf(photo.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
            shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
            if (bytes.isEmpty()) assertEquals(photo.getString(R.string.photo_read_fail), toast())
        }
        // The upload finishes asynchronously, so its success toast is awaited.
        photo.awaitToast(R.string.photo_change_success)
        // Downloads the picture the session now points to and compares it byte for byte with the
        // one that was picked.
        assertArrayEquals(image, URL(UserSession.buildPictureUrl(UserSession.pictureKey!!)).readBytes())
    }

    @Test
    fun sportGoalsAndHealthInfoAreKeptOnTheWatchRelationAndRecordsUploaded() {
        val home = screens.signIn(backend)
        // Binding a watch creates the relation that goals and health data are kept on. relationId
        // is filled in asynchronously, hence the wait.
        ApiRequests.bindDevice(UserSession.userId, "watch-1", "Watch", null)
        waitFor { UserSession.relationId != null }
        home.tap(R.id.tv_sport_goal)
        val sport = screens.next(home, SportGoalActivity::class.java)
        // Saving with the goal fields empty is refused with input_goal.
        sport.tap(R.id.tv_save)
        sport.awaitToast(R.string.input_goal)
        sport.type(R.id.et_step_goal to "8000", R.id.et_heat_goal to "300", R.id.et_dis_goal to "5")
        sport.tap(R.id.tv_save)
        waitFor { sport.isFinishing }
        assertEquals(sport.getString(R.string.save_success), toast())

        home.tap(R.id.tv_health_goal)
        val health = screens.next(home, HealthGoalActivity::class.java)
        health.type(R.id.et_height to "170", R.id.et_weight to "65.5", R.id.et_birthday to "1990-05-01")
        health.tap(R.id.rb_male)
        health.tap(R.id.tv_save)
        // The screen is already finishing right after the tap, so the server-side attributes are
        // polled rather than assumed.
        assertTrue(health.isFinishing)
        // Attributes live under the watch relation, not under the user.
        val attributes = "/api/v1/attributes/relation/${UserSession.relationId}"
        waitFor { http("GET", attributes, token = UserSession.accessToken).second.contains("\"height\":170") }

        // New screens load their fields from the server, so they are polled until they are filled.
        val again = screens.start(HealthGoalActivity::class.java)
        waitFor { again.text(R.id.et_height) == "170" }
        assertEquals("65.5", again.text(R.id.et_weight))
        assertTrue(again.requireViewById<RadioButton>(R.id.rb_male).isChecked)
        val goals = screens.start(SportGoalActivity::class.java)
        waitFor { goals.text(R.id.et_step_goal) == "8000" }
        assertEquals(listOf("300", "5"), listOf(goals.text(R.id.et_heat_goal), goals.text(R.id.et_dis_goal)))

        // Opens the app's local database and seeds one step reading at ts 1000 in the record
        // table, which the upload is expected to empty.
        val store = SQLiteDatabase.openDatabase(goals.getDatabasePath("dravolor.dp").path, null, SQLiteDatabase.OPEN_READWRITE)
        store.execSQL("INSERT INTO record (key, ts, value) VALUES ('step', 1000, '42')")
        val manager = goals.getSystemService(ConnectivityManager::class.java)!!
        val network = shadowOf(manager)
        val online = manager.activeNetworkInfo
        // With no active network, uploadRecordData leaves the table at its single seeded row.
        network.setActiveNetworkInfo(null)
        UploadPresenter(goals).uploadRecordData(mapOf("step" to mapOf(1000L to 42, 2000L to 58)))
        assertEquals(1L, DatabaseUtils.queryNumEntries(store, "record"))
        // Once back online, 42 plus 58 gives the 100 searched for in the step sum over 0 to 3000,
        // and the table must then empty.
        network.setActiveNetworkInfo(online)
        UploadPresenter(goals).uploadRecordData(mapOf("step" to mapOf(1000L to 42, 2000L to 58)))
        waitFor { http("GET", "$attributes/ts/stat?keys=step&startTs=0&endTs=3000&aggs=sum", token = UserSession.accessToken).second.contains("100") }
        waitFor { DatabaseUtils.queryNumEntries(store, "record") == 0L }
    }

    @Test
    fun sportGoalsWithoutBoundWatchReportLoadAndSaveFailure() {
        // Without a bound watch there is no relation, so loading fails on opening and saving
        // fails, leaving the screen open.
        val home = screens.signIn(backend)
        home.tap(R.id.tv_sport_goal)
        val sport = screens.next(home, SportGoalActivity::class.java)
        sport.awaitToast(R.string.load_info_fail)
        sport.type(R.id.et_step_goal to "8000", R.id.et_heat_goal to "300", R.id.et_dis_goal to "5")
        sport.tap(R.id.tv_save)
        sport.awaitToast(R.string.save_fail)
        assertFalse(sport.isFinishing)
    }
}
