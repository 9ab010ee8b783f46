/*
 * Builds a three-column grid menu of actions for one device and passes the chosen item to a
 * listener. onCreate picks the items from the DeviceWrapper: pin or unpin, photos/records, edit
 * and cloud storage for devices not shared with the user, delete, and an alarm push toggle when
 * several conditions hold. Clicks come back through the adapter's callback. The alarm toggle
 * leaves the dialog open; every other item closes it before the listener runs. The int constants
 * identify items to both the adapter and the listener.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.ForStyleMoreDialogAdapter;
import com.bravora.modulesrc.SrcStringManager;

public class ForStyleDialog extends Dialog implements ForStyleMoreDialogAdapter.ForStyleMoreItemOnClickListener {
    private JARecyclerView recyclerView;
    private ForStyleMoreDialogAdapter adapter;
    private DeviceWrapper wrapper;
    /**
     * Receives item clicks after the dialog has decided whether to dismiss; it may be null.
     */
    private ForStyleDialogListener listener;

    public void setListener(ForStyleDialogListener listener) {
        this.listener = listener;
    }

    /**
     * These ids go to the adapter when items are added and come back to the listener as the id
     * argument.
     */
    public static final int GOTOTOP = 0x10;//置顶
    public static final int CAPTURE = 0x20;//抓拍
    public static final int DELECT = 0x16;//删除
    public static final int EDIT = 0x40;//编辑名称与封面
    public static final int YUNCUN = 0x80;//云存储
    public static final int ALARM = 0xf0;//告警推送

    private Context mContext;

    public ForStyleDialog(Context context, DeviceWrapper wrapper) {
        super(context);
        this.mContext = context;
        this.wrapper = wrapper;
    }

    public ForStyleDialog(Context context, DeviceWrapper wrapper, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        this.wrapper = wrapper;
    }

    protected ForStyleDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forstyle_dialog);
        recyclerView = findViewById(R.id.more_Rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ForStyleMoreDialogAdapter(getContext());
        // A top priority of -1 means the device is not pinned, so the item offers pinning; any
        // other value offers unpinning under the same GOTOTOP id.
        if (this.wrapper.getSettingTopPriority() == -1) {
            adapter.AddItem(GOTOTOP, R.mipmap.iten_top_icon, getString(SrcStringManager.SRC_devicelist_topping_device));
        } else {
            adapter.AddItem(GOTOTOP, R.mipmap.unpin_bottom_icon, getString( SrcStringManager.SRC_devicelist_unpin));//UnPIN TO BOTTOM
        }
        adapter.AddItem(CAPTURE, R.mipmap.devicelist_screenshot_icon, getString( SrcStringManager.SRC_photos) + "/" + getString( SrcStringManager.SRC_record));//图片/录像
        if (!wrapper.isFromShare()) {
            adapter.AddItem(EDIT, R.mipmap.item_edit_icon, getString( SrcStringManager.SRC_edit));//编辑名称与封面
            if (wrapper.getCloud().isSupport()) {
                // A negative channel index means no package was bought. Otherwise the same index
                // picks the camera entry whose end time is read below.
                boolean hasCloudPackage = wrapper.getCloud().findFirstBoughtChannel() >= 0;
                String tag = hasCloudPackage ? getString(SrcStringManager.SRC_tfCard_normal) : getString( SrcStringManager.SRC_CLOUD_NO_PURCHASE);
                int tagBg = hasCloudPackage ? R.drawable.forstyle_yuncun_bg : R.drawable.forstyle_yuncun_bg_org;
                if (hasCloudPackage) {
                    // The end time is multiplied by 1000 and compared with currentTimeMillis, so
                    // it is treated as seconds.
                    long endTime = wrapper.getInfo().getCameralist().get(wrapper.getCloud().findFirstBoughtChannel()).getEndtime() * 1000L;
                    long left = endTime - System.currentTimeMillis();
                    // With 3 days left, left is 259,200,000 ms, which is under 604,800,000, so the
                    // tag becomes the red about-to-expire label. An expired package gives a
                    // negative left and matches as well.
                    if (left < 604800L * 1000L) {// 7*24*60*60 seconds, in milliseconds
                        tag = getString(R.string.cloud_be_about_to_expire);
                        tagBg = R.drawable.forstyle_yuncun_bg_red;
                    }
                }
                adapter.AddItem(YUNCUN
                        , R.mipmap.item_cloud_video_icon
                        , getString( SrcStringManager.SRC_devicelist_cloud_video), tag, R.color.common_utils_white, tagBg);
            }
        }
        adapter.AddItem(DELECT, R.mipmap.item_delete_icon, getString( SrcStringManager.SRC_delete));//删除
        boolean isCloudMode = !OpenAPIManager.getInstance().isLocalMode();
        boolean isPushOpen = UserCache.getInstance().isReceivePushEnabled();
        boolean isConnectedBefore = wrapper.hasConnectedBefore();
        boolean isBindDevice = !wrapper.isIPDDNSDev() && !wrapper.isTemporaryDev();
        // The alarm item appears only in cloud mode, with push enabled for the user, on a device
        // that has connected before, is neither isIPDDNSDev nor temporary, and is not shared.
        if (isCloudMode && isPushOpen && isConnectedBefore && isBindDevice && !wrapper.isFromShare()) {
            Boolean isAlarm = wrapper.isMapped();
            // While the mapping state is unknown (null), the item shows as on. checkMappingStatus
            // then queries it, and the callback updates the item on the UI thread, but only if the
            // dialog is still showing. The cast needs mContext to be an Activity.
            if (isAlarm == null) {
                isAlarm = true;
                wrapper.checkMappingStatus(result -> {
                    if (isShowing()) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateItem(ALARM, wrapper.isMapped());
                            }
                        });
                    }
                });
            }
            adapter.AddItem(ALARM, isAlarm, getString( SrcStringManager.SRC_devicelist_alarm_push));
        }
        // The adapter's listener is this dialog, so item clicks arrive at onForStyleItemClick
        // below.
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private String getString(int srcId) {
        return getContext().getResources().getString(srcId);
    }

    /**
     * Sets the on/off state of the item with the given id. It needs the adapter that onCreate
     * creates.
     */
    public void updateItem(int tag, boolean b) {
        adapter.updateItem(tag, b);
    }

    @Override
    public void onForStyleItemClick(String title, boolean isBottom, int id) {
        // The alarm toggle keeps the dialog open so its new state stays visible; any other item
        // dismisses first and then notifies the listener.
        if (id != ALARM) {
            this.dismiss();
        }
        if (listener != null) {
            listener.onForStyleItemClick(title, isBottom, id);
        }
    }


    public interface ForStyleDialogListener {
        void onForStyleItemClick(String title, boolean isBottom, int id);
    }


}
