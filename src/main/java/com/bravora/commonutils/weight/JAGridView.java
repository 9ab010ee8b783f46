/*
 * Keeps two models: a rows-by-columns boolean array for area mode and a list of fractional line
 * segments for line mode. Touches are routed by mode. Area mode maps each point to a block and
 * writes one value fixed at ACTION_DOWN; line mode acts only on ACTION_UP and goes through
 * onLineTap and findLine. onDraw shows only the current mode's model, while the other is kept and
 * returns when the mode changes back. Callers read and write the area as per-row bit masks and the
 * lines as float arrays.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of thin lines laid over the live picture where detection areas are drawn (the device
 * divides its picture into blocks, 22 x 18 unless it says otherwise). In area mode a finger
 * sliding over the blocks picks them (or drops them, when the first block touched was picked);
 * in line mode two taps draw a warning line and a tap on a line hands it to the listener.
 * Lines are kept as fractions (0..1) of the view's width and height.
 */
public class JAGridView extends View {

    public static final int MODE_AREA = 0;
    public static final int MODE_LINE = 1;

    /**
     * How far from a line a tap still counts, in dp; findLine converts it to pixels.
     */
    private static final float LINE_TOUCH_SLOP_DP = 16;

    public interface OnLineListener {
        /** A drawn line was tapped. */
        void onLineClicked(int index);

        /** A new line was asked for while the most lines are drawn. */
        void onLineLimit(int maxLine);
    }

    private final Paint mPaint = new Paint();
    private final Paint mAreaPaint = new Paint();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mColumns = 22;
    private int mRows = 18;
    /**
     * Indexed [row][column], and replaced whole when the grid size changes.
     */
    private boolean[][] mCells = new boolean[mRows][mColumns];
    private int mMode = MODE_AREA;
    /**
     * The value the current swipe writes into every block it crosses.
     */
    private boolean mPaintValue;

    /**
     * Each entry is {x1, y1, x2, y2} in fractions, so lines keep their place when the view is
     * resized.
     */
    private final List<float[]> mLines = new ArrayList<>();
    /**
     * First point of a line that is still waiting for its second tap; null when there is none.
     */
    private PointF mPendingPoint;
    /**
     * A value of 0 or less means no limit on the number of lines.
     */
    private int mMaxLine;
    private OnLineListener mOnLineListener;

    public JAGridView(Context context) {
        this(context, null);
    }

    public JAGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        mPaint.setStrokeWidth(1);
        mAreaPaint.setColor(Color.argb(0x66, 0x2E, 0x8B, 0xFF));
        mLinePaint.setColor(Color.rgb(0xFF, 0x4A, 0x4A));
        mLinePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The number of blocks across and down; the picked blocks are cleared.
     */
    public void setGridSize(int columns, int rows) {
        if (columns <= 0 || rows <= 0) {
            // Non-positive sizes are ignored, and the old grid and its picks stay.
            return;
        }
        mColumns = columns;
        mRows = rows;
        mCells = new boolean[rows][columns];
        invalidate();
    }

