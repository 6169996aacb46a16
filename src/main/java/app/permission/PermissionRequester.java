package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Starting points that create a PermissionBuilder from a fragment or an activity.
 */
public class PermissionRequester {

    public static PermissionBuilder forFragment(Fragment fragment) {
        return new PermissionBuilder(fragment);
    }

    public static PermissionBuilder forActivity(FragmentActivity activity) {
        return new PermissionBuilder(activity);
    }

    /**
     * Only checks the current grant state; no permission request is made.
     */
    public static boolean isPermissionGranted(Context cxt, String permission) {
        return ContextCompat.checkSelfPermission(cxt, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
