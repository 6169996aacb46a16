/*
 * Callback that receives a ForwardScope together with the names of the permissions that were
 * denied.
 */
package app.permission.callback;

import androidx.annotation.NonNull;

import com.permissionx.guolindev.request.ForwardScope;

import java.util.List;

public interface PermissionForwardCallback {
    /**
     * @param deniedList denied permission list.
     */
    void forward(@NonNull ForwardScope scope,
                 @NonNull List<String> deniedList);
}
