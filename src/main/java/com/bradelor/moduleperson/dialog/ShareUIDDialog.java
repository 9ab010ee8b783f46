/*
 * Shows the account's share code as text and as a 400 by 400 QR image, with a button that copies
 * the code to the clipboard. The code can arrive through update either before or after onCreate.
 * Both paths end in showUid, which draws only when the views exist and a code is set, so whichever
 * step comes second fills the dialog. The negative button closes the dialog and the positive
 * button copies the code.
 */
package com.bradelor.moduleperson.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.dialog.CommonDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * The account's share code (update(uid)) as a QR code and as text, for another account to share
 * devices to this one; the text can be copied.
 */
public class ShareUIDDialog extends CommonDialog {

    /**
     * The QR matrix is requested at this size, so each matrix element maps to exactly one bitmap
     * pixel.
     */
    private static final int QR_SIZE = 400;

    private String mUid;
    private ImageView mQrIv;
    private TextView mUidTv;

    public ShareUIDDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_dialog_share_uid);
        mQrIv = findViewById(R.id.share_uid_qr_iv);
        mUidTv = findViewById(R.id.share_uid_tv);
        findViewById(NEGATIVE_ID).setOnClickListener(v -> dismiss());
        findViewById(POSITIVE_ID).setOnClickListener(v -> copy());
        showUid();
    }

    public void update(String uid) {
        mUid = uid;
        showUid();
    }

    private void showUid() {
        // Returns early until onCreate has found the views and update has supplied a code. mUidTv
        // stands in for both views because both are found in the same step.
        if (mUidTv == null || mUid == null) {
            return;
        }
        mUidTv.setText(mUid);
        // A failed encode returns null, which leaves the image view empty.
        mQrIv.setImageBitmap(createQrCode(mUid));
    }

    private void copy() {
        if (mUid == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share code", mUid));
        Toast.makeText(getContext(), R.string.person_copied, Toast.LENGTH_SHORT).show();
    }

    private static Bitmap createQrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // Fills the pixels row by row, so pixel (x, y) goes to index y * 400 + x. For
                    // example, (3, 1) goes to index 403.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
