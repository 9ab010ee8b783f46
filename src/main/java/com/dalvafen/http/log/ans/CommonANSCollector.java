/*
 * Setter contract shared by the ANS event loggers, adding device facts, entrance, status and
 * message fields to IStsLogCollector; getSource names the event.
 */
package com.dalvafen.http.log.ans;

import com.dalvafen.bussiness.log.IStsLogCollector;

import java.util.List;

/**
 * Fields shared by the ANS event logs (device facts, entrance, status, messages).
 */
public interface CommonANSCollector extends IStsLogCollector {

    /**
     * Name of the event the log reports.
     */
    String getSource();

    /**
     * A call with only the list matches the fixed-arity overload below first, so it reaches the
     * deprecated method, not this one.
     */
    void Ability(List<Integer> ability, boolean... hasTestFunc);

    @Deprecated
    void Ability(List<Integer> ability);

    void DeviceType(String type);

    @Deprecated
    void DeviceType(int type);

    void Model(String model);

    void DeviceID(String deviceID);

    void ChannelCnt(int chanelCnt);

    void DeviceNetType(int type);

    void EntranceName(String entranceName);

    void Status(String status);

    /**
     * msg and Msg differ only in the case of their first letter.
     */
    void msg(String msg);

    void Msg(String msg);

    boolean isUploaded();
}
