/*
 * Parses an HLS playlist once, in the constructor, into parallel lists of segment addresses and
 * their #EXTINF durations. The full lists serve questions about the whole video, and only the
 * segments after skipCount are copied into mUrlList for downloading. parseDuration fills
 * mDurationList and the total length from the same parsed data. relocation builds a shortened
 * playlist that starts at a given second and keeps it for getNewM3u8.
 */
package com.bravora.commonutils.cache.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A cloud video given as an HLS playlist (the m3u8 text): its segments are downloaded one after
 * another into one file. The first skipCount segments (already in the file from an earlier run)
 * are left out. The listener hears of each segment written, the end, and failures.
 */
public class TSSource extends HttpFileCache.HttpFileSource {

    private static final String TAG_TARGET = "#EXT-X-TARGETDURATION:";
    private static final String TAG_SEGMENT = "#EXTINF:";

    public interface TSSourceEventListener {
        void onNextSource(HttpFileCache.HttpFileSource source);

        void onDone();

        void onFail(int code);
    }

    /**
     * Segment addresses and durations (s) still to download.
     */
    protected List<String> mUrlList = new ArrayList<>();
    protected List<Float> mDurationList = new ArrayList<>();
    /**
     * Length of the whole video (s).
     */
    protected float mTargetDuration;
    protected TSSourceEventListener mEventListener;

    private final String mM3u8;
    private final int mSkipCount;
    private final List<String> mAllUrls = new ArrayList<>();
    private final List<Float> mAllDurations = new ArrayList<>();
    private String mNewM3u8;

    public TSSource(HttpFileCache httpCache, File file, String m3u8, int skipCount) {
        // The parent's own address is left empty; the segment addresses are held in mUrlList.
        super(httpCache, file, "", 0, null, false);
        // A null playlist becomes empty text, which gives zero segments instead of a crash.
        mM3u8 = m3u8 == null ? "" : m3u8;
        // A negative skip count is treated as 0.
        mSkipCount = Math.max(skipCount, 0);
        // Holds the duration from the latest #EXTINF line until the address line that follows it.
        Float pending = null;
        for (String raw : mM3u8.split("\n")) {
            String line = raw.trim();
            if (line.startsWith(TAG_SEGMENT)) {
                pending = parseSeconds(line.substring(TAG_SEGMENT.length()));
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                mAllUrls.add(line);
                mAllDurations.add(pending == null ? 0f : pending);
                pending = null;
            }
        }
        // When skipCount is at least the number of segments, mUrlList stays empty.
        for (int i = mSkipCount; i < mAllUrls.size(); i++) {
            mUrlList.add(mAllUrls.get(i));
        }
    }

    private static Float parseSeconds(String text) {
        // Keeps only the text before the first comma, so '9.009,x' gives 9.009; text that is not a
        // number gives null, which the constructor stores as 0.
        int comma = text.indexOf(',');
        try {
            return Float.parseFloat((comma >= 0 ? text.substring(0, comma) : text).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Reads the durations of the segments from the playlist: false when a segment has none.
     */
    protected boolean parseDuration(String m3u8) {
        // Works from the durations parsed in the constructor. A segment at 0 or below, even a
        // skipped one, empties the list and returns false. The total includes skipped segments, so
        // mTargetDuration covers the whole video, while mDurationList lines up index for index
        // with mUrlList.
        mDurationList.clear();
        float total = 0;
        for (int i = 0; i < mAllUrls.size(); i++) {
            float duration = mAllDurations.get(i);
            if (duration <= 0) {
                mDurationList.clear();
                return false;
            }
            total += duration;
            if (i >= mSkipCount) {
                mDurationList.add(duration);
            }
        }
        mTargetDuration = total;
        // Also false when every segment was skipped.
        return !mDurationList.isEmpty();
    }

    public void setEventListener(TSSourceEventListener listener) {
        mEventListener = listener;
    }

    public float getTargetDuration() {
        return mTargetDuration;
    }

    /**
     * Duration (s) of the video's first segment.
     */
    public float getFirstTsDuration() {
        // Read from the full list, so skipping segments does not change it; returns 0 for an empty
        // playlist.
        return mAllDurations.isEmpty() ? 0 : mAllDurations.get(0);
    }

    /**
     * Number of segments of the whole video.
     */
    public int getUrlListSize() {
        return mAllUrls.size();
    }

    /**
     * For a jump far into the video: makes a playlist that starts at the segment holding the
     * second progress (getNewM3u8) and returns where in it that second lies.
     */
    public int relocation(int progress) {
        float start = 0;
        int index = 0;
        // Moves forward while the next segment would still start at or before progress; the size
        // minus 1 bound stops on the last segment when progress is past the end. Example:
        // durations 4, 4, 4 and progress 9 move start through 0, 4 and 8, and index stops at 2, so
        // 9 - 8 = 1 is returned.
        while (index < mAllUrls.size() - 1 && start + mAllDurations.get(index) <= progress) {
            start += mAllDurations.get(index);
            index++;
        }
        StringBuilder builder = new StringBuilder("#EXTM3U\n");
        // Only the target duration tag is copied from the original playlist; all other header tags
        // are dropped.
        for (String raw : mM3u8.split("\n")) {
            String line = raw.trim();
            if (line.startsWith(TAG_TARGET)) {
                builder.append(line).append('\n');
            }
        }
        for (int i = index; i < mAllUrls.size(); i++) {
            // Locale.US keeps the decimal separator a dot whatever the device locale is; each
            // duration is written with three decimals.
            builder.append(TAG_SEGMENT).append(String.format(Locale.US, "%.3f", mAllDurations.get(i))).append(",\n");
            builder.append(mAllUrls.get(i)).append('\n');
        }
        // The end tag marks the new playlist as complete, with no segments still to come.
        builder.append("#EXT-X-ENDLIST\n");
        mNewM3u8 = builder.toString();
        // The cast truncates start, and the result is the offset in seconds inside the first
        // segment of the new playlist.
        return progress - (int) start;
    }

    /**
     * Null until relocation has run.
     */
    public String getNewM3u8() {
        return mNewM3u8;
    }
}
