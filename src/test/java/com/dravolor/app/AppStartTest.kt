/*
 * Checks what application start-up leaves behind: all seven folders exist, five app entries are
 * seeded with isOpen set to 1, and the keep-alive service starts only once an access token is
 * present. A second onCreate with a token must not seed the list again.
 */
package com.dravolor.app

import android.content.ComponentName
import com.dravolor.app.service.MyKeepLiveService
import com.dravolor.app.store.AppInfoStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as APP

    @Test
    fun startMakesFoldersSeedsAppsOnceAndStartsServiceOnlyWithToken() {
        // Robolectric has already run onCreate once, without a token, before this code runs.
        listOf(PermissionType.BASE_DIR, PermissionType.LOG_DIR, PermissionType.CACHE_DIR, PermissionType.IMAGE_DIR,
            PermissionType.DOWNLOAD_DIR, PermissionType.FILE_DIR, PermissionType.TEMP_DIR)
            .forEach { assertTrue(it, File(it).isDirectory) }
        val seeded = AppInfoStore.getInstance().appInfoList
        assertEquals(listOf("com.tencent.mobileqq", "com.tencent.timTIM", "com.tencent.qqlite", "com.tencent.mm", "com.tencent.wework"),
            seeded.map { it.packageName })
        assertTrue(seeded.all { it.isOpen == 1 })
        // No token yet, so no service has been started.
        assertNull(shadowOf(app).nextStartedService)

        UserSession.accessToken = "token"
        app.onCreate()

        // Still five entries, so seeding happens only once.
        assertEquals(5, AppInfoStore.getInstance().appInfoList.size)
        assertEquals(ComponentName(app, MyKeepLiveService::class.java), shadowOf(app).nextStartedService.component)
    }
}
