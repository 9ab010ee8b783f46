/*
 * Shows a device id and a QR code of it, both taken from the "uid_key" argument when the view is
 * created. createQrCode encodes the string with ZXing into a square bit matrix and copies it pixel
 * by pixel into a bitmap. A missing or empty id, or an encoding failure, gives a null bitmap, so
 * the image stays empty while the id text is still set. The close text dismisses the fragment.
 */
package com.bravora.modulemain.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;

/**
 * The QR code of a 4G device ("uid_key" of the arguments), for adding it on another phone.
 */
public class DeviceQrCodeDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_dialog_device_qr_code, container, false);
        // With no arguments the uid is null, which leads to an empty image and empty id text.
        String uid = getArguments() != null ? getArguments().getString("uid_key") : null;
        ImageView qrIv = root.findViewById(R.id.device_qr_iv);
        TextView idTv = root.findViewById(R.id.device_qr_id_tv);
        idTv.setText(uid);
        // 200 dp in pixels, so the code has the same physical size on every density; the same
        // number is the bitmap's side in pixels.
        int size = (int) DisplayUtil.dip2px(inflater.getContext(), 200);
        qrIv.setImageBitmap(createQrCode(uid, size));
        root.findViewById(R.id.device_qr_close_tv).setOnClickListener(v -> dismiss());
        return root;
    }

    private static Bitmap createQrCode(String content, int size) {
        // Nothing to encode, or no room to draw it, so null is returned and the ImageView shows
        // nothing.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            // One int per pixel in row-major order: pixel (x, y) sits at y*size+x; for example a
            // 400 px side gives 160000 entries.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // BitMatrix.get takes the column first, then the row.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
