/*
 * Callback receiving an ExplainScope, the granted permission names and a boolean flag.
 */
package app.permission.callback;

import androidx.annotation.NonNull;

import com.permissionx.guolindev.request.ExplainScope;

import java.util.List;

public interface PermissionResultCallback {

    void onResult(@NonNull ExplainScope scope, @NonNull List<String> grantedList, boolean flag);
}
