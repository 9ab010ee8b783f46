/*
 * Draws a grouped date header above each group's first row in a message list and reports which
 * group is at the top. getItemOffsets reserves blank space above header rows, and onDraw paints
 * into that space. The header is a white band holding a pill-shaped date label with the group's
 * message count beside it. The pill width comes from text bounds measured once in the constructor.
 * While drawing, each visible header decides whether its own group or the group before it is
 * current, and passes that group's date and count to the listener.
 */
package com.bravora.modulemain.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.X35MessageItemAdapter;
import com.bravora.modulesrc.SrcStringManager;

/**
 * <p>消息页粘性日期修饰类.</p>
 */

public class AlertMessageStickHeaderDecoration extends RecyclerView.ItemDecoration{

    /** Item头部 */
    private int mItemHeaderHeight;
    /**
     * Vertical inset of the date pill inside the header band, on both top and bottom.
     */
    private int mPadding;
    /**
     * Corner radius of the pill, also added once to its width.
     */
    private int mRadius;
    /** 文本添加内边距 **/
    private int mTextPaddingLeft;
    /** Item头部ViewPaint */
    private Paint mItemHeaderPaint;
    private Paint mDateBgPaint;
    private Paint mDatePaint;
    private Paint mTextPaint;
    /**
     * Bounds of the wider of a sample "11-11" date and the localized "today" label, so one pill
     * width fits either.
     */
    private Rect mTextRect;
    private OnDateChangeListener mDateChangeListener;

    /**
     * dp values are converted once here, so all later drawing uses pixels.
     */
    public AlertMessageStickHeaderDecoration(Context context) {
        mItemHeaderHeight = dp2px(context, 50);
        mTextPaddingLeft = dp2px(context, 15);
        mPadding = dp2px(context, 10);
        mRadius = dp2px(context, 15);
        mItemHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemHeaderPaint.setColor(Color.WHITE);

        mDateBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDateBgPaint.setColor(context.getResources().getColor(R.color.src_c1));

        mDatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDatePaint.setTextSize(DisplayUtil.sp2px(context, 18));
        mDatePaint.setColor(Color.WHITE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(DisplayUtil.sp2px(context, 16));
        mTextPaint.setColor(context.getResources().getColor(R.color.src_text_c2));

        mTextRect = new Rect();
        calculateTextRect(context);
    }

    /**
     * Measures both candidate strings and keeps the wider rectangle in mTextRect. It returns the
     * pill width: text width plus twice the text padding plus the radius. For example, 40 px of
     * text with 30 px padding and a 30 px radius gives 40 + 60 + 30 = 130. The constructor only
     * needs the mTextRect side effect.
     */
    public int calculateTextRect(Context context) {
        Rect todayWidthRect = new Rect();
        String todayTxt = context.getString(SrcStringManager.SRC_MJRefreshHeaderDateTodayText);
        mTextPaint.getTextBounds("11-11", 0, 5, mTextRect);
        mTextPaint.getTextBounds(todayTxt, 0, todayTxt.length(), todayWidthRect);
        mTextRect = todayWidthRect.width() > mTextRect.width() ? todayWidthRect : mTextRect;
        return mTextRect.width() + mTextPaddingLeft * 2 + mRadius;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Nothing is drawn unless the adapter supplies the header, group and count queries.
        if (parent.getAdapter() instanceof X35MessageItemAdapter) {
            X35MessageItemAdapter adapter = (X35MessageItemAdapter) parent.getAdapter();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                int pos = parent.getChildLayoutPosition(view);
                boolean isItemHeader = adapter.isItemHeader(pos);
                int paddingLeft = parent.getPaddingLeft();
                int paddingRight = parent.getWidth() - parent.getPaddingRight();
                String date = adapter.getGroupName(pos);
                String msgNumStr = parent.getContext().getString(SrcStringManager.SRC_messages_Total);
                String messageNum = null;
                // A zero or negative count leaves messageNum null, and then only the date is
                // drawn.
                if (adapter.getMsgNum(pos) > 0) {
                    // 分页后的消息数需要单独计算
                    int msgNum = calculateMsgNumAfterMerge(adapter, pos, adapter.getMsgNum(pos));
                    messageNum = String.format(msgNumStr, msgNum + "");
                }
                // A header that is both adapter position 0 and the first child gets no offset from
                // getItemOffsets, so no band is drawn for it.
                if (isItemHeader && (pos != 0 || i != 0)) {
                    // A header at or above 70 px from the top means its own group has reached the
                    // top. A lower header means the previous row's group is still the current one.
                    if (view.getTop() <= 70) {
                        if (mDateChangeListener != null) {
                            mDateChangeListener.onChange(date, messageNum);
                        }
                    } else if (view.getTop() > 70) {
                        if (mDateChangeListener != null) {
                            int msgNum = calculateMsgNumAfterMerge(adapter, pos - 1, adapter.getMsgNum(pos - 1));
                            mDateChangeListener.onChange(adapter.getGroupName(pos - 1), String.format(msgNumStr, msgNum + ""));
                        }
                    }
                    // 绘制Item头
                    canvas.drawRect(paddingLeft, view.getTop() - mItemHeaderHeight, paddingRight, view.getTop(), mItemHeaderPaint);
                    // Right edge of the pill: text width plus twice (text padding + list padding)
                    // plus the radius.
                    int measureRight = mTextRect.width() + (mTextPaddingLeft + paddingLeft) * 2 + mRadius;
                    // The rounded rectangle rounds all four corners. The plain rectangle drawn
                    // over it ends one radius short of the right edge, so only the right corners
                    // stay rounded.
                    canvas.drawRoundRect(paddingLeft, view.getTop() - mItemHeaderHeight + mPadding, measureRight, view.getTop() - mPadding, mRadius, mRadius, mDateBgPaint);
                    canvas.drawRect(paddingLeft, view.getTop() - mItemHeaderHeight + mPadding, measureRight - mRadius, view.getTop() - mPadding, mDateBgPaint);
                    // 绘制Item头里面的日期文字
                    float textPaddingLeft = paddingLeft + mTextPaddingLeft;
                    // The baseline is the band's middle plus half the text height, which centers
                    // the text roughly. With a 100 px band and 30 px text, it sits 35 px above the
                    // row's top.
                    canvas.drawText(date, textPaddingLeft, view.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2 + mTextRect.height() / 2, mDatePaint);

                    // The count label starts one text padding to the right of the pill.
                    float tvMSgLeft = measureRight + mTextPaddingLeft;
                    if (messageNum != null)
                        canvas.drawText(messageNum, tvMSgLeft, view.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2 + mTextRect.height() / 2, mTextPaint);
                }
            }
        }
    }

