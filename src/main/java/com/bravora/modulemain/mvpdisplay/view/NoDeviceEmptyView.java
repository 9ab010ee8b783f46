/*
 * Empty-state panel that inflates its layout into itself and switches icon and texts between a
 * no-device look and a no-favourite look. Every constructor runs initView, so the child views
 * exist before setStyle or getAddClickView is used. Callers attach their own action to the
 * container returned by getAddClickView.
 */
package com.bravora.modulemain.mvpdisplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lihang.ShadowLayout;
import com.bravora.modulemain.R;

public class NoDeviceEmptyView extends FrameLayout {
    /**
     * In setStyle, any value other than STYLE_NO_DEVICE gets the favourite look.
     */
    public static final int STYLE_NO_DEVICE = 1;
    public static final int STYLE_NO_FAVORITE = 2;

    /**
     * Only stored here; the views keep the layout's own icon and texts until setStyle is called.
     */
    private int mStyle = STYLE_NO_DEVICE;
    private ShadowLayout mClickAddContainer;
    private TextView mClickAddDeviceTv;
    private TextView mNoDeviceTv;
    private TextView mClickTip1;
    private ImageView mNoDeviceImageView;

    public NoDeviceEmptyView(Context context) {
        super(context);
        initView();
    }

    public NoDeviceEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoDeviceEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NoDeviceEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        // Passing this as the root attaches the inflated layout as a child of this frame, so the
        // findViewById calls below find its views.
        LayoutInflater.from(getContext()).inflate(R.layout.main_fragment_x35_empty_device,this);
        mNoDeviceImageView = findViewById(R.id.no_device_icon);
        mNoDeviceTv = findViewById(R.id.tv_no_device);
        mClickTip1 = findViewById(R.id.please_click_tip1);
        mClickAddContainer = findViewById(R.id.add_device_container);
        mClickAddDeviceTv = findViewById(R.id.tv_add_device);

        mClickAddContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Both styles set the same main text; only the icon, the tip and the button label differ.
     */
    public void setStyle(int style) {
        mStyle = style;
        if (mStyle == STYLE_NO_DEVICE) {
            mNoDeviceImageView.setImageResource(R.mipmap.devicelist_img_devicenone);
            mNoDeviceTv.setText(getContext().getString(R.string.adddevice_no_equipment));
            mClickTip1.setText(getContext().getString(R.string.devicelist_click_add_device));
            mClickAddDeviceTv.setText(getContext().getString(R.string.addDevice));
        } else {
            mNoDeviceImageView.setImageResource(R.mipmap.grouplist_img_devicenone);
            mNoDeviceTv.setText(getContext().getString(R.string.adddevice_no_equipment));
            mClickTip1.setText(getContext().getString(R.string.devicelist_click_add_favourite));
            mClickAddDeviceTv.setText(getContext().getString(R.string.devicelist_my_favourite));
        }
    }

    /**
     * Returns the container so a caller can set its own click listener, which replaces the one set
     * in initView.
     */
    public View getAddClickView() {
        return mClickAddContainer;
    }
}
