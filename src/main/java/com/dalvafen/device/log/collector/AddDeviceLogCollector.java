/*
 * Base for add-device logs that tracks the most recently created collector in a shared static
 * field, so other code can fetch it with restore. clean resets that field and reinitializes
 * AddDeviceLogManage. After upload, the collector clears the field only if it is still the latest
 * one, and sets DisplayUtil.ADD_DEVICE_PROCESS to 1.
 */
package com.dalvafen.device.log.collector;

import com.dalvafen.http.log.CommonStsLog;
import com.dalvafen.modulelist.manager.AddDeviceLogManage;
import com.bravora.commonutils.utils.DisplayUtil;

public abstract class AddDeviceLogCollector extends CommonStsLog {

    protected static AddDeviceLogCollector mLastCollector;

    /**
     * Each new instance replaces the previous one as the latest collector.
     */
    public AddDeviceLogCollector(){
        mLastCollector = this;
    }

    public static AddDeviceLogCollector restore(){
        return mLastCollector;
    }

    public static void clean(){
        mLastCollector = null;
        AddDeviceLogManage.getInstance().init();
    }

    @Override
    protected void afterUpload() {
        if(equals(mLastCollector)){
            mLastCollector = null;
            DisplayUtil.ADD_DEVICE_PROCESS = 1;
        }
    }

    public abstract void type(int type);

    public abstract int getType();

    public abstract void deviceType(int deviceType);

    public abstract void thirdType(int thirdType);

    public abstract void deviceId(String deviceId);

    public abstract void step(Object step);

    public abstract void FW(String fw);

    public abstract void model(String model);

    public abstract void Word(String word);

    public abstract void result(int result);

    public abstract void code(String code);

    public abstract void msg(String msg);

    public abstract void cleanMsg();

    public abstract void ChannelCnt(int cnt);
}
