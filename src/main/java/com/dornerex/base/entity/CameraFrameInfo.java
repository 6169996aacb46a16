package com.dornerex.base.entity;

/**
 * One camera frame as FrameCache keeps it, keyed by frameId.
 */
public class CameraFrameInfo {
    public long frameId;

    public CameraFrameInfo() {
    }

    public CameraFrameInfo(long frameId) {
        this.frameId = frameId;
    }
}
