/*
 * Presents four direction buttons: pressing one shows its selected image and reports that
 * direction, and lifting or cancelling restores the normal image and reports center. Indices and
 * the mAction codes follow the same scheme as the joystick widget, and update passes only changes
 * to the optional listener. The touch listeners are attached by X35LensLinkageSensor_ViewBinding,
 * which calls onPTZTouch with the touched button.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;

public class X35LensLinkageSensor extends FrameLayout {

    private View mArrowView;
    private Context mContext;
    @BindView(R2.id.ptz_left_iv)
    ImageView mLeftIv;
    @BindView(R2.id.ptz_right_iv)
    ImageView mRightIv;
    @BindView(R2.id.ptz_up_iv)
    ImageView mUpIv;
    @BindView(R2.id.ptz_down_iv)
    ImageView mDownIv;
    private RemoteSensorActionListener mListener;
    /**
     * Last reported index, -1 for center; starting at 0 makes the update(-1) in init a change
     * while no listener is set yet.
     */
    private int mCurrentIndex;
    private View.OnTouchListener mOnTouchListener;

    /**
     * 摇杆位置（0：上，1：右，2：下，3：左，4：中）
     */
    private int[] mAction = new int[] {0, 3, 1, 2, 15};

    public X35LensLinkageSensor(Context context) {
        super(context);
        init(context);
    }

    public X35LensLinkageSensor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public X35LensLinkageSensor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates into this frame and binds the four buttons, which then receive their unpressed
        // images.
        mArrowView = LayoutInflater.from(context).inflate(R.layout.main_item_lenslinkage_sensor_layout_x35, this);
        ButterKnife.bind(this, mArrowView);

        mLeftIv.setImageResource(R.mipmap.preview_ptz_btn_left_black);
        mRightIv.setImageResource(R.mipmap.preview_ptz_btn_right_black);
        mUpIv.setImageResource(R.mipmap.preview_ptz_btn_up_black);
        mDownIv.setImageResource(R.mipmap.preview_ptz_btn_down_black);

        update(-1);
    }

    /**
     * 返回当前动作方向
     * @param index
     */
    private void update(int index) {
        // Filters repeats so the listener hears only changes.
        if (index == mCurrentIndex) {
            return;
        }
        mCurrentIndex = index;
        if (mListener != null) {
            mListener.onActionChange(mAction[index < 0 ? 4 : index]);
        }
    }

    /**
     * Each button has a fixed index (up 0, right 1, down 2, left 3), so pressing left reports
     * mAction[3], code 2.
     */
    @OnTouch({R2.id.ptz_left_iv, R2.id.ptz_right_iv, R2.id.ptz_up_iv, R2.id.ptz_down_iv})
    boolean onPTZTouch(View view, MotionEvent event) {
        int index = -1;
        // ACTION_MOVE and other actions change neither images nor the reported direction.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (view.getId() == R.id.ptz_left_iv) {
                    index = 3;
                    mLeftIv.setImageResource(R.mipmap.preview_ptz_btn_left_sel_black);
                } else if (view.getId() == R.id.ptz_right_iv) {
                    index = 1;
                    mRightIv.setImageResource(R.mipmap.preview_ptz_btn_right_sel_black);
                } else if (view.getId() == R.id.ptz_up_iv) {
                    index = 0;
                    mUpIv.setImageResource(R.mipmap.preview_ptz_btn_up_sel_black);
                } else if (view.getId() == R.id.ptz_down_iv) {
                    index = 2;
                    mDownIv.setImageResource(R.mipmap.preview_ptz_btn_down_sel_black);
                }
                update(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (view.getId() == R.id.ptz_left_iv) {
                    mLeftIv.setImageResource(R.mipmap.preview_ptz_btn_left_black);
                } else if (view.getId() == R.id.ptz_right_iv) {
                    mRightIv.setImageResource(R.mipmap.preview_ptz_btn_right_black);
                } else if (view.getId() == R.id.ptz_up_iv) {
                    mUpIv.setImageResource(R.mipmap.preview_ptz_btn_up_black);
                } else if (view.getId() == R.id.ptz_down_iv) {
                    mDownIv.setImageResource(R.mipmap.preview_ptz_btn_down_black);
                }
                // index is still -1 here, so every release or cancel reports the center code,
                // mAction[4].
                update(index);
                break;
        }
        // Consuming every event keeps the rest of the gesture, including its release, coming to
        // the same button.
        return true;
    }

    /**
     * Only one listener is kept; a later call replaces it and null stops reporting.
     */
    public void setListener(RemoteSensorActionListener l) {
        mListener = l;
    }

    public interface RemoteSensorActionListener {
        void onActionChange(int action);
    }
}
