package com.dalvafen.http.manager;

import com.dalvafen.http.pojo.device.ThumbInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The last picture of each device channel (by device key and channel).
 */
public class ThumbManager {

    private static ThumbManager sInstance;

    private final Map<String, ThumbInfo> mThumbs = new HashMap<>();

    public static synchronized ThumbManager getInstance() {
        if (sInstance == null) sInstance = new ThumbManager();
        return sInstance;
    }

    private static String id(String key, int channel) {
        return key + "_" + channel;
    }

    public synchronized void putThumb(ThumbInfo info) {
        mThumbs.put(id(info.getKey(), info.getChannel()), info);
    }

    public synchronized void putThumb(String key, int channel, String path) {
        ThumbInfo info = new ThumbInfo();
        info.setKey(key);
        info.setChannel(channel);
        info.setPath(path);
        info.setTime(System.currentTimeMillis());
        putThumb(info);
    }

    /**
     * @return the channel's picture, or null when there is none yet
     */
    public synchronized ThumbInfo getThumb(String key, int channel) {
        return mThumbs.get(id(key, channel));
    }
}