    /**
     * Header rows other than position 0 get a top offset of one header height, and that gap is
     * where onDraw paints. With any other adapter, outRect is left as passed in.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() instanceof X35MessageItemAdapter) {
            X35MessageItemAdapter adapter = (X35MessageItemAdapter) parent.getAdapter();
            int pos = parent.getChildLayoutPosition(view);
            // 判断是否为Item头，如果是的话，top的偏移值为Item头的高度
            if (adapter.isItemHeader(pos) && pos != 0) {
                outRect.top = mItemHeaderHeight;
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * Subtracts the count already merged into the first page, but only when it is in the range 0
     * to originalCount - 1. For example, 12 with 5 merged gives 7, while 12 with 12 merged stays
     * 12. A negative position or a null adapter returns the count unchanged.
     */
    private int calculateMsgNumAfterMerge(X35MessageItemAdapter adapter, int position, int originalCount) {
        if (position >= 0 && adapter != null) {
            int firstPageCount = adapter.getFirstPageHasMergeCount(position);
            if (firstPageCount >= 0 && firstPageCount < originalCount) {
                originalCount -= firstPageCount;
            }
        }
        return originalCount;
    }

    /**
     * Rounds to the nearest pixel, so 50 dp at density 3 gives (int) 150.5 = 150.
     */
    private int dp2px(Context mContext, float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * msgNumber is null when the group shown has no positive count.
     */
    public interface OnDateChangeListener {
        void onChange(String date, String msgNumber);
    }

    /**
     * Holds one listener: a new one replaces the old, and null stops the callbacks.
     */
    public void setOnDateChangeListener(OnDateChangeListener listener) {
        mDateChangeListener = listener;
    }
}
