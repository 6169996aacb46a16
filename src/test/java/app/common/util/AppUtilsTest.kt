/*
 * Robolectric tests of asset reading, the debuggable check and the Android Q check against the
 * test application.
 */
package app.common.util

import android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE
import android.os.Build
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun shippedFontAssetReadsWholeFromItsFolderOrTheRoot() {
        // The path is relative, so the test must run from the module folder.
        val font = File("src/main/assets/font/harmony_os_regular.ttf").readBytes()
        assertArrayEquals(font, AssetUtil.readAssetBytes(app, "font", "harmony_os_regular.ttf"))
        // A null folder with the folder in the name reads the same bytes.
        assertArrayEquals(font, AssetUtil.readAssetBytes(app, null, "font/harmony_os_regular.ttf"))
    }

    @Test
    fun missingAssetGivesNullBytesAndEmptyText() {
        assertNull(AssetUtil.readAssetBytes(app, "font", "missing.ttf"))
        // A missing asset gives null bytes but "" text.
        assertEquals("", AssetUtil.readAssetText(app, "missing.txt"))
    }

    @Test
    fun debuggableFollowsTheApplicationFlag() {
        // The flag is cleared first, so the result does not depend on the flags the application
        // starts with.
        app.applicationInfo.flags = app.applicationInfo.flags and FLAG_DEBUGGABLE.inv()
        assertFalse(DebugUtil.isDebuggable(app))
        app.applicationInfo.flags = app.applicationInfo.flags or FLAG_DEBUGGABLE
        assertTrue(DebugUtil.isDebuggable(app))
    }

    @Test
    fun androidQOrLaterFromApiLevel29() {
        val sdk = Build.VERSION.SDK_INT
        // The real SDK_INT is saved here and restored in finally, so later tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            // 28 must be false and 29 true, pinning the boundary at API 29.
            assertFalse(AndroidVersionUtil.isAndroidQOrLater())
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 29)
            assertTrue(AndroidVersionUtil.isAndroidQOrLater())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
