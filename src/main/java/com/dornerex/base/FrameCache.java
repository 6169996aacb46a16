/*
 * Bounded cache of CameraFrameInfo keyed by frameId, built on a LinkedHashMap in access order. Its
 * wrapper methods lock on the map itself. Each putFrame lets the map drop its least recently
 * accessed entry once the size exceeds maxSize, while removeOlderThan drops frames by id.
 */
package com.dornerex.base;

import android.os.Build;

import com.dornerex.base.entity.CameraFrameInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FrameCache extends LinkedHashMap<Long, CameraFrameInfo> {
    private static final long serialVersionUID = 1L;

    // 最大容量 大于缓存容量时移除最老数据
    private int maxSize = DEFAULT_MAX_SIZE;
    private static final int DEFAULT_MAX_SIZE = 100;

    public FrameCache() {
        // 初始容量、负载因子、排序方式(true: 访问时间 false: 插入时间)
        super(DEFAULT_MAX_SIZE, 0.75f, true);
    }

    /**
     * A maxSize of 0 evicts each frame as soon as it is put, and a negative one makes the
     * LinkedHashMap constructor throw.
     */
    public FrameCache(int maxSize) {
        // 初始容量、负载因子、排序方式(true: 访问时间 false: 插入时间)
        super(maxSize, 0.75f, true);
        this.maxSize = maxSize;
    }

    public CameraFrameInfo getFrame(long key) {
        synchronized (this) {
            // In access order a get moves the frame to the end, so a frame that is read often
            // outlives newer frames that are not.
            return super.get(key);
        }
    }
    public int frameCount(){
        synchronized (this) {
            return super.size();
        }
    }

    public void putFrame(CameraFrameInfo frame) {
        synchronized (this) {
            super.put(frame.frameId, frame);
        }
    }

    public void removeOlderThan(long olderId) {
        synchronized (this) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        this.entrySet().removeIf(entry -> {
                            return entry.getKey() < olderId;
                        });
            }else {
                Iterator<Map.Entry<Long, CameraFrameInfo>> iterator = this.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getKey() < olderId) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 容量控制
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry<Long, CameraFrameInfo> eldest) {
        synchronized (this) {
            return this.size() > maxSize;
        }
    }

}
