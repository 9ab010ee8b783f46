/*
 * Searches cloud recordings and signs their addresses through a two-step chain: requestStsInfo
 * fetches the channel's storage access from the server, and mAdapter reads the bucket with it.
 * performSearch starts the chain and sets a timeout. searchSchedule keeps the recording days
 * inside the session's range, and readDays adds each day's records to the session, finishing it
 * once every day has answered. signUrl turns a record's path into a signed address, reusing the
 * access cached in mStsInfo, which each successful request replaces. All times are whole seconds,
 * and days are cut in GMT.
 */
package com.bravora.modulemain.cloud;

import android.os.Handler;
import android.os.Looper;

import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.adapter.cloud.CloudServiceAdapter;
import com.bravora.modulemain.adapter.cloud.HuaweiYunCloudAdapter;
import com.bravora.modulemain.pojo.CloudSignResult;
import com.dalvafen.bussiness.bus.BusCallback1;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSession;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The cloud recordings of the camera it is bound to. A search first asks the server for the
 * channel's temporary storage access, then lists the days of the bucket that hold recordings and
 * reads the index file of each searched day. A day folder is named yyyyMMdd (GMT); it holds the
 * day's index {@value #DAY_INDEX} and one play list per recording, named by its start second.
 */
public class JACloudEvent extends Events {

    /**
     * Each day's index is read as "<yyyyMMdd>/index.json".
     */
    private static final String DAY_INDEX = "index.json";
    /**
     * In milliseconds, for postDelayed.
     */
    private static final int SEARCH_TIMEOUT = 15000;
    /**
     * Seconds in a day, 86400, since record times are in seconds.
     */
    private static final int DAY = 24 * 3600;

    private final CloudServiceAdapter mAdapter = new HuaweiYunCloudAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The last valid access; only requestStsInfo sets it, and only on success, and signUrl reads
     * it.
     */
    private StsChannelInfo mStsInfo;

    public JACloudEvent() {
        super();
    }

