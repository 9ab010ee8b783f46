/*
 * Each count setter puts its value straight into the log. afterUpload marks the instance as sent,
 * after which verifySelf returns false, so one instance is never accepted twice.
 */
package com.dalvafen.http.log.ans;

/**
 * Counts of the message centre's list: messages with and without picture, devices with and
 * without messages. Sent once.
 */
public class MessageCenterListCntLogger extends CommonANSLogger {

    private boolean mUploaded;

    @Override
    public String getSource() {
        return "MessageCenterListCnt";
    }

    public void ImgMsgCnt(int count) {
        put("ImgMsgCnt", count);
    }

    public void NotImgMsgCnt(int count) {
        put("NotImgMsgCnt", count);
    }

    public void MsgDeviceCnt(int count) {
        put("MsgDeviceCnt", count);
    }

    public void NotMsgDeviceCnt(int count) {
        put("NotMsgDeviceCnt", count);
    }

    @Override
    public boolean isUploaded() {
        return mUploaded;
    }

    @Override
    protected void afterUpload() {
        mUploaded = true;
    }

    @Override
    protected boolean verifySelf() {
        // MsgDeviceCnt is the one required count; the other three may be absent.
        return !mUploaded && get("MsgDeviceCnt") != null;
    }
}
