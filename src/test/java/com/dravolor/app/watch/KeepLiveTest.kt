/*
 * Checks the keep-alive machinery under Robolectric. This covers MyKeepLiveService's foreground
 * notification and channel, its connection to the watch WatchRule provides, its forwarding of
 * weather, and its logging of screen changes. It also checks the periodic job and the destroy hook
 * that start the service again. Screen changes are sent as broadcasts, and the main looper is
 * idled before the KeepLive log is read; started() drains the started-service queue, so each check
 * sees only services started since the last drain.
 */
package com.dravolor.app.watch

import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Looper
import com.dravolor.app.APP
import com.dravolor.app.R
import com.dravolor.app.service.MyKeepLiveService
import com.dravolor.app.waitFor
import com.dornerex.base.BaseManager
import com.dornerex.base.entity.WeatherBean
import com.ixnotra.lib.KeepLiveApplication
import com.ixnotra.lib.service.AliveJobService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Job 2: the keep-alive service, the job that restarts it, the screen on/off log. */
@RunWith(RobolectricTestRunner::class)
class KeepLiveTest {
    @get:Rule val w = WatchRule()
    private val app = RuntimeEnvironment.getApplication() as APP
    /**
     * This is the notification channel id the service is expected to post on.
     */
    private val channel = "com.dravolor.app.channelId"

    @Test
    fun serviceRunsInForegroundOnAppChannelConnectsStoredWatchAndLogsScreenChanges() {
        // The watch is attached before the service is created, so the service finds it when it
        // starts.
        w.watch.attach()
        val service = Robolectric.buildService(MyKeepLiveService::class.java).create().get()
        val note = shadowOf(service).lastForegroundNotification
        assertEquals(channel, note.channelId)
        assertEquals(app.getString(R.string.app_running), shadowOf(note).contentText)
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(channel))
        // Exactly one event is expected, the one for WATCH.
        waitFor { w.events == listOf("2 $WATCH") }
        // Weather sent through BaseManager must reach the watch.
        BaseManager.getInstance().sendWeather(WeatherBean().apply { city = "Here" })
        waitFor { w.watch.lastWeather?.city == "Here" }

        // Clearing the log keeps earlier lines from being counted.
        ShadowLog.clear()
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        app.sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        shadowOf(Looper.getMainLooper()).idle()
        // Seconds since the last change: since 1970 for the first, about none for the second.
        val ticks = ShadowLog.getLogsForTag("KeepLive").filter { it.msg.startsWith("EEEEEE-----:") }
            .map { it.msg.substringAfter(':').toLong() }
        // The three broadcasts must produce exactly two matching lines.
        assertEquals(2, ticks.size)
        assertTrue(ticks[0] > 1_600_000_000 && ticks[1] < 60)
    }

    @Test
    fun periodicJobAndServiceDestroyBothStartTheServiceAgain() {
        // The application has scheduled AliveJobService as a periodic job under ALIVE_JOB_ID.
        val job = shadowOf(app.getSystemService(JobScheduler::class.java)).getPendingJob(KeepLiveApplication.ALIVE_JOB_ID)
        assertEquals(AliveJobService::class.java.name, job.service.className)
        assertTrue(job.isPeriodic)
        val jobService = Robolectric.buildService(AliveJobService::class.java).create().get()
        // Running the job finishes it and starts MyKeepLiveService; toSet ignores how many times
        // the service was started.
        jobService.onStartJob(null)
        assertTrue(shadowOf(jobService).isJobFinished)
        assertEquals(setOf(MyKeepLiveService::class.java.name), started().toSet())

        val service = Robolectric.buildService(MyKeepLiveService::class.java).create()
        // Drains the starts caused by create, so only the one caused by destroy is counted.
        started()
        service.destroy()
        // Destroying the service starts it again exactly once.
        assertEquals(listOf(MyKeepLiveService::class.java.name), started())
    }

    /**
     * Pops started intents until the queue is empty and returns their class names in order.
     */
    private fun started() = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toList()
}
