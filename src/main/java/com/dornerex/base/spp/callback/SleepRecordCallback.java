/*
 * Listener receiving sleep records as a List of SleepRecordBean, with the MsgBean timeout method
 * inherited from BaseCallback.
 */
package com.dornerex.base.spp.callback;

import com.dornerex.base.entity.SleepRecordBean;

import java.util.List;

public interface SleepRecordCallback extends BaseCallback {
    /**
     * 获取到睡眠记录
     */
    void getSleepRecord(List<SleepRecordBean> list);
}
