/*
 * Root listener type: every interface extending it must also handle an unanswered MsgBean.
 */
package com.dornerex.base.spp.callback;

import com.dornerex.base.entity.MsgBean;

public interface BaseCallback {

    /**
     * 回调应答超时
     */
    void onTimeOut(MsgBean msgBean);

}
