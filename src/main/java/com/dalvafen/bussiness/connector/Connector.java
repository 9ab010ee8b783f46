/*
 * Commands are addressed by device id plus a channel, stream index or stream type. Many take a
 * CommandResultListener for their outcome, and other answers reach the entries given to register.
 * A caller goes through register, connect, then streams, playback, record searches or data.
 * disconnect and unregister undo this, with the same entry objects. Players are attached to the
 * transport with bindPlayer and released with unbindPlayer.
 */
package com.dalvafen.bussiness.connector;

import com.dalvafen.bussiness.device.IParamEntry;
import com.dalvafen.bussiness.device.dispatcher.DeviceEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.bussiness.player.APlay;

/**
 * Transport to the devices, keyed by the device's connect key (its cloud id). A device registers
 * its event entry before it connects; answers come back through the registered entries.
 */
public interface Connector {

    /**
     * unregister must be given the same entry and param objects that were passed here.
     */
    void register(String deviceId, DeviceEventDispatchEntry entry, IParamEntry paramEntry);

    void unregister(String deviceId, DeviceEventDispatchEntry entry, IParamEntry paramEntry);

    /**
     * Takes the entry as Object, matching ConnectInfo.removeVconEntry.
     */
    void unregisterVcon(String deviceId, Object entry);

    void bindPlayer(APlay player);

    boolean unbindPlayer(APlay player);

    /**
     * These status checks are per stream index, in line with ConnectInfo keeping one status per
     * index.
     */
    boolean isConnected(String deviceId, int index);

    boolean isConnecting(String deviceId, int index);

    boolean isOffline(String deviceId, int index);

    boolean isDisconnected(String deviceId, int index);

    boolean isAuthFailed(String deviceId, int index);

    int connect(String deviceId, String userName, String password, int authenticationMode, int callbackIndex,
                CommandResultListener connectResultListener);

    void disconnect(String deviceId, int streamIndex, CommandResultListener disconnectResultListener);

    int openStream(String deviceId, int channel, int streamType, int port, CommandResultListener openResultListener);

    int closeStream(String deviceId, int channel, int port, CommandResultListener closeResultListener);

    int startPlayback(String deviceId, int channel, int fileID, boolean backward, int splitTime, int port,
                      CommandResultListener resultListener);

    int stopPlayback(String deviceId, int channel, CommandResultListener resultListener);

    int pausePlayback(String deviceId, int channel, CommandResultListener resultListener);

    int resumePlayback(String deviceId, int channel, CommandResultListener resultListener);

    /**
     * The second overload adds four int keys and their length; the first passes none.
     */
    int startBackup(String deviceId, int channel, int fileIndex, int videoLength, String fileName, int downloadType, int type);

    int startBackup(String deviceId, int channel, int fileIndex, int videoLength, String fileName, int downloadType, int type,
                    int key1, int key2, int key3, int key4, int keyLength);

    int stopBackup(String deviceId, int channel, int sessionId);

    /**
     * searchRecord steps by serial and record index from a start time and reports to a listener.
     * searchRecordPage asks for one page of pageSize records between startTime and endTime and
     * takes no listener.
     */
    int searchRecord(String deviceId, int channel, int recordType, int startTime, int serial, int recordIndex,
                     Object searchEntry, CommandResultListener searchListener);

    int searchRecordPage(String deviceId, int channel, int recordType, int startTime, int endTime, int page, int pageSize,
                         Object searchEntry);

    /**
     * Getting and setting share one shape: a JSON body, a data flag, an entry object and a result
     * listener.
     */
    int sendGettingData(String deviceId, String json, int dataFlag, Object entry, CommandResultListener resultListener);

    int sendSettingData(String deviceId, String json, int dataFlag, Object entry, CommandResultListener resultListener);

    /**
     * The raw form sends command words as an int array and the payload as bytes, with no listener.
     */
    int sendData(String deviceId, int[] command, byte[] data, int flag, Object entry);

    int call(String deviceId, int streamType);

    int hangup(String deviceId, int streamType);

    int sendAudioPacket(String deviceId, byte[] data, int channel, long index, String sessionId,
                        int dataFlag, int port, int sampleRate, float dataLength, int duration);

    int ptzControl(String deviceId, int streamType, int control, int preset, int value, int index);

    int startCaptureImage(String deviceId, String destPath, int channel, int destType, int quality);

    /**
     * This overload adds a width and height to the capture request.
     */
    int startCaptureImage(String deviceId, String destPath, int channel, int destType, int quality, int w, int h);

    int cancelCaptureImage(String deviceId, int streamType, int captureIndex);

    int startRecord(String deviceId, String filepath, int recordType);

    int startRecord(String deviceId, String filepath, int reserve0, int recordType, int cacheFrequencys, int streamType);

    int stopRecord(String deviceId, int streamType);

    /**
     * Takes the zone and the dst value as ints in a single call.
     */
    int setTimezone(String deviceId, int timezone, int dst);

    int setOSDFormat(String deviceId, int format, int reserve);

    boolean enableHardwareDecoder(String deviceId, boolean enableHardware, int streamType, int reserve, int channel);

    int enableDecodeIFrameOnly(String deviceId, boolean enableDecodeIFrameOnly, int channel);

    int setPlayMode(String deviceId, int channel);

    void setPlayAudioIndex(int channel);

    long getConnectionContext(String deviceId, int index);

    int getStreamSpeed(String deviceId, int index);

    int getAllStreamSpeed(String deviceId);

    /**
     * Addressed by iotcId rather than a device id and takes a channel count; the only status query
     * that reports through a listener.
     */
    int getTutkOnlineStatus(String iotcId, int channelSize, CommandResultListener listener);

    int getConnectCount(String deviceId);

    void setConnectStatusCallback(CommandResultListener listener);
}
