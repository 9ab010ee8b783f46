/*
 * Counts playbacks opened from the message center and collects the alert types of messages that
 * have no image; both are written for ANS, and the record passes verification while the count is
 * not negative.
 */
package com.dalvafen.http.log.ans;

import com.bravora.commonutils.utils.ANSConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心–点击进入回放
 */

public class MessageCenterPlayBackLogger extends CommonANSLogger implements MessageCenterPlayBackCollector {


    private int mPlayBackNum = 0;

    private List<String> mListType;

    @Override
    public String getSource() {
        return "AlarmPlaybackView";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        put("PlaybackNum", mPlayBackNum);
        if (mListType != null && !mListType.isEmpty()) put("UnImgMsgType", mListType);
    }

    @Override
    protected boolean verifySelf() {
        return mPlayBackNum >= 0 ? true : false;
    }

    @Override
    public void PlaybackNum() {
        mPlayBackNum++;
    }

    /**
     * Overridden as empty, so this record never sets DeviceNetType.
     */
    @Override
    public void DeviceNetType(int netDeviceType) {
    }

    @Override
    public void UnImgMsgType(List<String> typeList) {
        if (typeList == null || typeList.isEmpty()) return;
        // Alert types are turned into names through ANSConstant; an empty result adds nothing.
        List<String> types = ANSConstant.covertNameByAlertType(typeList);
        if (types == null || types.isEmpty()) return;
        if (mListType == null) mListType = new ArrayList<>();
        for (String type : types) {
            // Names already in the list are skipped, which keeps it free of duplicates in
            // first-seen order.
            if (mListType.contains(type)) continue;
            mListType.add(type);
        }
    }
}
