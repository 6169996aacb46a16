/*
 * Checks two things on a FrameCache of capacity 3 filled with ids 1 to 3. Adding a frame evicts
 * the least recently read one. removeOlderThan drops lower ids both at the running API level and
 * with SDK_INT forced to 23.
 */
package com.dornerex.base

import android.os.Build
import com.dornerex.base.entity.CameraFrameInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class FrameCacheTest {
    private val cache = FrameCache(3).apply { (1L..3L).forEach { putFrame(CameraFrameInfo(it)) } }

    @Test
    fun putPastTheSizeEvictsTheLeastRecentlyRead() {
        // Reading frame 1 makes it the most recent, so adding 4 evicts 2 and leaves the order 3,
        // 1, 4.
        assertEquals(1L, cache.getFrame(1).frameId)
        cache.putFrame(CameraFrameInfo(4))
        assertEquals(listOf(3L, 1L, 4L), cache.keys.toList())
        assertEquals(3, cache.frameCount())
    }

    @Test
    fun removeOlderThanDropsLowerIdsOnEveryApiLevel() {
        cache.removeOlderThan(2)
        assertEquals(listOf(2L, 3L), cache.keys.toList())
        val sdk = Build.VERSION.SDK_INT
        // Forcing API level 23 runs removeOlderThan under another level. The finally block
        // restores the real level for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 23)
        try {
            cache.removeOlderThan(3)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(listOf(3L), cache.keys.toList())
    }
}
