/*
 * Runs PermissionRequester on a Robolectric FragmentActivity in both outcomes. In the first, a
 * denied permission must be requested from the system before the callback runs. In the second, an
 * already granted one is reported from a fragment without asking. Callback arguments are recorded
 * as triples of all-granted flag, granted list and denied list. The main looper is idled after
 * each step so that any work posted to it runs before the assertions.
 */
package app.permission

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val results = mutableListOf<Triple<Boolean, List<String>, List<String>>>()

    @Test
    fun requestFromActivityAsksThenReportsTheDenial() {
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION)
        PermissionRequester.forActivity(activity).permissions(ACCESS_FINE_LOCATION)
            .request { all, granted, denied -> results += Triple(all, granted, denied) }
        shadowOf(Looper.getMainLooper()).idle()
        // The shadow keeps the last requestPermissions call, which supplies the request code to
        // answer with.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        // Nothing is reported while the system request is still open.
        assertTrue(results.isEmpty())

        // Feeding the denial back through the activity is what completes the request and fires the
        // callback.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(Triple(false, emptyList<String>(), listOf(ACCESS_FINE_LOCATION))), results)
        assertFalse(PermissionRequester.isPermissionGranted(app, ACCESS_FINE_LOCATION))
    }

    @Test
    fun grantedPermissionIsReportedFromAFragmentWithoutAsking() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()

        PermissionRequester.forFragment(fragment).permissions(ACCESS_FINE_LOCATION)
            .request { all, granted, denied -> results += Triple(all, granted, denied) }
        shadowOf(Looper.getMainLooper()).idle()

        // Null shows that no request was made, because the permission was already granted.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(listOf(Triple(true, listOf(ACCESS_FINE_LOCATION), emptyList<String>())), results)
        assertTrue(PermissionRequester.isPermissionGranted(app, ACCESS_FINE_LOCATION))
    }
}
