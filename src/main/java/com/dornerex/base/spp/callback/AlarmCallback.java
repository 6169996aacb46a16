/*
 * Listener handed an AlarmBean, with the timeout method inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

import com.dornerex.base.entity.AlarmBean;

public interface AlarmCallback extends BaseCallback {

    void getAlarmBean(AlarmBean alarmBean);
}
