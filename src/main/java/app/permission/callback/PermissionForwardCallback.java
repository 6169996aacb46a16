package app.permission.callback;

import androidx.annotation.NonNull;

import com.permissionx.guolindev.request.q;

import java.util.List;

/**
 * Receives a scope object and the list of permissions that were denied.
 */
public interface PermissionForwardCallback {
    /**
     * @param deniedList denied permission list.
     */
    void forward(@NonNull q scope,
                 @NonNull List<String> deniedList);
}
