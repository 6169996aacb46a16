package app.permission.callback;

import androidx.annotation.NonNull;

import com.permissionx.guolindev.request.p;

import java.util.List;

/**
 * Receives a request scope and the list of permissions that were denied.
 */
public interface PermissionExplainCallback {

    /**
     * @param deniedList denied permission list.
     */
    void explain(@NonNull p scope, @NonNull List<String> deniedList);
}
