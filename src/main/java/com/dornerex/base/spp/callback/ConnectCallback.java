package com.dornerex.base.spp.callback;

import android.bluetooth.BluetoothDevice;

/**
 * 连接回调
 */
public interface ConnectCallback extends BaseCallback {

    /**
     * 连接成功
     */
    void connectSuccess(BluetoothDevice bluetoothDevice);

    /**
     * 连接失败
     */
    void connectFail(BluetoothDevice bluetoothDevice, String errTime);

    /**
     * 连接状态
     */
    void connectState(int type);

    /**
     * 校验结果
     */
    void verifyResult(boolean flag);

    /**
     * 连接出现异常
     */
    void connectError(int type, Exception throwable);
}
