/*
 * Item decoration for a RecyclerView that reserves a gap under each item and draws a colored line
 * in it. The constructors take resource ids for the color and all dimensions. init turns the
 * dimension ids into pixels and builds one Paint whose stroke width equals the divider height.
 * getItemOffsets sets the space below every item, and onDraw walks the currently attached
 * children, optionally skipping the first and last, and draws one line under each.
 */
package com.bradelor.moduleperson.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;

/**
 * 通用的列表间隔器
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * This is a dimension resource id, not a pixel value; init converts it with
     * getDimensionPixelSize.
     */
    private static final int DIMEN_DEFAULT_DIVIDER_HEIGHT = R.dimen.common_utils_divider_height;
    private Context mContext;
    private int  mColorId;
    private int mDividerHeight;
    private int mPaddingTop;
    private int mPaddingBottom;
    private int mPaddingLeft;
    private int mPaddingRight;
    private Paint mPaint;
    private boolean mIgnoreFirst;
    private boolean mIgnoreLast;

    public CommonItemDecoration(Context context, int color, boolean ignoreFirst, boolean ignoreLast){
        this.mIgnoreFirst = ignoreFirst;
        this.mIgnoreLast = ignoreLast;
        mContext = context;
        // Uses zero padding on all sides and the default divider height.
        init(context, color, DIMEN_DEFAULT_DIVIDER_HEIGHT, R.dimen.padding_0, R.dimen.padding_0,
                R.dimen.padding_0, R.dimen.padding_0);
    }

    /**
     * ignoreLast stays false, so the last visible item still gets a line.
     */
    public CommonItemDecoration(Context context, int color, boolean ignoreFirst){
        this.mIgnoreFirst = ignoreFirst;
        mContext = context;
        init(context, color, DIMEN_DEFAULT_DIVIDER_HEIGHT, R.dimen.padding_0, R.dimen.padding_0,
                R.dimen.padding_0, R.dimen.padding_0);
    }

    /**
     * The int arguments are dimension resource ids, and top and bottom padding are zero.
     */
    public CommonItemDecoration(Context context, int color, int height, int left, int right){
        init(context, color, height, left, R.dimen.padding_0, right, R.dimen.padding_0);
    }


    public CommonItemDecoration(Context context, int color, int height, int left, int top, int right, int bottom){
        init(context, color, height, left, top, right, bottom);
    }

    private void init(Context context,  int color, int height, int left, int top, int right, int bottom){
        mContext = context;
        mColorId = color;
        mDividerHeight = context.getResources().getDimensionPixelSize(height);
        mPaddingLeft = context.getResources().getDimensionPixelSize(left);
        mPaddingTop = context.getResources().getDimensionPixelSize(top);
        mPaddingRight = context.getResources().getDimensionPixelSize(right);
        mPaddingBottom = context.getResources().getDimensionPixelSize(bottom);

        mPaint = new Paint();
        // mColorId is a color resource id resolved here, not an ARGB value.
        mPaint.setColor(context.getResources().getColor(mColorId));
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mDividerHeight);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set. For example, a 2 px divider with 4 px top padding
        // reserves 6 px below every item, including the first and last, whatever the ignore flags
        // say.
        outRect.bottom = mDividerHeight + mPaddingTop;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int total = parent.getChildCount();
        float left;
        float right = parent.getRight() - parent.getPaddingRight() - mPaddingRight;
        // Indices refer to attached children, not adapter positions. With 5 children and both
        // flags set, lines are drawn under children 1 to 3.
        int start = this.mIgnoreFirst ? 1 : 0;
        int end = this.mIgnoreLast ? total - 1: total;
        for (int i=start; i<end; i++){
            View child = parent.getChildAt(i);
            // The last attached child's line starts at x 0 instead of the padded left edge.
            left = i == (total-1) ? 0 : parent.getPaddingLeft() + mPaddingLeft;
            float top = child.getBottom() + mPaddingTop;
            float bottom = top + mDividerHeight;
            canvas.drawLine(left, top, right, bottom, mPaint);
        }
    }

    private int px2dp(float pxValue){
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Adding 0.5 before truncating rounds the result. At density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
