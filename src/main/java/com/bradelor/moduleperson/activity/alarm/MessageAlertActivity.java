/*
 * Gathers the current day's alert messages of one device, or of every listed device whose alarm is
 * supported, merges them newest first and lists the ones of the chosen type. Each device is asked
 * at once; mPendingDevices counts the replies still due, and only the last reply sorts and shows
 * the list. showMessages rebuilds mShown, the rows and the picture pager from the full list
 * whenever the type changes, so a row's position is also its page in the full-screen gallery. Back
 * closes the gallery, then the type list, before leaving.
 */
package com.bradelor.moduleperson.activity.alarm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.adapter.MessageInfoImageAdapter;
import com.bradelor.moduleperson.adapter.MsgAlertTypeAdapter;
import com.bradelor.moduleperson.adapter.PersonRowAdapter;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.bradelor.moduleperson.widget.GalleryViewPager;
import com.dalvafen.http.pojo.message.AlertMessageInfo;
import com.dalvafen.http.pojo.message.AlertMessageList;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Today's alert messages of one device (uid_key), or of every device of the list that has
 * alerts, newest first. The title's right button picks an alert type; a message opens its picture full screen,
 * where the pictures of the shown messages can be swiped and zoomed.
 */
public class MessageAlertActivity extends BaseActivity {

    /**
     * mType is either this code, which turns the filter off, or a code handed in by the type list.
     */
    private static final String TYPE_ALL = "all";

    private PersonRowAdapter mAdapter;
    private RecyclerView mTypeRv;
    private TextView mTypeTv;
    private View mPromptLl;
    private View mGalleryFl;
    private GalleryViewPager mGalleryVp;
    private TextView mGalleryPageTv;
    private MessageInfoImageAdapter mImageAdapter;

