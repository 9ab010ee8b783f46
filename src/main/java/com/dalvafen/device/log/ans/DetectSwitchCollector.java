/*
 * Declares setters that feed a detect/push switch log: device identity, model and type, ability
 * code, push permission status, and the two switch states.
 */
package com.dalvafen.device.log.ans;

import com.dalvafen.bussiness.log.IStsLogCollector;
import com.dalvafen.device.pojo.CodeExtra;

public interface DetectSwitchCollector extends IStsLogCollector {
    void setDeviceID(String deviceID);

    void setDeviceType(int type);

    void setCode(CodeExtra codeExtra);

    void setStatus(boolean hasOpenPushPermission);

    void enableDetect(boolean enableDetect);

    void enablePush(boolean enablePush);

    void setModel(String model);
}
