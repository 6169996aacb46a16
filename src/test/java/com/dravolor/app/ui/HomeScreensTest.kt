/*
 * Checks the signed-in home page: the update marker and version text driven by the server's
 * latest-version answer, where each drawer row leads, logout through its confirmation dialog, the
 * language switch that restarts home, and the about page's web links. Navigation is checked either
 * by reading the intent home started or by opening that screen through Screens.next and continuing
 * on it. Dialog clicks and server replies complete asynchronously, so the main looper is idled or
 * waitFor polls before state is read.
 */
package com.dravolor.app.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.dravolor.app.BackendRule
import com.dravolor.app.R
import com.dravolor.app.UserSession
import com.dravolor.app.ui.about.AboutAppActivity
import com.dravolor.app.ui.account.ChangeNicknameActivity
import com.dravolor.app.ui.account.EmailModifyActivity
import com.dravolor.app.ui.account.LanguageSetActivity
import com.dravolor.app.ui.account.LoginActivity
import com.dravolor.app.ui.account.ModifyPhoneActivity
import com.dravolor.app.ui.account.UserPhotoActivity
import com.dravolor.app.ui.ali.login.OneKeyLoginActivity
import com.dravolor.app.ui.sports.HealthGoalActivity
import com.dravolor.app.ui.sports.SportGoalActivity
import com.dravolor.app.util.MultiLanguageUtils
import com.dravolor.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 6, 7, 14 and 16: the home page and its "My" rows, logout and the one-tap page, language, about. */
@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    @get:Rule val backend = BackendRule()
    @get:Rule val screens = Screens()

    @Test
    fun homeShowsOtaServersAnswerAndEachRowOpensItsScreen() {
        val home = screens.signIn(backend)
        val marker = home.requireViewById<View>(R.id.view_app_new_version)
        // The marker appears only after the version check answers, and tv_version then shows the
        // server's V1.8.0.
        waitFor { marker.visibility == View.VISIBLE }
        assertEquals("V1.8.0", home.text(R.id.tv_version))
        // V1.7.9 matches the version the about page shows for the app. Lowering the server's
        // latest version to it makes a manual check report already-latest, hide the marker and
        // show V1.7.9.
        backend.server.setLatestVersion(709, "V1.7.9")
        home.tap(R.id.tv_update)
        home.awaitToast(R.string.already_latest_version)
        assertEquals(View.INVISIBLE, marker.visibility)
        assertEquals("V1.7.9", home.text(R.id.tv_version))

        // Each tap is followed by taking the next started intent off the queue, so each assertion
        // sees only that row's intent. Two rows, the password row and the guide row, both open
        // WebViewActivity.
        mapOf(R.id.tv_nickname to ChangeNicknameActivity::class, R.id.tv_email to EmailModifyActivity::class,
            R.id.tv_modify_phone to ModifyPhoneActivity::class, R.id.tv_modify_pwd to WebViewActivity::class,
            R.id.tv_sport_goal to SportGoalActivity::class, R.id.tv_health_goal to HealthGoalActivity::class,
            R.id.tv_change_language to LanguageSetActivity::class, R.id.layout_guide_back to WebViewActivity::class,
            R.id.tv_about to AboutAppActivity::class, R.id.iv_drawer_user_head to UserPhotoActivity::class
        ).forEach { (row, screen) ->
            home.tap(row)
            assertEquals(screen.java.name, shadowOf(home).nextStartedActivity?.component?.className)
        }
    }

    @Test
    fun logoutAsksSignsOutClearsSessionAndOneTapPageFallsBackToLogin() {
        val home = screens.signIn(backend)
        val token = UserSession.accessToken
        home.tap(R.id.tv_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling the main looper runs the dialog's click handling before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(home).peekNextStartedActivity())
        assertNotNull(UserSession.accessToken)

        home.tap(R.id.tv_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val oneTap = screens.next(home, OneKeyLoginActivity::class.java)
        assertTrue(home.isFinishing)
        assertNull(UserSession.accessToken)
        assertNull(UserSession.email)
        assertEquals(401, http("GET", "/api/v1/users/current", token = token).first)
        // The one-tap page then hands over to the password login screen and finishes.
        screens.next(oneTap, LoginActivity::class.java)
        assertTrue(oneTap.isFinishing)
    }

    @Test
    fun languageChoiceIsKeptAndHomeReopensInIt() {
        val home = screens.signIn(backend)
        home.tap(R.id.tv_change_language)
        val language = screens.next(home, LanguageSetActivity::class.java)
        // Follow-system is selected before any choice is made.
        assertTrue(language.requireViewById<View>(R.id.tv_follow_system).isSelected)
        language.tap(R.id.tv_chinese)
        val intent = shadowOf(language).peekNextStartedActivity()
        // Choosing Chinese restarts home with the flags for a new, cleared task, so home starts
        // alone in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)
        val again = screens.next(language, WatchHomeActivity::class.java)
        assertTrue(language.isFinishing)
        assertEquals("zh", MultiLanguageUtils.getLanguage())
        // The choice is kept by MultiLanguageUtils and applied to the new home's configuration; a
        // later language screen shows it selected.
        assertEquals("zh", again.resources.configuration.locales[0].language)
        assertTrue(screens.start(LanguageSetActivity::class.java).requireViewById<View>(R.id.tv_chinese).isSelected)
    }

    @Test
    fun aboutShowsVersionAndOpensItsThreeWebPages() {
        val home = screens.signIn(backend)
        home.tap(R.id.tv_about)
        val about = screens.next(home, AboutAppActivity::class.java)
        assertEquals("V1.7.9", about.text(R.id.tv_app_version))
        // Each triple holds a row, the title the web page must show, and a path segment the loaded
        // URL must contain.
        listOf(Triple(R.id.layout_privacy, R.string.privacy_protocol, "privacy-policy"),
            Triple(R.id.layout_service, R.string.service_protocol, "user-terms"),
            Triple(R.id.layout_delete, R.string.delete_account, "account-delete")).forEach { (row, title, page) ->
                about.tap(row)
                val web = screens.next(about, WebViewActivity::class.java)
                assertEquals(about.getString(title), web.text(R.id.tv_title))
                // Only the "/page" segment is checked, which leaves the base URL free.
                assertTrue(shadowOf(web.requireViewById<WebView>(R.id.web_view)).lastLoadedUrl.contains("/$page"))
            }
    }
}
