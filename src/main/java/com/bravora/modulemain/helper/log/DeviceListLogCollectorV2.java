/*
 * Adds firmware, error status, net type, device type and capabilities; the isLinkVisual varargs of
 * capabilities lets a caller pass the capability list alone.
 */
package com.bravora.modulemain.helper.log;

import java.util.List;

/**
 * Device list connection statistics with the device's firmware, network and kind.
 */
public interface DeviceListLogCollectorV2 extends DeviceListLogCollector {

    void deviceFirmware(String firmwareVersion);

    void errorStatus(int errorStatus);

    void netType(int netType);

    void deviceType(int type);

    void capabilities(List<Integer> deviceCap, boolean... isLinkVisual);
}
