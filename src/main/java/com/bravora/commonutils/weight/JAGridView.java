package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Grid of thin lines laid over the live picture where detection areas are drawn (the device
 * divides its picture into 22 x 18 blocks).
 */
public class JAGridView extends View {

    private static final int COLUMNS = 22;
    private static final int ROWS = 18;

    private final Paint mPaint = new Paint();

    public JAGridView(Context context) {
        this(context, null);
    }

    public JAGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        mPaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        for (int i = 1; i < COLUMNS; i++) {
            float x = w * i / COLUMNS;
            canvas.drawLine(x, 0, x, h, mPaint);
        }
        for (int i = 1; i < ROWS; i++) {
            float y = h * i / ROWS;
            canvas.drawLine(0, y, w, y, mPaint);
        }
    }
}
