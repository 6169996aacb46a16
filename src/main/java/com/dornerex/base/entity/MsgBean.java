package com.dornerex.base.entity;

/**
 * One request to the watch as the SDK tracks it: the command byte, the payload sent and when it
 * went out. A callback's onTimeOut receives it when the watch did not answer in time.
 */
public class MsgBean {
    public byte cmd;
    public String data;
    public long sendTime;

    public MsgBean(byte cmd, String data) {
        this.cmd = cmd;
        this.data = data;
        this.sendTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "MsgBean{cmd=" + cmd + ", data=" + data + ", sendTime=" + sendTime + "}";
    }
}
