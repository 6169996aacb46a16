/*
 * Listener that receives one ActionSupportBean per action, with the timeout method inherited from
 * BaseCallback.
 */
package com.dornerex.base.spp.callback;

import com.dornerex.base.entity.ActionSupportBean;

public interface ActionCallback extends BaseCallback {

    void onAction(ActionSupportBean action);
}
