/*
 * Listener receiving a list of DeviceDialItem, with the timeout method inherited from
 * BaseCallback.
 */
package com.dornerex.base.spp.callback;

import com.dornerex.base.entity.DeviceDialItem;

import java.util.List;

public interface DialItemCallback extends BaseCallback {
    void onDialItems(List<DeviceDialItem> items);
}