    @Override
    protected int performSearch(final SearchSession session) {
        final MonitorCamera camera = getCamera();
        // Without a parent device there is no UID to ask about, so the session fails at once and
        // -1 is returned; 0 means the search goes on asynchronously.
        if (camera == null || camera.getParentDevice() == null) {
            session.finish(SearchSession.RESULT_FAILED);
            return -1;
        }
        // Finishes the session as failed 15 s after the search starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                session.finish(SearchSession.RESULT_FAILED);
            }
        }, SEARCH_TIMEOUT);
        requestStsInfo(camera, new StsCallback() {
            @Override
            public void onStsInfo(StsChannelInfo info) {
                // Null covers a failed request, an unreadable body and an access with no bucket.
                if (info == null) {
                    session.finish(SearchSession.RESULT_FAILED);
                    return;
                }
                searchSchedule(camera, info, session);
            }
        });
        return 0;
    }

    /**
     * Lists the days with recordings, then reads the index of each of them the session covers.
     */
    private void searchSchedule(final MonitorCamera camera, final StsChannelInfo info, final SearchSession session) {
        final String eseeId = getEseeId(camera);
        int from = session.getFrom();
        // Limits the search to the last cloudDay days: with 7 and today starting at D, from is
        // raised to at least D - 6 * 86400, which is today and the six days before.
        if (session.getCloudDay() > 0) {
            int now = (int) (System.currentTimeMillis() / 1000);
            from = Math.max(from, dayStart(now) - (session.getCloudDay() - 1) * DAY);
        }
        // from is rounded down to its day start so the day holding it is kept (90000 gives 86400);
        // last is not rounded, so any day starting at or before the session's end counts.
        final int first = dayStart(from);
        final int last = session.getTo();
        final List<Integer> days = new ArrayList<>();
        mAdapter.getSchedule(info, eseeId, new RecordEventDispatchEntry() {
            @Override
            public boolean onRecordAvailable(int startTime, int endTime, int recordType, int fileCount,
                                             int channel, boolean finished) {
                // Each entry before the finished one reports a day by its start; those inside
                // first..last are collected, and the finished call hands them to readDays.
                if (!finished) {
                    if (startTime >= first && startTime <= last) {
                        days.add(startTime);
                    }
                    return false;
                }
                readDays(camera, info, eseeId, days, session);
                return true;
            }
        }, null);
    }

    private void readDays(MonitorCamera camera, StsChannelInfo info, String eseeId, List<Integer> days,
                          final SearchSession session) {
        // A cancelled session is left as it is and no day is read.
        if (session.isCancelled()) {
            return;
        }
        // No days in range ends the search as found, with no records.
        if (days.isEmpty()) {
            session.finish(SearchSession.RESULT_FOUND);
            return;
        }
        final int channel = camera.getChannel();
        // A one-element array lets the listeners count down. Each day's completion decrements it
        // and the last one finishes the session; a day counts as answered whatever its error code,
        // so one failing day does not hold back the others' records.
        final int[] pending = {days.size()};
        for (int day : days) {
            final String date = formatDay(day);
            mAdapter.getRecords(info, eseeId, date + "/" + DAY_INDEX, new RecordEventDispatchEntry() {
                @Override
                public boolean onRecordAvailable(int startTime, int endTime, int recordType, int fileCount,
                                                 int ch, boolean finished) {
                    if (finished) {
                        return true;
                    }
                    // The record takes the camera's channel, not the index's ch; its play list
                    // sits in the day folder under its start second, so a start of 90000 maps to
                    // "<day>/90000.m3u8".
                    session.addRecord(new CloudEventProperty(JACloudEvent.this, startTime, endTime, recordType,
                            channel, date, date + "/" + startTime + ".m3u8"));
                    return false;
                }
            }, (deviceId, errorNo, errorCode) -> {
                if (--pending[0] == 0) {
                    session.finish(SearchSession.RESULT_FOUND);
                }
            });
        }
    }

    @Override
    public void signUrl(final CloudEventProperty property, final BusCallback1 callback) {
        final MonitorCamera camera = getCamera();
        if (camera == null || camera.getParentDevice() == null) {
            callback.onDataAvailable(-1, null, null, new IOException("the cloud record has no camera"));
            return;
        }
        // True when the access used will be a fresh one; a failure then goes to the caller instead
        // of being retried.
        final boolean[] fresh = {mStsInfo == null};
        StsCallback sign = new StsCallback() {
            @Override
            public void onStsInfo(StsChannelInfo info) {
                // Kept so a retry reruns this same callback with the new access.
                final StsCallback self = this;
                if (info == null) {
                    callback.onDataAvailable(-1, null, null, new IOException("no cloud storage access"));
                    return;
                }
                // The object key is prefix/usr_id/UID/channel/ followed by the record's path
                // within the channel folder.
                String key = info.getPrefix() + "/" + info.getUsr_id() + "/" + getEseeId(camera) + "/"
                        + info.getChannel() + "/" + property.getPath();
                mAdapter.signUrl(false, info, key, 0, new JAResultListener<Integer, CloudSignResult>() {
                    @Override
                    public void onResultBack(Integer opt, CloudSignResult result, IOException e) {
                        // A failure with the cached access fetches a new one and signs once more.
                        // If the cached access was refused, fresh turns true, requestStsInfo runs,
                        // and a second failure is passed on.
                        if ((opt == null || opt != BaseAPI.RESULT_OK) && !fresh[0]) {
                            fresh[0] = true;
                            requestStsInfo(camera, self);
                            return;
                        }
                        String index = result != null ? result.getIndex() : null;
                        Object extra = result != null ? result.getExtra() : null;
                        // A failure that has a body is passed on as it is, so a missing object
                        // can be told from a network error.
                        callback.onDataAvailable(opt != null && opt == BaseAPI.RESULT_OK ? 0 : -1, index,
                                extra != null ? extra.toString() : null,
                                index == null ? new IOException("signing the record failed") : null);
                    }
                });
            }
        };
        // The cached access is used without asking the server.
        if (mStsInfo != null) {
            sign.onStsInfo(mStsInfo);
        } else {
            requestStsInfo(camera, sign);
        }
    }

    private interface StsCallback {
        void onStsInfo(StsChannelInfo info);
    }

    /**
     * Asks the server for the temporary access to the channel's recordings; a search always asks
     * anew, signing uses the last access given and asks anew once if that access is refused.
     */
    private void requestStsInfo(MonitorCamera camera, final StsCallback callback) {
        HashMap<String, Object> entity = new HashMap<>();
        // The server is asked with the user's token, the device UID and the camera's channel.
        entity.put("access_token", UserCache.getInstance().getAccessToken());
        entity.put("eseeid", getEseeId(camera));
        entity.put("channel", camera.getChannel());
        JARequestBuild build = new JARequestBuild();
        build.setUrl(VRCamOpenApi.getHostName() + "/cloud/sts");
        build.setEntity(entity);
        BaseAPI.doCall(build, String.class, new JAResultListener<Integer, String>() {
            @Override
            public void onResultBack(Integer code, String body, IOException e) {
                StsChannelInfo info = null;
                if (code != null && code == BaseAPI.RESULT_OK) {
                    try {
                        // The access is read from the "data" object when the body has one, and
                        // from the body itself otherwise.
                        JSONObject json = new JSONObject(body);
                        JSONObject data = json.optJSONObject("data");
                        info = JAGson.getInstance().fromJson((data != null ? data : json).toString(), StsChannelInfo.class);
                    } catch (Exception ex) {
                        info = null;
                    }
                }
                // An access with no bucket cannot reach any recording, so it counts as none.
                if (info != null && info.getBucket() == null) {
                    info = null;
                }
                // A failed request leaves the earlier cached access in place.
                if (info != null) {
                    mStsInfo = info;
                }
                callback.onStsInfo(info);
            }
        });
    }

    private static String getEseeId(MonitorCamera camera) {
        // The parent device's UID, used both in the access request and in the object keys.
        return camera.getParentDevice().getProperty().getUID();
    }

    private static int dayStart(int time) {
        // floorMod rounds negative times down as well: 90000 gives 86400, and -10 gives -86400.
        return time - Math.floorMod(time, DAY);
    }

    private static String formatDay(int time) {
        // The same GMT day that dayStart cuts, so any second of one day gives the same folder
        // name; a new formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time * 1000L));
    }
}
