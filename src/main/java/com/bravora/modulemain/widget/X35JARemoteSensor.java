/*
 * Implements a circular on-screen joystick: a background image receives touches, and a smaller
 * rocker image is moved to follow the finger while staying inside the circle. The finger's angle
 * around the center is mapped to a direction index; that index swaps the background artwork and,
 * when it changes, is reported to a RemoteSensorActionListener as a code taken from mAction.
 * Releasing or cancelling recenters the rocker and reports the center code. The mode selects
 * four-way, vertical-only or horizontal-only bucketing, and right-to-left locales mirror the
 * horizontal offset and swap the left and right indices. Touches arrive only after
 * setEnabled(true) registers this view as the background's touch listener.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.text.TextUtilsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravora.commonutils.R;
import com.bravora.commonutils.R2;

import java.util.Locale;

public class X35JARemoteSensor extends RelativeLayout implements View.OnTouchListener{

    private View mArrowView;
    private Context mContext;
    @BindView(R2.id.ptz_rocker_bg_iv)
    ImageView mBgIv;
    @BindView(R2.id.ptz_rocker_iv)
    ImageView mRockerIv;
    private RemoteSensorActionListener mListener;
    /**
     * Last reported direction index, -1 for center; it starts at 0 so the update(-1) in init
     * counts as a change, and setEnabled tests it to see whether the rocker is deflected.
     */
    private int mCurrentIndex;
    private View.OnTouchListener mOnTouchListener;
    /**
     * Read from the RemoteSensor isDark attribute (false by default and with the one-argument
     * constructor); it picks the horizontal_ drawables over the preview_ ones wherever an image is
     * set.
     */
    private boolean isDark;

    /**
     * Read on every move and release, so a mode setter takes effect on the next touch without
     * redrawing anything itself.
     */
    private int mCurrentMode = MODE_FULL_DIRECTION;
    public static final int MODE_FULL_DIRECTION = 0;
    public static final int MODE_UP_DOWN = 1;
    public static final int MODE_LEFT_RIGHT = 2;
    /**
     * 摇杆位置（0：上，1：右，2：下，3：左，4：中）
     */
    private int[] mAction = new int[] {0, 3, 1, 2, 15};
    /**
     * Captured once in init from the default locale, not re-read afterwards.
     */
    private boolean mRTL;

    private VisibilityChangedListener mVisibilityListener;

    public X35JARemoteSensor(Context context) {
        super(context);
        init(context);
    }

    public X35JARemoteSensor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RemoteSensor);
        isDark = typedArray.getBoolean(R.styleable.RemoteSensor_isDark,false);
        init(context);
    }

    public X35JARemoteSensor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates into this layout itself; ButterKnife then fills mBgIv and mRockerIv, which
        // every later method relies on.
        mArrowView = LayoutInflater.from(context).inflate(com.bravora.modulemain.R.layout.main_item_remote_sensor_layout_x35, this);
        ButterKnife.bind(this, mArrowView);
        // Posted, so the idle artwork is chosen from the mode as it stands after construction,
        // letting a useAs... call made right after creation apply to the first image.
        mArrowView.post(() -> {
            if (mCurrentMode == MODE_FULL_DIRECTION) {
                setBackground(isDark ? R.mipmap.horizontal_ptz_default : R.mipmap.preview_ptz_default);
            } else if (mCurrentMode == MODE_UP_DOWN) {
                setBackground(isDark ? R.mipmap.horizontal_ptz_default_up_down : R.mipmap.preview_ptz_default_up_down);
            } else if (mCurrentMode == MODE_LEFT_RIGHT) {
                setBackground(isDark ? R.mipmap.horizontal_ptz_default_left_right : R.mipmap.preview_ptz_default_left_right);
            }
        });
        mRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

        // Moves mCurrentIndex from 0 to -1; no listener is set yet, so nothing is reported.
        update(-1);
    }

    /**
     * Replaces View.setOnTouchListener: the listener is only stored, never attached, and onTouch
     * offers each event to it first, skipping all joystick handling when it returns true.
     */
    public void setOnTouchListener(OnTouchListener l) {
        mOnTouchListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Centering is posted so it runs after the children have been measured; with a 200 px
        // background and a 60 px rocker the rocker shifts 70 px right and 70 px down, and in RTL
        // the X shift becomes -70.
        mRockerIv.post(new Runnable() {
            @Override
            public void run() {
                if (mRTL) {
                    mRockerIv.setTranslationX(mRockerIv.getMeasuredWidth() / 2.0f - mBgIv.getMeasuredWidth() / 2.0f);
                } else {
                    mRockerIv.setTranslationX(mBgIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth() / 2.0f);
                }
                mRockerIv.setTranslationY(mBgIv.getMeasuredHeight() / 2.0f - mRockerIv.getMeasuredHeight() / 2.0f);
                mRockerIv.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mOnTouchListener != null && mOnTouchListener.onTouch(v, event)) {
            return true;
        }
        // Release or cancel restores the centering offsets used in onMeasure, reports center and
        // shows the mode's idle artwork; every other action, including down, is handled as a move.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mRTL) {
                mRockerIv.setTranslationX(mRockerIv.getMeasuredWidth() / 2.0f - mBgIv.getMeasuredWidth() / 2.0f);
            } else {
                mRockerIv.setTranslationX(mBgIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth() / 2.0f);
            }
            mRockerIv.setTranslationY(mBgIv.getMeasuredHeight() / 2.0f - mRockerIv.getMeasuredHeight() / 2.0f);
            update(-1);
            if (mCurrentMode == MODE_FULL_DIRECTION) {
                setBackground(isDark ? R.mipmap.horizontal_ptz_default : R.mipmap.preview_ptz_default);
            } else if (mCurrentMode == MODE_UP_DOWN) {
                setBackground(isDark ? R.mipmap.horizontal_ptz_default_up_down : R.mipmap.preview_ptz_default_up_down);
            } else if (mCurrentMode == MODE_LEFT_RIGHT) {
                setBackground(isDark ? R.mipmap.horizontal_ptz_default_left_right : R.mipmap.preview_ptz_default_left_right);
            }
        } else {
            onTouchMove(event.getX(), event.getY());
        }
        // Consuming every event keeps the gesture coming to the background until its release.
        return true;
    }

    private void onTouchMove(float x, float y) {
        // Coordinates are relative to the background, where the listener is attached, and distance
        // is measured from its center.
        float distance = (float) Math.sqrt(Math.pow(x - mBgIv.getMeasuredWidth() / 2.0f, 2) + Math.pow(y - mBgIv.getMeasuredHeight() / 2.0f, 2));
        float cosAngle = (x - mBgIv.getMeasuredWidth() / 2.0f) / distance;
        float sinAngle = (y - mBgIv.getMeasuredHeight() / 2.0f) / distance;
        // rate shrinks the radius so the clamped rocker stays inside: with a 200 px background and
        // a 60 px rocker it is (100 - 30) / 100 = 0.7.
        float rate = (mBgIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth() / 2.0f) / (mBgIv.getMeasuredWidth() / 2.0f);
        float newX = cosAngle * mBgIv.getMeasuredWidth() / 2.0f;
        float newY = sinAngle * mBgIv.getMeasuredHeight() / 2.0f;
        // Beyond bgWidth/2 - rockerWidth (40 px in the example) the rocker sits on the shrunken
        // circle; closer in, its center follows the finger. Finger at (200, 100) in a 200 px view:
        // distance 100, cos 1, newX 100, so transX = 100 + 70 - 30 = 140.
        float transX = distance >= mBgIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth() ? getMeasuredWidth() / 2.0f + rate * newX - mRockerIv.getMeasuredWidth() / 2.0f : x - mRockerIv.getMeasuredWidth() / 2.0f;
        float transY = distance >= mBgIv.getMeasuredWidth() / 2.0f - mRockerIv.getMeasuredWidth() ? getMeasuredHeight() / 2.0f + rate * newY - mRockerIv.getMeasuredHeight() / 2.0f : y - mRockerIv.getMeasuredHeight() / 2.0f;
        // RTL subtracts bgWidth - rockerWidth, turning the LTR center offset 70 into -70; the
        // unmirrored transX is still used for the angle.
        if (mRTL) {
            mRockerIv.setTranslationX(transX - (mBgIv.getMeasuredWidth() - mRockerIv.getMeasuredWidth()));
        } else {
            mRockerIv.setTranslationX(transX);
        }
        mRockerIv.setTranslationY(transY);
        // A direction is dispatched only once the finger is at least half a rocker width from
        // center, so small moves near the middle keep the previous index; the width check skips
        // this before layout.
        if (mRockerIv.getMeasuredWidth() > 0 && distance >= mRockerIv.getMeasuredWidth() / 2) {
            // The angle comes from the rocker's new center, i.e. the clamped position rather than
            // the raw finger point.
            float angle = calcAngle(transX + mRockerIv.getMeasuredWidth() / 2.0f, transY + mRockerIv.getMeasuredHeight() / 2.0f);
            dispatchAction(angle);
        }
    }

    /**
     * Buckets the angle (degrees clockwise from the positive X axis, since Y points down) into an
     * index for the current mode, shows the matching pressed artwork and hands the index to
     * update. An angle outside every range, such as the -90 calcAngle returns straight above the
     * center, leaves index -1, which is reported as center.
     */
    private void dispatchAction(float angle) {
        int index = -1;
        if (mCurrentMode == MODE_FULL_DIRECTION) {
            // Four-way example: 270 gives up (0); 30 gives 1, or 3 in RTL; 90 gives down (2).
            if (angle > 225 && angle <= 325) {
                index = 0;
                setBackground(isDark ? R.mipmap.horizontal_ptz_up : R.mipmap.preview_ptz_up);
            } else if ((angle > 325 && angle <= 360) || (angle >= 0 && angle <= 45)) {
                index = mRTL ? 3 : 1;
                setBackground(isDark ? R.mipmap.horizontal_ptz_right : R.mipmap.preview_ptz_right);
            } else if (angle > 45 && angle <= 135) {
                index = 2;
                setBackground(isDark ? R.mipmap.horizontal_ptz_down : R.mipmap.preview_ptz_down);
            } else if (angle > 135 && angle <= 225) {
                index = mRTL ? 1 : 3;
                setBackground(isDark ? R.mipmap.horizontal_ptz_left : R.mipmap.preview_ptz_left);
            }
        } else if (mCurrentMode == MODE_UP_DOWN) {
            // Vertical mode splits at the horizontal axis: above 180 is the upper half, up to 180
            // the lower.
            if (angle > 180 && angle <= 360) {
                index = 0;
                setBackground(isDark ? R.mipmap.horizontal_ptz_up_down_up : R.mipmap.preview_ptz_up_down_up);
            } else if (angle >= 0 && angle <= 180) {
                index = 2;
                setBackground(isDark ? R.mipmap.horizontal_ptz_up_down_down : R.mipmap.preview_ptz_up_down_down);
            }
        } else if (mCurrentMode == MODE_LEFT_RIGHT) {
            // Horizontal mode splits at the vertical axis, with 90 to 270 as the left half.
            if (angle > 90 && angle <= 270) {
                index = mRTL ? 1 : 3;
                setBackground(isDark ? R.mipmap.horizontal_ptz_left_right_left : R.mipmap.preview_ptz_left_right_left);
            } else if ((angle >= 0 && angle <= 90) || (angle > 270 && angle <= 360)) {
                index = mRTL ? 3 : 1;
                setBackground(isDark ? R.mipmap.horizontal_ptz_left_right_righ : R.mipmap.preview_ptz_left_right_right);
            }
        }
        update(index);
    }

    /**
     * 返回当前动作方向
     * @param index
     */
    private void update(int index) {
        // Filters repeats, so the listener hears only changes even though dispatchAction runs on
        // every move.
        if (index == mCurrentIndex) {
            return;
        }
        mCurrentIndex = index;
        if (mListener != null) {
            // Index -1 uses the last slot; indices 0 to 3 (up, right, down, left) read the code at
            // that position, so right reports 3.
            mListener.onActionChange(mAction[index < 0 ? 4 : index]);
        }
    }

    /**
     * Returns the angle of (x, y) around the background center in degrees, clockwise on screen:
     * toX = 10, toY = -10 gives atan(1) = 45, so 360 - 45 = 315.
     */
    private float calcAngle(float x, float y) {
        double angle = 0;
        float toX = x - mBgIv.getMeasuredWidth() / 2;
        float toY = y - mBgIv.getMeasuredHeight() / 2;
        if (toX != 0) {
            float tan = Math.abs(toY / toX);
            if (toX > 0) {
                if (toY >= 0) {
                    angle = Math.atan(tan);
                } else {
                    angle = Math.PI * 2 - Math.atan(tan);
                }
            } else {
                if (toY >= 0) {
                    angle = Math.PI - Math.atan(tan);
                } else {
                    angle = Math.PI + Math.atan(tan);
                }
            }
        } else {
            // On the vertical line through the center only the sign of toY counts: 90 below, -90
            // above or exactly at the center.
            if (toY > 0) {
                angle = Math.PI / 2;
            } else {
                angle = -Math.PI / 2;
            }
        }
        return (float) (angle * 180 / Math.PI);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Attaching or detaching this view as the background's touch listener is what actually
        // turns the joystick on or off.
        if (enabled) {
            mBgIv.setOnTouchListener(this);
        } else {
            mBgIv.setOnTouchListener(null);
        }
        // While a direction is active, a synthetic ACTION_CANCEL goes through onTouch to recenter
        // and report center; a listener from setOnTouchListener can still consume it first.
        if (mCurrentIndex >= 0) {
            long time = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            onTouch(this, event);
        }
    }

    /**
     * 设置背景
     *
     * @param drawableId
     */
    public void setBackground(int drawableId) {
        // Overloads View.setBackground(Drawable) but sets the background ImageView's image, not
        // this view's background; a rejected resource id is ignored.
        try {
            if (mBgIv != null) {
                mBgIv.setImageResource(drawableId);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    public void setListener(RemoteSensorActionListener l) {
        mListener = l;
    }

    public int getCurrentMode() {
        return mCurrentMode;
    }

    /**
     * Mode setters only store the mode; the idle artwork for it comes from the initial post in
     * init or the next release.
     */
    public void useAsUpAndDown() {
        mCurrentMode = MODE_UP_DOWN;
    }

    public void useAsLeftAndRight() {
        mCurrentMode = MODE_LEFT_RIGHT;
    }

    public void useAsFullDirection() {
        mCurrentMode = MODE_FULL_DIRECTION;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Forwards each visibility change of this view or an ancestor to the optional listener.
        if (mVisibilityListener != null) {
            mVisibilityListener.onVisibilityChanged(visibility);
        }
    }

    public void setVisibilityListener(VisibilityChangedListener listener) {
        mVisibilityListener = listener;
    }

    /**
     * Receives the mAction code each time the reported direction changes.
     */
    public interface RemoteSensorActionListener {
        void onActionChange(int action);
    }

    public interface VisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }
}
