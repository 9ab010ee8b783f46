/*
 * Caches one ThumbInfo per map key in memory, under the instance lock. getThumb looks up the key
 * and channel joined as key_channel; on a miss it searches the thumbnail folder for files ending
 * in _key_channel.jpeg and caches the newest under that joined key, so later calls skip the
 * folder. Nothing is ever removed, so an entry changes only through putThumb.
 */
package com.dalvafen.http.manager;

import com.bravora.commonutils.utils.FileUtil;
import com.dalvafen.http.pojo.device.ThumbInfo;

import java.io.File;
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
        // Example: key abc and channel 2 give abc_2.
        return key + "_" + channel;
    }

    /**
     * @param info its key is the channel's media key (device key and channel), as the live view
     *             names the picture
     */
    public synchronized void putThumb(ThumbInfo info) {
        // Stored under the info's key as it is; getThumb finds it only when that key has the
        // key_channel form.
        mThumbs.put(info.getKey(), info);
    }

    public synchronized void putThumb(String key, int channel, String path) {
        ThumbInfo info = new ThumbInfo();
        info.setKey(key);
        info.setChannel(channel);
        info.setPath(path);
        // The time is the moment of the call, not the picture file's time.
        info.setTime(System.currentTimeMillis());
        putThumb(info);
    }

    /**
     * @return the channel's picture, or null when there is none yet
     */
    public synchronized ThumbInfo getThumb(String key, int channel) {
        ThumbInfo info = mThumbs.get(id(key, channel));
        if (info == null) {
            info = findSaved(key, channel);
            if (info != null) {
                putThumb(info);
            }
        }
        return info;
    }

    /**
     * The newest picture the live view saved for the channel in an earlier run; it names them
     * "time_channel_mediaKey.jpeg" in the thumbnail folder. Null when there is none.
     */
    private static ThumbInfo findSaved(String key, int channel) {
        String suffix = "_" + id(key, channel) + ".jpeg";
        // listFiles returns null when the folder is missing or unreadable; the loop below treats
        // that as no files.
        File[] files = new File(FileUtil.getCacheThumbDir()).listFiles((dir, name) -> name.endsWith(suffix));
        File newest = null;
        for (int i = 0; files != null && i < files.length; i++) {
            // Newest by last-modified time; on a tie the first file found is kept.
            if (newest == null || files[i].lastModified() > newest.lastModified()) {
                newest = files[i];
            }
        }
        if (newest == null) {
            return null;
        }
        ThumbInfo info = new ThumbInfo();
        // Keyed by the joined id, so the putThumb in getThumb caches it where the next lookup
        // looks.
        info.setKey(id(key, channel));
        info.setChannel(channel);
        info.setPath(newest.getAbsolutePath());
        info.setTime(newest.lastModified());
        return info;
    }
}
