/*
 * Drives a native media player from GLVideoRender to download a playback URL into a file, and
 * passes its progress to an optional listener. Every download call first frees the idle handles in
 * a static list shared by all instances. It then gets a new handle registered with this object and
 * adds it to that list. A handle leaves the list only once CheckNativeMediaPlayerBusy reports it
 * idle, so a busy one survives release and is retried on later calls.
 */
package com.bravora.modulemain.helper;

import com.app.jagles.video.GLVideoRender;
import com.bravora.modulemain.listenner.OnPlayerPlayListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoManager {

    /**
     * Holds handles from every instance; entries are removed only through releasePlayerHandle.
     */
    private static final List<Long> mBusyPlayHandles = new ArrayList<>();
    /**
     * Zero until the first download; after release it still holds the last handle value.
     */
    private long mPlayerHandle;
    private OnPlayerPlayListener mOnPlayerPlayListener;


    public void setOnPlayerPlayListener(OnPlayerPlayListener onPlayerPlayListener) {
        mOnPlayerPlayListener = onPlayerPlayListener;
    }

    @SuppressWarnings("unused")
    public void OnPlayfileProgress(int currentTime, int totalTime, boolean isSuccess){
        if(mOnPlayerPlayListener != null){
            mOnPlayerPlayListener.onProgressChanged(currentTime, totalTime, isSuccess);
        }
    }

    @SuppressWarnings("unused")
    public void DoTextureAvaible(int streamId, int videoEncoder, byte[] data, long timestamp, int w, int h, int format, int a, long txp){

    }

    @SuppressWarnings("unused")
    public void OnTextureAvaible(int streamId, int videoEncoder, byte[] data, long timestamp, int w, int h, int format, int a, long txp) {

    }

    @SuppressWarnings("all")
    private static void releasePlayerHandle(){
        if(!mBusyPlayHandles.isEmpty()){
            // The explicit iterator is needed so that freed handles can be removed while the loop
            // is running over the list.
            Iterator<Long> iterator = mBusyPlayHandles.iterator();
            while(iterator.hasNext()){
                long handle = iterator.next();
                if(!GLVideoRender.CheckNativeMediaPlayerBusy(handle)){
                    GLVideoRender.ReleaseNativeMediaPlayer(handle);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Each call takes a new handle, so this instance's earlier handle stays listed until the
     * native side reports it idle.
     */
    private void initNativePlayer(){
        //通信handler
        releasePlayerHandle();

        mPlayerHandle = GLVideoRender.GetNativeMediaPlayer(this);
        mBusyPlayHandles.add(mPlayerHandle);
    }

    /**
     * 通过native播放器下载
     * @param playUrl 播放地址
     * @param savePath 下载路径
     * @param playerType 播放模式/类型
     * @param playerSpeed 倍速播放
     */
    public boolean download(String playUrl, String savePath, int other, int playerType, int playerSpeed, int extra){
        initNativePlayer();
        // This overload passes 0 for both onlyVideo and playClose.
        return GLVideoRender.NativeMediaPlayerDownload(mPlayerHandle, playUrl, savePath, other, 0,
                0, playerType, playerSpeed, extra);
    }

    public boolean download(String playUrl, String savePath, int other, int onlyVideo, int playClose,
                            int playerType, int playerSpeed, int extra){
        initNativePlayer();
        return GLVideoRender.NativeMediaPlayerDownload(mPlayerHandle, playUrl, savePath, other, onlyVideo,
                playClose, playerType, playerSpeed, extra);
    }

    public void stopDownload() {
        if(mPlayerHandle != 0){
            GLVideoRender.StopNativeMediaPlayerDownload(mPlayerHandle);
        }
    }

    public void release(){
        // This does not stop a running download; its busy handle stays listed.
        releasePlayerHandle();
        mOnPlayerPlayListener = null;
    }
}
