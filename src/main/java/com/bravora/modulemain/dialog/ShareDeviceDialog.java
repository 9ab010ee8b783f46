/*
 * Shows a device share in a dialog. The update methods store the link, the validity, the device id
 * and name, and the permission bits in fields, and each of them calls refresh, which redraws every
 * view from those fields. refresh does nothing until onCreate has found the views, so the updates
 * may come before or after the dialog is shown; onCreate ends with its own refresh so that earlier
 * values appear. The confirm button sends the stored link through a system chooser with
 * ACTION_SEND and then tells the listener; with no link it does nothing.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the share made for a device: its QR code for the receiver's app, the device, the rights
 * given and how long the share is valid. "Share" hands the link to another app.
 */
public class ShareDeviceDialog extends CommonDialog {

    /**
     * Told after the chooser is started, not when the other app has actually sent anything.
     */
    public interface ClickListener {
        /**
         * The link was handed to another app.
         */
        void shareClicked();
    }

    private ImageView mQrIv;
    private TextView mDeviceNameTv;
    private TextView mDeviceIdTv;
    private TextView mRightsTv;
    private TextView mValidTv;

    /**
     * Null until update is called; while it is null or empty no QR code is drawn and the confirm
     * button does nothing.
     */
    private String mShareUrl;
    private boolean mForever;
    /**
     * Seconds; refresh shows this in whole minutes and ignores it when mForever is true.
     */
    private long mValidTime;
    private String mDeviceId;
    private String mDeviceName;
    /**
     * Bit mask that rightNames turns into the list of right names.
     */
    private int mPermission;
    private ClickListener mClickListener;

    public ShareDeviceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_share_device);
        mQrIv = findViewById(R.id.share_qr_iv);
        mDeviceNameTv = findViewById(R.id.share_device_name_tv);
        mDeviceIdTv = findViewById(R.id.share_device_id_tv);
        mRightsTv = findViewById(R.id.share_rights_tv);
        mValidTv = findViewById(R.id.share_valid_tv);
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(v -> dismiss());
        findViewById(R.id.dialog_confirm_btn).setOnClickListener(v -> {
            // Without a link there is nothing to send, and the listener is not told either.
            if (TextUtils.isEmpty(mShareUrl)) {
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, mShareUrl);
            getContext().startActivity(Intent.createChooser(send, getContext().getString(SrcStringManager.SRC_device_share)));
            // The listener runs as soon as the chooser has been started, whatever the user picks
            // there.
            if (mClickListener != null) {
                mClickListener.shareClicked();
            }
        });
        // Draws the values that the update methods stored before the views existed.
        refresh();
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    /**
     * The share link; validTime is how long the share lasts, in seconds, when it is not forever.
     */
    public void update(String shareUrl, boolean forever, long validTime) {
        mShareUrl = shareUrl;
        mForever = forever;
        mValidTime = validTime;
        refresh();
    }

    public void updateDeviceID(String deviceId) {
        mDeviceId = deviceId;
        refresh();
    }

    public void updateDeviceName(String deviceName) {
        mDeviceName = deviceName;
        refresh();
    }

    /**
     * Bits: 1 live view, 2 playback, 4 download, 8 settings, 16 alarm push.
     */
    public void updatePermission(int permission) {
        mPermission = permission;
        refresh();
    }

    private void refresh() {
        // mQrIv is null until onCreate; the values stay in the fields, and the refresh at the end
        // of onCreate draws them.
        if (mQrIv == null) {
            return;
        }
        // The QR code is 180 dp square, converted to pixels; a null bitmap (no link, or encoding
        // failed) clears the image.
        mQrIv.setImageBitmap(createQrCode(mShareUrl, (int) DisplayUtil.dip2px(getContext(), 180)));
        mDeviceNameTv.setText(mDeviceName);
        mDeviceIdTv.setText(mDeviceId);
        mRightsTv.setText(getContext().getString(SrcStringManager.SRC_devicelist_share_equipment_rights)
                + ": " + TextUtils.join(", ", rightNames()));
        // Minutes are seconds/60 in integer math with a floor of 1, so 59 s gives 1, 150 s gives 2
        // and 0 s gives 1.
        String valid = mForever ? getContext().getString(SrcStringManager.SRC_devicelist_share_equipment_Always_effective)
                : getContext().getString(R.string.home_share_valid_minutes, Math.max(mValidTime / 60, 1));
        mValidTv.setText(getContext().getString(SrcStringManager.SRC_devicelist_share_equipment_valid_time) + ": " + valid);
    }

    private List<String> rightNames() {
        List<String> names = new ArrayList<>();
        // bits[i] pairs with texts[i] by index. A permission of 5 (1|4) yields the live view and
        // download names in that order; 0 yields an empty list, so the rights line ends with ": ".
        int[] bits = {1, 1 << 1, 1 << 2, 1 << 3, 1 << 4};
        int[] texts = {SrcStringManager.SRC_devicelist_share_equipment_Video_preview,
                SrcStringManager.SRC_devicelist_share_equipment_Video_playback,
                SrcStringManager.SRC_devicelist_share_equipment_Video_download,
                SrcStringManager.SRC_device_setting,
                SrcStringManager.SRC_devicelist_alarm_push};
        for (int i = 0; i < bits.length; i++) {
            if ((mPermission & bits[i]) != 0) {
                names.add(getContext().getString(texts[i]));
            }
        }
        return names;
    }

    private static Bitmap createQrCode(String content, int size) {
        // No content or a non-positive size gives a null bitmap, which leaves the image empty.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        try {
            // Asks ZXing for a size-by-size matrix so that each matrix cell maps to exactly one
            // bitmap pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major order: cell (x, y) goes to index y*size+x, with set cells black
                    // and the rest white.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