    public void setMode(int mode) {
        mMode = mode;
        // Any half-drawn line is dropped, so switching back starts clean.
        mPendingPoint = null;
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    /**
     * The picked blocks: one value a row, bit c set for column c.
     */
    public void setArea(List<Long> rows) {
        for (int r = 0; r < mRows; r++) {
            // A missing list, a short list or a null entry gives an empty row, and bits above the
            // last column are ignored. For example, the list [5] picks columns 0 and 2 of row 0.
            long bits = rows != null && r < rows.size() && rows.get(r) != null ? rows.get(r) : 0;
            for (int c = 0; c < mColumns; c++) {
                mCells[r][c] = (bits & (1L << c)) != 0;
            }
        }
        invalidate();
    }

    public List<Long> getArea() {
        List<Long> rows = new ArrayList<>();
        for (int r = 0; r < mRows; r++) {
            long bits = 0;
            for (int c = 0; c < mColumns; c++) {
                if (mCells[r][c]) {
                    bits |= 1L << c;
                }
            }
            // Always exactly mRows entries, one per row, in the same form setArea reads.
            rows.add(bits);
        }
        return rows;
    }

    public void selectAll() {
        fill(true);
    }

    public void clearArea() {
        fill(false);
    }

    private void fill(boolean value) {
        for (boolean[] row : mCells) {
            java.util.Arrays.fill(row, value);
        }
        invalidate();
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
    }

    public void setOnLineListener(OnLineListener listener) {
        mOnLineListener = listener;
    }

    /**
     * Lines as {x1, y1, x2, y2}, fractions of the view.
     */
    public void setLines(List<float[]> lines) {
        mLines.clear();
        if (lines != null) {
            // The arrays themselves are kept, not copied; getLines likewise returns a new list
            // that holds the same arrays.
            mLines.addAll(lines);
        }
        mPendingPoint = null;
        invalidate();
    }

    public List<float[]> getLines() {
        return new ArrayList<>(mLines);
    }

    public void removeLine(int index) {
        if (index >= 0 && index < mLines.size()) {
            mLines.remove(index);
            invalidate();
        }
    }

    public void clearLines() {
        mLines.clear();
        mPendingPoint = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The block and fraction maths below divide by the view's size.
        if (!isEnabled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        if (mMode == MODE_LINE) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                onLineTap(event.getX() / getWidth(), event.getY() / getHeight());
            }
            // The event is consumed so that the later ACTION_UP arrives.
            return true;
        }
        // Truncating the scaled coordinate gives the block: at width 440 with 22 columns, x = 105
        // maps to 5.25, so block 5.
        int c = (int) (event.getX() * mColumns / getWidth());
        int r = (int) (event.getY() * mRows / getHeight());
        boolean inside = c >= 0 && c < mColumns && r >= 0 && r < mRows;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!inside) {
                    // A gesture that starts outside the grid is not taken, so no later moves from
                    // it arrive.
                    return false;
                }
                // The swipe's value is the opposite of the first block's state.
                mPaintValue = !mCells[r][c];
                // fall through
            case MotionEvent.ACTION_MOVE:
                // Moves outside the grid are skipped, and only blocks that change trigger a
                // redraw.
                if (inside && mCells[r][c] != mPaintValue) {
                    mCells[r][c] = mPaintValue;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    private void onLineTap(float x, float y) {
        int hit = findLine(x, y);
        // A tap on an existing line takes priority over drawing: it drops any half-drawn line and
        // reports the line's index.
        if (hit >= 0) {
            mPendingPoint = null;
            invalidate();
            if (mOnLineListener != null) {
                mOnLineListener.onLineClicked(hit);
            }
            return;
        }
        if (mPendingPoint == null) {
            // The limit is checked only on the first tap, so a line already started can always be
            // finished.
            if (mMaxLine > 0 && mLines.size() >= mMaxLine) {
                if (mOnLineListener != null) {
                    mOnLineListener.onLineLimit(mMaxLine);
                }
                return;
            }
            mPendingPoint = new PointF(x, y);
        } else {
            // The second tap completes the segment from the pending point to the tapped point.
            mLines.add(new float[]{mPendingPoint.x, mPendingPoint.y, x, y});
            mPendingPoint = null;
        }
        invalidate();
    }

    /**
     * The line passing within a finger's width of the point (in fractions), or -1.
     */
    private int findLine(float x, float y) {
        // Works in pixels so the reach is the same in both directions whatever the view's shape.
        float slop = LINE_TOUCH_SLOP_DP * getResources().getDisplayMetrics().density;
        float px = x * getWidth();
        float py = y * getHeight();
        for (int i = 0; i < mLines.size(); i++) {
            float[] l = mLines.get(i);
            float ax = l[0] * getWidth(), ay = l[1] * getHeight();
            float bx = l[2] * getWidth(), by = l[3] * getHeight();
            float dx = bx - ax, dy = by - ay;
            float len2 = dx * dx + dy * dy;
            // t is the tap's projection onto the segment, clamped to 0..1 so the nearest point
            // lies on the segment itself. A zero-length line uses its start point.
            float t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
            float cx = ax + t * dx - px, cy = ay + t * dy - py;
            // Comparing squared distances avoids a square root. For example, at 400 x 300 px and
            // density 2 (slop 32 px), the line (0.1, 0.5)-(0.9, 0.5) runs from 40 to 360 at y =
            // 150. A tap at (200, 170) is 20 px away, so it hits. When lines overlap, the lowest
            // index wins.
            if (cx * cx + cy * cy <= slop * slop) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (mMode == MODE_AREA) {
            for (int r = 0; r < mRows; r++) {
                for (int c = 0; c < mColumns; c++) {
                    if (mCells[r][c]) {
                        // Picked blocks are drawn first, so the grid lines appear on top of them.
                        canvas.drawRect(w * c / mColumns, h * r / mRows, w * (c + 1) / mColumns, h * (r + 1) / mRows, mAreaPaint);
                    }
                }
            }
            // Only the inner lines, 1 to count-1, are drawn; the view's edges are left bare.
            for (int i = 1; i < mColumns; i++) {
                float x = w * i / mColumns;
                canvas.drawLine(x, 0, x, h, mPaint);
            }
            for (int i = 1; i < mRows; i++) {
                float y = h * i / mRows;
                canvas.drawLine(0, y, w, y, mPaint);
            }
        } else {
            for (float[] l : mLines) {
                canvas.drawLine(l[0] * w, l[1] * h, l[2] * w, l[3] * h, mLinePaint);
            }
            if (mPendingPoint != null) {
                // The pending point shows as a dot with a radius of twice the line width.
                canvas.drawCircle(mPendingPoint.x * w, mPendingPoint.y * h, mLinePaint.getStrokeWidth() * 2, mLinePaint);
            }
        }
    }
}
