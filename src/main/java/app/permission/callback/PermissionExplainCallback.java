/*
 * Callback that receives an ExplainScope together with the names of the permissions that were
 * denied.
 */
package app.permission.callback;

import androidx.annotation.NonNull;

import com.permissionx.guolindev.request.ExplainScope;

import java.util.List;

public interface PermissionExplainCallback {

    /**
     * @param deniedList denied permission list.
     */
    void explain(@NonNull ExplainScope scope, @NonNull List<String> deniedList);
}
