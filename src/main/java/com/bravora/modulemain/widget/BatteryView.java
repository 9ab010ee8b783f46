/*
 * Draws a fixed-size battery icon in four layers: a rounded outline, a half-disc terminal on the
 * right, a full inner bar in the base color, and on top a bar whose width is the charge fraction
 * from setPower. All geometry is computed once from dp constants in initView. onMeasure always
 * reports that same size, whatever the parent asks.
 */
package com.bravora.modulemain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.bravora.modulemain.R;

public class BatteryView extends View {
    private boolean isAttachedToWindow = false;

    /**
     * Charge fractions at or below 0.15, including 0, paint the bar in the low-battery color.
     */
    public static final float mLowBattery = 0.15f;

    /**
     * Charge as a fraction, where 1.0 fills the whole inner area.
     */
    private float mPower;

    private Paint mPaint;

    private RectF mMainRect;
    private RectF mHeadRect;

    private int mMargin = ConvertUtils.dp2px(3);
    private int mBoder = ConvertUtils.dp2px(2);

    private int mWidth = ConvertUtils.dp2px(70);
    private int mHeight = ConvertUtils.dp2px(42);
    private int mMarginEnd = ConvertUtils.dp2px(3);
    private int mHeadWidth = ConvertUtils.dp2px(10);
    private int mHeadHeight = ConvertUtils.dp2px(10);

    private Context mContext;

    private float mRadius = ConvertUtils.dp2px(4);

    public BatteryView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * With these constants the outline spans 2dp to 70dp across and 2dp to 40dp down, so it is
     * 68dp wide.
     */
    private void initView() {
        // 外部边框矩形
        mMainRect = new RectF(mBoder, mBoder, mWidth, mHeight - mBoder);
        // Head ：矩形的Left ，Top 、Right 、Bottom
        float left = mBoder + mMainRect.width() - mHeadWidth * 0.5f + mMarginEnd;
        float top = (mHeight - mHeadHeight) * 0.5f;
        float right = mBoder + mMainRect.width() + mHeadWidth * 0.5f + mMarginEnd;
        float bottom = (mHeight + mHeadHeight) * 0.5f;
        // The terminal oval spans 2+68-5+3 = 68dp to 78dp across and 16dp to 26dp down, so it is
        // centered at 73dp.
        mHeadRect = new RectF(left, top, right, bottom);

        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBoder);
        mPaint.setColor(mContext.getResources().getColor(R.color.color_battery_default));
        canvas.drawRoundRect(mMainRect, mRadius, mRadius, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mContext.getResources().getColor(R.color.color_battery_default));
        // Starting at -90 and sweeping 180 degrees draws the oval's right half, 73dp to 78dp,
        // which lies inside the 80dp measured width.
        canvas.drawArc(mHeadRect, -90, 180, true, mPaint);

        drawInsideBattery(1.0f, canvas, R.color.color_battery_default); //画电池底色

        //画剩余电量
        drawInsideBattery(mPower, canvas, R.color.item_default_cancel_color);
    }

    private void drawInsideBattery(float battery, Canvas canvas, int color) {

        Paint paint = new Paint();
        // Only the charge bar can turn low, because the base layer is always drawn with 1.0.
        if (battery <= mLowBattery) {
            color = R.color.color_battery_low;
        }
        paint.setColor(mContext.getResources().getColor(color));
        int realMargin = mMargin;
        // The bar is inset 3dp on each side, so its full width is 62dp. For example, power 0.5
        // gives 31dp, truncated to whole pixels.
        int width = (int) (battery * (mMainRect.width() - realMargin * 2));

        int left = (int) (mMainRect.left + realMargin);
        int right = (int) (mMainRect.left + realMargin + width);
        int top = (int) (mMainRect.top + realMargin);
        int bottom = (int) ((mMainRect.bottom - realMargin));
        // 有圆角的矩形
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(mWidth + mHeadWidth, mHeight);
    }

    public void setPower(float power) {
        mPower = power;
        // Before attachment the value is only stored. onAttachedToWindow calls back here so the
        // stored value gets drawn.
        if (!isAttachedToWindow) {
            return;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        setPower(mPower);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
