/*
 * Base for cloud storage backends that read the recordings of a device channel. Subclasses
 * implement the four access calls, while the base supplies the application context, the day-folder
 * date format, the way an object key is built and the way an index file becomes record callbacks.
 * initialize must run before anything uses sContext.
 */
package com.bravora.modulemain.adapter.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;
import com.bravora.modulemain.pojo.CloudSignResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Access to one cloud storage provider's bucket of recordings: the days that have recordings,
 * the recordings of a day (its index file), thumbnails and signed playback addresses. Objects of
 * a channel live under prefix/user id/device/channel/.
 */
public abstract class CloudServiceAdapter {

    /**
     * Application context, null until initialize runs; taking the application context from the
     * given one means no activity is held here.
     */
    protected static Context sContext;

    /**
     * Day folders of the bucket are named yyyyMMdd.
     */
    protected static final SimpleDateFormat sDateFormat4yMd = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Reads the index file fileName of a device's channel and reports its recordings to entry;
     * the listener is told when all were reported.
     */
    public abstract void getRecords(StsChannelInfo stsToken, String eseeId, String fileName,
                                    RecordEventDispatchEntry entry, CommandResultListener listener);

    /**
     * Reports every day of the channel that has recordings, then a last call with finished set.
     */
    public abstract void getSchedule(StsChannelInfo stsToken, String fileName, RecordEventDispatchEntry entry,
                                     CommandResultListener listener);

    /**
     * Signed address of a thumbnail object.
     */
    public abstract String getThumbnail(StsChannelInfo stsToken, String objectKey);

    /**
     * Signs the play list of one recording, so its parts can be loaded.
     */
    public abstract void signUrl(boolean isBatch, StsChannelInfo info, String key, int battery,
                                 JAResultListener<Integer, CloudSignResult> listener);

    /**
     * Object key of a file of a device's channel: prefix/user id/device/channel/fileName.
     */
    protected String getVideoObjectKey(StsChannelInfo stsToken, String eseeId, String fileName) {
        // Example: with prefix "rec", user id 7, device "E1", channel 0 and file "list.json", the
        // key is rec/7/E1/0/list.json; the parts are joined as given, so an empty part leaves a
        // double slash.
        return stsToken.getPrefix() + "/" + stsToken.getUsr_id() + "/" + eseeId + "/"
                + stsToken.getChannel() + "/" + fileName;
    }

    /**
     * Reports the recordings of an index file: {"list":[{"start":s,"end":s,"type":t}, ...]},
     * times in seconds. Gives false when the file cannot be read.
     */
    protected boolean parseVideoIndexFile(StsChannelInfo stsToken, String content, RecordEventDispatchEntry entry) {
        // A null entry or empty content returns false without sending any callback.
        if (TextUtils.isEmpty(content) || entry == null) {
            return false;
        }
        try {
            // A missing or non-array "list" reports no records but still sends the closing call
            // and returns true.
            JSONArray list = new JSONObject(content).optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject record = list.getJSONObject(i);
                    // start and end are required and throw if absent or not numbers, while type
                    // defaults to 0; every record carries the token's channel and false as its
                    // last argument.
                    entry.onRecordAvailable(record.getInt("start"), record.getInt("end"),
                            record.optInt("type", 0), 0, stsToken.getChannel(), false);
                }
            }
            // The closing call has true as its last argument. Example:
            // {"list":[{"start":100,"end":160}]} gives one call with 100, 160, 0, 0, channel,
            // false, followed by this one.
            entry.onRecordAvailable(0, 0, 0, 0, 0, true);
            return true;
        } catch (JSONException e) {
            // Records before the malformed one have already been reported, and no closing call is
            // sent on this path.
            return false;
        }
    }
}
