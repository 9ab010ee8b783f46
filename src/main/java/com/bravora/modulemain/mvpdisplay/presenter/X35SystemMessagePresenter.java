/*
 * Loads a device's system messages one page at a time through the device controller and hands each
 * outcome to the view as a numeric code. It also keeps a file cache per page, so a failed request
 * can still show the last stored page. init must run first: it creates the handler that result
 * handling is posted to, the request counter, the user name, and the day and offset string that
 * cache file names are built from. Each page is written and read under an encoded name built from
 * the user, the start number, a fixed size of 10 and that string. handleDataBase separately asks
 * the data bus about one message and updates the stored unread-message count before calling back.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.google.common.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.cache.LocalCacheManager;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.cache.impl.StringCache;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;
import com.bravora.modulemain.mvpdisplay.contact.X35SystemMessageContact;
import com.bravora.modulesrc.SrcStringManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class X35SystemMessagePresenter extends BasePresenter<X35SystemMessageContact.IView> implements X35SystemMessageContact.Presenter {

    private final static String TAG = "X35SystemMessagePresenter";
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Created in init on the calling thread, so posted result handling runs on that thread's
     * looper; while it is null, responses are dropped without reaching the view.
     */
    private Handler mHandler;
    /**
     * Incremented once per request; a response is handled only if the code it captured still
     * equals the latest value, so a page that arrives after a newer request is ignored.
     */
    private AtomicInteger   mRequestCode;
    private String uIdFiler;
    /**
     * Set once in init and part of every cache file name, so cache entries are kept apart per day
     * of initialisation and per whole-hour offset.
     */
    private String mDateStr;
    private long mHttpTag;
    /**
     * Set when any lookup answers code 1 and never cleared here, which turns off the last-item
     * unread fallback for the rest of this presenter's life.
     */
    private volatile boolean mQueryData = false;
    private int mGMTOffset;
    private SimpleDateFormat mSDF;
    private Date mSelectedDate;

    @Override
    protected void init() {
        mHandler = new Handler();
        mRequestCode = new AtomicInteger(0);
        uIdFiler = UserCache.getInstance().getUserName();

        mSDF = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        Calendar defaultCalendar = Calendar.getInstance();

        mSelectedDate = defaultCalendar.getTime();
        // The offset in ms is divided by 3,600,000 and truncated to whole hours: 19,800,000 ms
        // gives 5, and -12,600,000 ms gives -3.
        mGMTOffset = defaultCalendar.getTimeZone().getOffset(defaultCalendar.getTimeInMillis()) / (1000 * 60 * 60);
        
        formatDateString(mSDF.format(mSelectedDate));
    }

    @Override
    public void requestSysMessage(String deviceId, final int startNumber,
                                  int pageSize, final boolean isShowLoading, final String refresh) {
        final int requestCode = mRequestCode.incrementAndGet();
        BaseDeviceController controller = OpenAPIManager.getInstance().getDeviceController();
        String userToken = UserCache.getInstance().getAccessToken();
        JAResultListener<Integer, SystemMessageInfo> entityResultCallback = new JAResultListener<Integer, SystemMessageInfo>() {

            @Override
            public void onResultBack(final Integer resultCode, final SystemMessageInfo entity, IOException err) {
                // Cleared on every response, including stale ones, before the request code is
                // checked.
                mHttpTag = 0;
                if (requestCode != mRequestCode.get()) {
                    return;
                }
                if(getView() == null) {
                    return;
                }
                if (isShowLoading) {
                    // Runs on the callback's own thread, before the posted work and before the
                    // result is checked.
                    getView().hideLoadingDialog();
                }
                if (null != mHandler) {
                    // The view is checked again inside the post because it can be detached between
                    // the callback and the handler running.
                    mHandler.post(() -> {
                        if(getView() == null) {
                            return;
                        }
                        // Codes passed to the view: 1 with a non-empty list, 5 for an empty later
                        // page, 2 for an empty first page, and 3 when the first page failed and no
                        // cache exists.
                        if (resultCode > 0 && entity != null &&  entity.getData() != null) {
                            SystemMessageInfo.DataBean dataBean = entity.getData();
                            List<SystemMessageInfo.DataBean.ListBean> sysMsgList = dataBean.getList();
                            if (sysMsgList != null && sysMsgList.size() > 0) {
                                getView().requestSysMessageResult(1, dataBean.getCount(), sysMsgList, refresh, false);
                                saveSystemUserCache(sysMsgList, startNumber);
                            } else {
                                if (startNumber > 0) {
                                    getView().requestSysMessageResult(5, dataBean.getCount(), null, refresh, false);
                                } else {
                                    getView().requestSysMessageResult(2, dataBean.getCount(), null, refresh, false);
                                    // Replaces the first-page cache entry with the serialised null
                                    // list.
                                    saveSystemUserCache(null, startNumber);
                                }
                            }
                        } else {
                            // If the response failed or had no data, the cached page for the same
                            // start number is shown, flagged as cache, with the list's own size as
                            // the count.
                            List<SystemMessageInfo.DataBean.ListBean> list = getSystemMessageUserCache(startNumber);
                            if (list != null && list.size() > 0) {
                                getView().requestSysMessageResult(1, list.size(), list, refresh, true);
                            } else {
                                if(startNumber == 0) {
                                    getView().requestSysMessageResult(3, 0, null, refresh, false);
                                } else {
                                    // A later page with neither network nor cache data ends paging
                                    // with a no-more-data toast.
                                    getView().hideLoadingDialog();
                                    getView().showToast(SrcStringManager.SRC_MJRefreshBackFooterNoMoreDataText);
                                }
                            }
                        }
                    });
                }
            }
        };
        // Responses are matched only by request code, not by deviceId, so any newer request, for
        // any device, makes older responses stale.
        controller.getSystemMessageList(deviceId, userToken, startNumber, pageSize, "",
                SystemMessageInfo.class, entityResultCallback);
    }

    @Override
    public void handleDataBase(SystemMessageInfo.DataBean.ListBean listBean, boolean isCache, int sysMsgPos,
                               int size, ReadDataCallback callback) {
        // On code 1 the unread count becomes sysMsgPos. Otherwise, if no lookup has yet returned
        // 1, the last position sets it to size: with size 10, position 9 gives 10. The caller's
        // callback runs in every case.
        BusCallback callback1 = new BusCallback() {
            @Override
            public void onDataAvailable(int code, String alert_time, IOException e) {
                if (code == 1) {
                    mQueryData = true;
                    UserCache.getInstance().setUnReadMessageNum(sysMsgPos);
                }
                else {
                    if (!mQueryData) {
                        if (sysMsgPos == size - 1) {
                            UserCache.getInstance().setUnReadMessageNum(size);
                        }
                    }
                }
                if (null != callback) {
                    callback.ReadCall(listBean, isCache, sysMsgPos, size);
                }
            }
        };

        // Lookup 44 on the bus is given the message's creation time, and its answer drives the
        // callback above.
        DataBus.requestForResult(44, callback1, listBean.getCreateTime());
    }

    public void saveSystemUserCache(List<SystemMessageInfo.DataBean.ListBean> entities,
                                    int pageNum) {
        // The size in the name is always 10, whatever pageSize the request used, so reads and
        // writes for the same start number share one file.
        String cacheName = getEncryptionCacheName(pageNum, 10);
        if (!TextUtils.isEmpty(cacheName)) {
            String absolutePath = FileUtil.getCacheMessageDir() + cacheName;
            LocalCacheManager cacheManager = new LocalCacheManager.Builder()
                    .setCache(new StringCache())
                    .setMaxDuration(259200 * 1000L)
                    .build();
            cacheManager.removeTask(absolutePath);
            cacheManager.put(new StringCache.StringSource(new File(absolutePath), JAGson.getInstance().toJson(entities), true), absolutePath, 10);
        }
    }

    public List<SystemMessageInfo.DataBean.ListBean> getSystemMessageUserCache(int startNum) {
        List<SystemMessageInfo.DataBean.ListBean> list = null;
        String cacheName = getEncryptionCacheName(startNum, 10);
        // With no cached user name, the name is null, no file is read and null is returned.
        if (cacheName != null && !cacheName.isEmpty()) {
            String absolutePath = FileUtil.getCacheMessageDir() + cacheName;
            String result = FileUtil.readFileToString(absolutePath);
            // TypeToken keeps the List element type so parsing yields message beans.
            Type type = new TypeToken<List<SystemMessageInfo.DataBean.ListBean>>(){}.getType();
            if (!TextUtils.isEmpty(result)) {
                try {
                    List<SystemMessageInfo.DataBean.ListBean> temp = JAGson.getInstance().fromJson(result, type);
                    // A missing file, bad JSON or an empty list all leave the result null, so
                    // callers only ever get null or a non-empty list.
                    if (temp != null && temp.size() > 0) {
                        list = temp;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * For user "a" and start 20 this builds "a_20_10_" followed by mDateStr, then encodes its
     * bytes with EncryptionUtil; it returns null when no user name is cached.
     */
    private String getEncryptionCacheName(int startNum, int pageSize) {
        String cacheName = null;
        if (uIdFiler != null && !uIdFiler.isEmpty()) {
            String creator = uIdFiler;
            creator += "_" + startNum + "_" + pageSize;
            creator += "_" + mDateStr;
            cacheName = EncryptionUtil.encode(creator.getBytes());
        }
        return cacheName;
    }

    private void formatDateString(String showText) {
        // Joins the formatted day and the hour offset with a space, so an offset of 5 makes the
        // string end in " 5".
        mDateStr = showText + " " + mGMTOffset;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only a nonzero tag names a pending call to cancel through the HTTP manager.
        if(mHttpTag != 0) {
            JAHttpManager.getInstance().removeCall(mHttpTag);
            mHttpTag = 0;
        }

    }

    @Override
    public boolean isEseeidExistInDevList(String eseeId) {
        // Any exception from the device lookup is caught and reported as not found.
        boolean isExist = false;
        try {
            if (DeviceListManager.getDefault().findDevice(eseeId) != null) {
                isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * Called once per handleDataBase lookup, after the unread count is updated, with the same
     * arguments passed back.
     */
    public interface ReadDataCallback {
        void ReadCall(SystemMessageInfo.DataBean.ListBean listBean, boolean isCache, int sysMsgPos, int size);
    }
}
