package app.permission.callback;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Reports the overall outcome, with granted and denied permissions delivered as separate lists.
 */
public interface PermissionAllGrantedCallback {
    /**
     * @param allGranted grant to all permissions
     * @param grantedList the permission be granted.
     * @param deniedList the permissions be denied.
     */
    void onAllResult(boolean allGranted,
                     @NonNull List<String> grantedList,
                     @NonNull List<String> deniedList);
}
