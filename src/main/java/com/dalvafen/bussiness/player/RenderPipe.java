/*
 * Declares what a render surface exposes to players: display and split modes, screen selection and
 * paging, per-screen scrolling and scaling, image and OSD textures, capture and recording, fisheye
 * parameters, aspect keeping and loading indicators. Player.bindSurfaceView and
 * Player.getCurrentRender are typed to return it, though the base Player returns null from both.
 */
package com.dalvafen.bussiness.player;

import androidx.annotation.IntDef;

import com.dalvafen.bussiness.listener.CaptureCallback;
import com.dalvafen.bussiness.listener.RecordCallback;
import com.dalvafen.bussiness.player.listener.OnRenderChangedListener;
import com.dalvafen.bussiness.player.listener.SurfaceCallback;
import com.bravora.commonutils.pojo.Size;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface RenderPipe {

    /**
     * SOURCE retention means the annotation only guides lint checks of int arguments and is absent
     * at runtime; SCALE_TYPE_STOP is -1, outside the 0 and 1 of the other two.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SCALE_TYPE_OUT, SCALE_TYPE_IN, SCALE_TYPE_STOP})
    @interface ScaleType {

    }

    int SCALE_TYPE_OUT = 0;
    int SCALE_TYPE_IN = 1;
    int SCALE_TYPE_STOP = -1;


    void setOnRenderChangedListener(OnRenderChangedListener listener);
    void setSurfaceCallback(SurfaceCallback listener);

    void setDisplayMode(int displayMode);
    void setSplit(int split);
    int getSplitMode();
    int getDisplayMode();

    void setScreenCount(int screenCount);

    void setIsX35Display(boolean isX35Display);

    void selectScreen(int selectScreenIndex);
    int getSelectedScreenIndex();

    void enableScroll(boolean enable);
    void enableScale(boolean enable);
    void markSingleScreen(boolean isShowSingleScreen);
    boolean scrollIntercept(int screen, float distance);
    void resetScaleScreen(int screen);
    void resetScaleScreenInDuration(int screen);
    /**
     * Varargs, so callers can pass any number of scale values, including none.
     */
    void scaleScreen(int screen, float... scale);
    void scaleTo(float scale, int screen);
    void resetPosition(boolean useAnim, int screen);

    float[] getObjectPosition(int index, boolean isSingleScreen, int orientation);

    void capture(String savePath, int index, int angle);

    int getPage();
    int getPageCount();
    void setWallMode(boolean wallMode);
    boolean isWallMode();

    void setBorderColor(int color);
    void setBorderColor(int screen, int color);

    void loadImageTexture(String path, int index, int defaultRes);
    void removeImageTexture(int index);
    void enableOSDTexture();
    void disableOSDTexture();

    void cleanTexture();

    boolean cruise(boolean enable);
    boolean cruiseEnable();
    /**
     * Takes the same CaptureCallback type that Player collects in mCaptureCallbackList.
     */
    void setCaptureCallback(CaptureCallback captureCallback);

    void startRecording(String path, int defaultRes);
    void startRecording(String path, int width, int height, int sampleRate, float frame);
    boolean isRecording();
    void stopRecording(boolean showHint);
    void recordWithAudio(boolean withAudio);
    /**
     * Takes the same RecordCallback type as Player.setRecordCallback.
     */
    void setRecordCallback(RecordCallback recordCallback);
    boolean isDestroy();

    void handleTouchScale(boolean handle);

    void setODMForceTextureRatio(float ratio);

    void enableDoubleClick(boolean enable);

    void saveThumb(int channelId);
    boolean isThumbSaved(int channelId);

    /**
     * Same signature as Player.getFrameSize, keyed by channel id.
     */
    Size getFrameSize(int channelId);

    /**
     * The parameters are positional, with several adjacent floats of the same type, so argument
     * order must match the declaration exactly.
     */
    void setFishEyeParams(int channel, int perspectiveMode, float deviceWidth, float deviceHeight,
                          float radiusTopx, float centerPointTopx, float perspectiveAngle, float radianSlope, int distortionAdjustment,
                          byte[] mountType, int lensCenter, boolean isRealTimePreview);
    void enableKeepAspect(boolean enable, int index);
    boolean isKeepAspect(int index);
    void enableTripleCameraZoom(boolean enable);
    void showLoading(int channelId);
    void dismissLoading(int channelId);
    boolean isLoadingShow(int channelId);

    void cleanFishEyeParamFlagOnce();
    void cleanFishEyeParamFlag();
    void switchFullScreenEnableKeepAspect(boolean enable);
    /**
     * 加载镜头联动图片
     * @param path 图片路径
     * @param channelId 通道
     * @param defaultRes 默认图
     * @param isLoadSecondWidowPic 是否画廊镜头第二窗口
     * @param isResetTexDefaultOffset 是否重置 TextureView 的位置
     */
    void loadLensLinkageImageTexture(String path, int channelId, int defaultRes, boolean isLoadSecondWidowPic, boolean isResetTexDefaultOffset);

    void setTextureVerticalOffset(float offset, int channelId);
    void setScaleParams(float[] scaleParams);
}
