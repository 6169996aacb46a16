/*
 * Static entry points that build a PermissionMediator bound to a fragment or an activity, or check
 * one permission directly.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionMediator;

/**
 * Starting points that create a PermissionMediator from a fragment or an activity.
 */
public class PermissionRequester {

    public static PermissionMediator forFragment(Fragment fragment) {
        return new PermissionMediator(fragment);
    }

    public static PermissionMediator forActivity(FragmentActivity activity) {
        return new PermissionMediator(activity);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // True only when checkSelfPermission reports PERMISSION_GRANTED; any other result gives
        // false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
