/*
 * startSwitching rebuilds mItems as a title row plus one row per single device, hands the list to
 * the adapter, and fires one alarm set session per device. Each session's answer is posted to the
 * main thread through mHandler, where the row goes to 100 and Success or Fail. Tapping the title
 * row flips mHomeSide, stores it in HabitCache and runs startSwitching again. Answers from the
 * earlier round are dropped by comparing the side captured when sending with the current
 * mHomeSide. onDestroy clears the queued posts.
 */
package com.bravora.modulemain.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.ChangingHomeRecyclerAdapter;
import com.bravora.modulemain.base.BaseActivity;
import com.bravora.modulemain.pojo.ChangingHomeItemInfo;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches every single camera to "at home" (key_home 1: motion alarm off) or "away" (2: motion
 * alarm on), one row per camera with its progress. The title row's button switches back.
 */
public class ChangingHomeActivity extends BaseActivity {

    public static final String KEY_HOME = "key_home";

    /**
     * Session answers may arrive on another thread; posting here runs row updates on the UI thread
     * and gives onDestroy one place to drop them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ChangingHomeItemInfo> mItems = new ArrayList<>();
    private ChangingHomeRecyclerAdapter mAdapter;
    /**
     * Read as 1 or 2; any value other than 2 is treated as not away when sending.
     */
    private int mHomeSide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_changing_home);
        setBaseTitle(getSourceString(SrcStringManager.SRC_devicelist_switch_Family_mode));
        bindFinish();
        // An explicit extra wins; without it the side last stored in HabitCache is used.
        mHomeSide = getIntent().getIntExtra(KEY_HOME, HabitCache.getHomeSide());
        RecyclerView recyclerView = findViewById(R.id.changing_home_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChangingHomeRecyclerAdapter(this);
        mAdapter.setOnItemClickListener((view, itemInfo, position) -> {
            if (itemInfo.getItemType() == ChangingHomeRecyclerAdapter.TYPE_ITEM_TITLE) {
                // 1 becomes 2 and 2 becomes 1; any other stored value also becomes 2, since only 1
                // maps to 2.
                mHomeSide = mHomeSide == 1 ? 2 : 1;
                HabitCache.setHomeSide(mHomeSide);
                startSwitching();
            }
        });
        recyclerView.setAdapter(mAdapter);
        startSwitching();
    }

    private void startSwitching() {
        // The same list instance is cleared and refilled, so the adapter and the loop below share
        // one set of item objects.
        mItems.clear();
        ChangingHomeItemInfo title = new ChangingHomeItemInfo(ChangingHomeRecyclerAdapter.TYPE_ITEM_TITLE,
                getString(mHomeSide == 1 ? R.string.main_switch_to_away : R.string.main_switch_to_home));
        title.setHomeType(mHomeSide);
        mItems.add(title);
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            // Only single devices get a row; other list entries are skipped.
            if (!wrapper.isSingleDev()) {
                continue;
            }
            ChangingHomeItemInfo item = new ChangingHomeItemInfo(ChangingHomeRecyclerAdapter.TYPE_ITEM_CONTEN, wrapper.getNickname());
            item.setUid(wrapper.getUID());
            item.setHomeType(mHomeSide);
            mItems.add(item);
        }
        // Data is handed over before the loop; the loop then changes those same items, and the
        // final notifyDataSetChanged shows their Doing or Fail state.
        mAdapter.setData(mItems);
        boolean away = mHomeSide == 2;
        for (ChangingHomeItemInfo item : mItems) {
            if (item.getItemType() != ChangingHomeRecyclerAdapter.TYPE_ITEM_CONTEN) {
                continue;
            }
            // The device is looked up again by UID; if it is gone or has no device object, the row
            // is marked Fail and no request is sent.
            DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(item.getUid());
            if (wrapper == null || wrapper.getDevice() == null) {
                item.setProcedure(ChangingHomeItemInfo.Procedure.Fail);
                continue;
            }
            item.setProcedure(ChangingHomeItemInfo.Procedure.Doing);
            // 50 marks a request sent and still unanswered; the answer sets 100.
            item.setProgress(50);
            // The side at send time is captured so a later answer can tell whether it belongs to
            // the current round.
            final int homeSide = mHomeSide;
            wrapper.getDevice().getOptions().newSetSession()
                    .autoConnect()
                    .enableAlarmV2(away)
                    .addListener((device, status, sessionId, channel) -> mHandler.post(() -> {
                        // Example: requests for side 2 are pending when the title is tapped and
                        // mHomeSide becomes 1; their late answers see 2 != 1 and leave the new
                        // rows alone.
                        if (isFinishing() || homeSide != mHomeSide) {
                            return;
                        }
                        item.setProgress(100);
                        // Status 0 counts as success; every other status is a failure.
                        item.setProcedure(status == 0 ? ChangingHomeItemInfo.Procedure.Success : ChangingHomeItemInfo.Procedure.Fail);
                        mAdapter.updateItem(item);
                    }))
                    .commit();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Only runnables already queued are removed; an answer arriving afterwards can still post
        // a new one.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
