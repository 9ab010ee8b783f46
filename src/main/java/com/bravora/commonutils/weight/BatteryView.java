/*
 * Draws everything from the current Builder: updateBatteryInfo stores it and redraws, and onDraw
 * scales the outline, cap, fill and bolt to the view's size. The Builder is kept rather than
 * copied, so later setter calls on it show at the next redraw.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery icon: an outline with a cap and a fill for the charge. Mode 0 shows the charge, 1 an
 * unknown state (outline only), 2 charging (a bolt). The state comes as one Builder.
 */
public class BatteryView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Starts with charge 0, mode 0 and white, which draws an empty white outline.
     */
    private Builder mInfo = new Builder();

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class Builder {
        private int power;
        private int batteryMode;
        private int paintColor = Color.WHITE;
        /**
         * Null means no fill colour was given, so the fill uses paintColor.
         */
        private Integer batteryColor;

        /**
         * Charge, 0 to 100.
         */
        public Builder setPower(int power) {
            // Clamped: 150 becomes 100 and -5 becomes 0.
            this.power = Math.max(0, Math.min(100, power));
            return this;
        }

        /**
         * 0 charge, 1 unknown, 2 charging.
         */
        public Builder setBatteryMode(int batteryMode) {
            this.batteryMode = batteryMode;
            return this;
        }

        /**
         * Colour of the outline (and of the fill when no battery colour is set).
         */
        public Builder setPaintColor(int paintColor) {
            this.paintColor = paintColor;
            return this;
        }

        /**
         * Colour of the fill.
         */
        public Builder setBatteryColor(int batteryColor) {
            this.batteryColor = batteryColor;
            return this;
        }

        /**
         * Returns the same object, so the setters alone are enough.
         */
        public Builder build() {
            return this;
        }
    }

    public void updateBatteryInfo(Builder info) {
        mInfo = info;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Sizes follow the view: at 100 x 50 px, the stroke is 5, the cap width 10, and the body
        // ends at x = 90.
        float stroke = Math.max(1, h / 10);
        float capWidth = w / 10;
        float bodyRight = w - capWidth;
        mPaint.setColor(mInfo.paintColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        // Inset by half the stroke so the whole stroke stays inside the view: at 100 x 50, the
        // outline spans 2.5 to 87.5 across and 2.5 to 47.5 down.
        mRect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(mRect, stroke, stroke, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // The cap sits on the right, across the middle 40 % of the height (15 to 35 at height 50).
        canvas.drawRect(bodyRight, h * 0.3f, w, h * 0.7f, mPaint);
        // An inset of 1.5 strokes leaves a half-stroke gap inside the outline's inner edge.
        float inset = stroke * 1.5f;
        if (mInfo.batteryMode == 0) {
            mPaint.setColor(mInfo.batteryColor != null ? mInfo.batteryColor : mInfo.paintColor);
            float full = bodyRight - 2 * inset;
            // The fill width scales with the charge: at 100 x 50 the full width is 75, so 40 %
            // reaches x = 37.5.
            canvas.drawRect(inset, inset, inset + full * mInfo.power / 100f, h - inset, mPaint);
        } else if (mInfo.batteryMode == 2) {
            // The bolt uses paintColor, still set from drawing the outline. Any mode other than 0
            // and 2 draws only the outline and cap.
            float cx = bodyRight / 2;
            android.graphics.Path bolt = new android.graphics.Path();
            bolt.moveTo(cx + h * 0.1f, inset);
            bolt.lineTo(cx - h * 0.25f, h * 0.55f);
            bolt.lineTo(cx, h * 0.55f);
            bolt.lineTo(cx - h * 0.1f, h - inset);
            bolt.lineTo(cx + h * 0.25f, h * 0.45f);
            bolt.lineTo(cx, h * 0.45f);
            bolt.close();
            canvas.drawPath(bolt, mPaint);
        }
    }
}
