package com.dalvafen.device.activity.connect;

import com.dalvafen.device.activity.X35ConnectQrPairDeviceActivity;

/**
 * 二维码配网连接（ODM样式）
 * <p>
 * The pairing-code connect page as the FNK-style brand opens it; the setup runs as on the
 * standard page.
 */
public class ConnectQrPairDeviceODMActivity extends X35ConnectQrPairDeviceActivity {
}