    /**
     * Every fetched message, sorted once all replies are in.
     */
    private final List<AlertMessageInfo> mMessages = new ArrayList<>();
    /**
     * The filtered messages in list order: row i, gallery page i and mShown index i are always the
     * same message.
     */
    private final List<AlertMessageInfo> mShown = new ArrayList<>();
    /**
     * Keyed by identity, so two messages that compare equal still keep their own device.
     */
    private final Map<AlertMessageInfo, DeviceWrapper> mDeviceOf = new IdentityHashMap<>();
    private List<String> mTypeCodes;
    private String[] mTypeNames;
    private String mType = TYPE_ALL;
    private int mPendingDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_message_alert);
        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_Alarm_message));
        // Codes and names are paired by index; typeName falls back to the code when it is missing
        // or the names list is shorter.
        mTypeCodes = Arrays.asList(getResources().getStringArray(R.array.alert_type_en_code_list1));
        mTypeNames = getResources().getStringArray(R.array.person_alert_type_names);
        mPromptLl = findViewById(R.id.prompt_ll);
        ((TextView) findViewById(R.id.empty_tv)).setText(getSourceString(SrcStringManager.SRC_me_nothing));

        mTypeTv = findViewById(R.id.common_title_right_tv);
        mTypeTv.setText(typeName(TYPE_ALL));
        View typeFl = findViewById(R.id.common_title_right_fl);
        typeFl.setVisibility(View.VISIBLE);
        // Toggles the type list. The lambda reads mTypeRv at click time, so assigning the field on
        // the next line is enough.
        typeFl.setOnClickListener(v -> mTypeRv.setVisibility(mTypeRv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        mTypeRv = findViewById(R.id.message_alert_type_rv);
        mTypeRv.setLayoutManager(new LinearLayoutManager(this));
        MsgAlertTypeAdapter typeAdapter = new MsgAlertTypeAdapter(this);
        // Picking a type only filters what is already loaded; nothing is fetched again.
        typeAdapter.setMsgAlertTypeItemClickListener((typeEN, typeCn) -> {
            mType = typeEN;
            mTypeTv.setText(typeCn);
            mTypeRv.setVisibility(View.GONE);
            showMessages();
        });
        mTypeRv.setAdapter(typeAdapter);

        JARecyclerView listRv = findViewById(R.id.message_alert_recyclerview);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        listRv.addItemDecoration(new CommonItemDecoration(this, R.color.src_line_c9, false));
        mAdapter = new PersonRowAdapter();
        // The row position indexes mShown and the pager, which showMessages keeps in step.
        mAdapter.setOnRowClickListener((row, position, selectMode) -> openGallery(position));
        listRv.setAdapter(mAdapter);

        mGalleryFl = findViewById(R.id.message_alert_gallery_fl);
        mGalleryVp = findViewById(R.id.message_alert_gallery_vp);
        mGalleryPageTv = findViewById(R.id.message_alert_gallery_page_tv);
        mImageAdapter = new MessageInfoImageAdapter(this);
        // A gesture on a picture closes the gallery, just as Back does.
        mImageAdapter.setGestureListener(() -> mGalleryFl.setVisibility(View.GONE));
        mGalleryVp.setAdapter(mImageAdapter);
        mGalleryVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages count from 1: page index 2 of 10 reads 3/10.
                mGalleryPageTv.setText((position + 1) + "/" + mShown.size());
            }
        });

        loadMessages(getIntent().getStringExtra("uid_key"));
    }

    private String typeName(String code) {
        int index = mTypeCodes.indexOf(code);
        return index >= 0 && index < mTypeNames.length ? mTypeNames[index] : code;
    }

    private void loadMessages(String uid) {
        List<DeviceWrapper> devices = new ArrayList<>();
        // An unknown uid leaves no devices, so the empty prompt shows.
        if (!TextUtils.isEmpty(uid)) {
            DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(uid);
            if (wrapper != null) {
                devices.add(wrapper);
            }
        } else {
            devices.addAll(DeviceListManager.getDefault().getList());
        }
        List<DeviceWrapper> alarmDevices = new ArrayList<>();
        for (DeviceWrapper wrapper : devices) {
            // Only devices with a supported alarm are asked, so the reply count matches the
            // requests sent.
            if (wrapper.getAlarm() != null && wrapper.getAlarm().isSupport()) {
                alarmDevices.add(wrapper);
            }
        }
        mPendingDevices = alarmDevices.size();
        // With nothing to ask, the empty list is shown now instead of waiting for replies that
        // would never come.
        if (mPendingDevices == 0) {
            showMessages();
            return;
        }
        showLoading();
        // today's messages, as the message tab asks for a day: start, end and page time in seconds
        int startTime = (int) (DateUtil.strYearMonthDayToDate(DateUtil.currentTimeYmd()).getTime() / 1000);
        // This is the last second of the day: a start of s gives s + 86399.
        int endTime = startTime + 24 * 3600 - 1;
        for (DeviceWrapper wrapper : alarmDevices) {
            wrapper.getAlarm().refreshAlertMessage(null, startTime, endTime, endTime, null, null,
                    (success, list) -> onDeviceMessages(wrapper, success, list));
        }
    }

    private void onDeviceMessages(DeviceWrapper wrapper, boolean success, AlertMessageList list) {
        if (isFinishing()) {
            return;
        }
        // A list is used even from a failed call. The network toast shows only when no list came
        // and the call failed.
        if (list != null && list.getList() != null) {
            for (AlertMessageInfo info : list.getList()) {
                mMessages.add(info);
                mDeviceOf.put(info, wrapper);
            }
            // Unread counts are cleared only for the messages actually received.
            wrapper.getAlarm().clearUnreadCount(list);
        } else if (!success) {
            showToast(getSourceString(SrcStringManager.SRC_network_anomalies));
        }
        // Each reply counts down, whether or not it carried a list; with three devices, the third
        // reply sorts and shows the list.
        if (--mPendingDevices <= 0) {
            dismissLoading();
            // b is compared against a, so larger times come first.
            Collections.sort(mMessages, (a, b) -> Long.compare(b.getTime(), a.getTime()));
            showMessages();
        }
    }

    private void showMessages() {
        mShown.clear();
        List<PersonRowAdapter.Row> rows = new ArrayList<>();
        for (AlertMessageInfo info : mMessages) {
            // Any code other than TYPE_ALL keeps only the messages whose type matches it exactly.
            if (!TYPE_ALL.equals(mType) && !mType.equals(info.getType())) {
                continue;
            }
            mShown.add(info);
            PersonRowAdapter.Row row = new PersonRowAdapter.Row(typeName(info.getType()), info);
            DeviceWrapper wrapper = mDeviceOf.get(info);
            // Falls back to the message's own device id when its wrapper is not known.
            row.sub = wrapper != null ? wrapper.getInfo().getNickname() : info.getEseeid();
            row.detail = DateUtil.longToYMdDate(info.getTime()) + " " + DateUtil.getTime(info.getTime());
            // An empty picture address becomes null, so the row is treated as having no picture.
            row.imageUrl = TextUtils.isEmpty(info.getOssImageUrl()) ? null : info.getOssImageUrl();
            rows.add(row);
        }
        mAdapter.setRows(rows);
        mImageAdapter.setData(mShown);
        // setting the adapter again rebuilds the pages of the new list
        mGalleryVp.setAdapter(mImageAdapter);
        mPromptLl.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openGallery(int position) {
        // Jumps without animation. The page text is set here as well, because selecting the page
        // already shown does not call onPageSelected.
        mGalleryVp.setCurrentItem(position, false);
        mGalleryPageTv.setText((position + 1) + "/" + mShown.size());
        mGalleryFl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (mGalleryFl.getVisibility() == View.VISIBLE) {
            mGalleryFl.setVisibility(View.GONE);
        } else if (mTypeRv.getVisibility() == View.VISIBLE) {
            mTypeRv.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
