/*
 * Reserves space for, and draws, group headers over a RecyclerView grid. A Callback gives each
 * adapter position a code that marks its column and whether it starts a group, plus a date label,
 * an optional size label and whether it sits in its group's last row. getItemOffsets turns that
 * code into left, top and right offsets, with header room above group starts. onDrawOver paints
 * one header pinned to the top for the first visible child, and one above every other visible
 * child whose code is 0, each through drawHeaderRect. The five-argument constructor can turn on a
 * card style, which doubles the header height and adds separator lines and today/yesterday labels.
 */
package com.bradelor.moduleperson.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration{

    private Context mContext;
    private Callback mCallback;
    private TextPaint mTextPaint;
    private Paint mPaint;
    /**
     * Created only by the card-style constructor, and drawn only when mIsNewStyle is true, which
     * the three-argument constructor never sets.
     */
    private Paint mLinerPaint;
    /**
     * Column count that getItemOffsets divides the item padding by.
     */
    private int spanCount;

    private float mTextSize;
    /**
     * Read once, after the text size is set; drawHeaderRect relies on these values to centre text
     * vertically.
     */
    private Paint.FontMetrics mFontMetrics;
    private float mTextOffsetX;//绘制时的文字偏移量

    private boolean mIsNewStyle;//是否是卡片式
    /**
     * Header height in pixels; the card-style constructor doubles it, and card-style layout then
     * uses half of it.
     */
    private int mHeaderHeight;//标头
    /**
     * Set only by the card-style constructor; shifts the top of non-sticky headers and their
     * separator lines downward.
     */
    private int mHeaderTopPaddingHeight;
    private int mItemPadding;
    private final static int COL_TEXT = R.color.src_text_c1;
    private final static int COL_BG = R.color.src_c8;
    private final static int DIMEN_TEXT_SIZE = R.dimen.resource_title_size;
    private final static int DIMEN_HEADER_HEIGHT = R.dimen.resource_header_height;
    private final static int DIMEN_ITEM_PADDING = R.dimen.resource_item_padding;
    private final static int DIMEN_TITLE_PADDING = R.dimen.resource_title_padding;
    private final static int NEW_STYLE_DIMEN_ITEM_PADDING = R.dimen.goods_list_item_padding_bottom;
    private final static int NEW_STYLE_DIMEN_ITEM_TOP_PADDING = R.dimen.cloud_item_margin_top;


    /**
     * Classic style: text and background colours come from resources, and the card-style fields
     * stay at their defaults.
     */
    public StickyHeaderItemDecoration(Context context, int spanCount, Callback callback) {
        mHeaderHeight = context.getResources().getDimensionPixelSize(DIMEN_HEADER_HEIGHT);
        mItemPadding = context.getResources().getDimensionPixelSize(DIMEN_ITEM_PADDING);
        mTextOffsetX = context.getResources().getDimensionPixelOffset(DIMEN_TITLE_PADDING);

        mContext = context;
        this.spanCount = spanCount;
        mCallback = callback;

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mContext.getResources().getColor(COL_TEXT));
        mTextSize = mContext.getResources().getDimensionPixelSize(DIMEN_TEXT_SIZE);
        mTextPaint.setTextSize(mTextSize);
        // Must come after setTextSize, or the metrics would describe the default text size.
        mFontMetrics = mTextPaint.getFontMetrics();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(mContext.getResources().getColor(COL_BG));
    }

    public StickyHeaderItemDecoration(Context context, int color, int spanCount, Callback callback, boolean isNewStyle) {
        mHeaderHeight = context.getResources().getDimensionPixelSize(DIMEN_HEADER_HEIGHT);
        // In card style the header is twice the resource height, so later uses of mHeaderHeight /
        // 2 give back the resource height.
        mHeaderHeight = isNewStyle ? mHeaderHeight * 2 : mHeaderHeight;
        mHeaderTopPaddingHeight = context.getResources().getDimensionPixelSize(NEW_STYLE_DIMEN_ITEM_TOP_PADDING);
        mItemPadding = context.getResources().getDimensionPixelSize(isNewStyle ? NEW_STYLE_DIMEN_ITEM_PADDING : DIMEN_ITEM_PADDING);
        mTextOffsetX = context.getResources().getDimensionPixelOffset(DIMEN_TITLE_PADDING);

        mContext = context;
        this.spanCount = spanCount;
        mCallback = callback;

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mContext.getResources().getColor(COL_TEXT));
        mTextSize = mContext.getResources().getDimensionPixelSize(DIMEN_TEXT_SIZE);
        mTextPaint.setTextSize(mTextSize);
        mFontMetrics = mTextPaint.getFontMetrics();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Background colour comes from the caller here, not from a resource.
        mPaint.setColor(color);

        mLinerPaint = new Paint();
        mLinerPaint.setColor(context.getResources().getColor(R.color.src_line_c9));
        mLinerPaint.setAntiAlias(true);
        mLinerPaint.setStrokeWidth(5);

        mIsNewStyle = isNewStyle;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (mCallback != null) {
            int position = parent.getChildAdapterPosition(view);

            int left = 0;
            int right = 0;
            int top = 0;
            int bottom = 0;

            // With padding 12 and 3 columns: totalSpace 48, columnSpacing 12, columnWidth 16 - 12
            // = 4, so columnSpacing always equals mItemPadding and columnWidth equals mItemPadding
            // / spanCount.
            float totalSpace = mItemPadding * (spanCount + 1);
            float columnSpacing = totalSpace / (spanCount + 1);
            float columnWidth = totalSpace / spanCount - columnSpacing;

            // Codes below 10 (0 starts a group) take header room only for code 0; in the example
            // left is 3 * 4 = 12 and right rounds 4.5 down to 4.
            if (mCallback.getPosCode(position) < 10) {
                top = mCallback.getPosCode(position) == 0 ? mHeaderHeight : mItemPadding;
                left = (int) (spanCount * columnWidth);
                right = (int) (columnWidth + 0.5f);
            } else {
                // Only codes 11 to 19 get header room here; 10 and codes of 20 or more get plain
                // padding.
                top = mCallback.getPosCode(position) > 10 && mCallback.getPosCode(position) < 20 ? mHeaderHeight : mItemPadding;

                // The last digit picks the column; in the example code 12 gives left 4 * (4 - 2) =
                // 8 and right 12 - 8 = 4, and code 13 gives left 4 and right 8.
                left = (int) (columnWidth * (spanCount + 1 - mCallback.getPosCode(position) % 10));
                right = (int) (columnSpacing) - left;
            }

            //这是适配新的卡片式UI额外做的调整
            if (mIsNewStyle && (position == 0 || (position < spanCount && mCallback.getPosCode(position) > 10 && mCallback.getPosCode(position) < 20))) {
                // Card style: items in the first row of the list that get header room use the
                // resource header height plus padding as their top offset.
                top = mItemPadding + mHeaderHeight / 2;
            }
            // Bottom is never offset; the next row's top offset supplies the vertical gap.
            outRect.set(left, top, right, bottom);
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (mCallback != null) {
            int count = parent.getChildCount();
            for (int layoutPos = 0; layoutPos < count; layoutPos++) {
                View view = parent.getChildAt(layoutPos);

                // adapter position
                int position = parent.getChildAdapterPosition(view);
                // Skips children that have no adapter position, where the Callback could not be
                // asked.
                if (position < 0) continue;

                // The first attached child gets the pinned header whatever its code, so the
                // current group's label stays on screen.
                if (layoutPos == 0) {
                    // l holds the header's top edge and t its bottom edge.
                    int l = parent.getPaddingTop();
                    int t = l + mHeaderHeight;

                    String date = mCallback.getDate(position);
                    if (mIsNewStyle) {
                        // Card style makes the pinned header as tall as the card-style top offset
                        // computed in getItemOffsets.
                        t = l + mHeaderHeight / 2 + mItemPadding;

                        // A result of 0 from getDateBetweenTodayV2 swaps the date for the
                        // localized "today" string, and a result of 1 for "yesterday".
                        if (DateUtil.getDateBetweenTodayV2(date) == 0) {
                            date = mContext.getResources().getString(SrcStringManager.SRC_person_alarm_selct_time_today);
                        }
                        if (DateUtil.getDateBetweenTodayV2(date) == 1) {
                            date = mContext.getResources().getString(SrcStringManager.SRC_me_yesterday);
                        }
                    }

                    // Once the group's last row scrolls above the header's bottom, the header
                    // moves up with it: with height 40 and view bottom 25, it spans -15 to 25.
                    if (mCallback.isLastRow(position)){
                        if (view.getBottom() <= mHeaderHeight) {
                            t = view.getBottom();
                            l = t - mHeaderHeight;
                        }
                    }
                    drawHeaderRect(c, date, 0, l, parent.getWidth(), t);

                    String size = mCallback.getResourseSize(position);
                    // The size label is right-aligned but never starts before the date's end.
                    if (!mIsNewStyle && (size != null) && !size.isEmpty()) {//新版UI不需要展示大小，而且如果有大小展示的话需要修改逻辑
                        int dateleft = (int) (mTextPaint.measureText(date) + 2 * mTextOffsetX);
                        int sizeWidth = (int) mTextPaint.measureText(size);
                        // With width 1000, offset 16 and size width 80, sizeleft is 888; a date
                        // 900 wide makes dateleft 932, so sizeleft becomes 932.
                        int sizeleft = parent.getWidth() - (int) mTextOffsetX * 2 - sizeWidth;
                        sizeleft = sizeleft > dateleft ? sizeleft : dateleft;
                        drawHeaderRect(c, size, sizeleft, l, sizeleft + sizeWidth + (int) (2 * mTextOffsetX), t);
                    }

                    if (mIsNewStyle) {
                        // Card style draws a separator line along the top edge of the canvas.
                        c.drawLine(0, 0, parent.getWidth(), 0, mLinerPaint);
                    }

                } else if (mCallback.getPosCode(position) == 0) {
                    // A non-first group start has its header drawn in the gap above it, which
                    // getItemOffsets reserved.
                    int t = view.getTop();
                    int l = t - mHeaderHeight;

                    String date = mCallback.getDate(position);
                    if (mIsNewStyle) {
                        if (DateUtil.getDateBetweenTodayV2(date) == 0) {
                            date = mContext.getResources().getString(SrcStringManager.SRC_person_alarm_selct_time_today);
                        }
                        if (DateUtil.getDateBetweenTodayV2(date) == 1) {
                            date = mContext.getResources().getString(SrcStringManager.SRC_me_yesterday);
                        }

                        // In card style the header top and its separator line move down by the
                        // extra top padding.
                        l += mHeaderTopPaddingHeight;
                        c.drawLine(0, l, parent.getWidth(), l, mLinerPaint);
                    }

                    drawHeaderRect(c, date, 0, l, parent.getWidth(), t);
                }
            }
        }
    }


    /*绘制标头矩形以及文字*/
    private void drawHeaderRect(@NonNull Canvas c, String text, int l, int t, int r, int b) {
        c.drawRect(l, t, r, b, mPaint);
        // Centres the text vertically: with t 0, b 40, metrics top -20 and bottom 5, the baseline
        // is (40 - 5 + 20) / 2 = 27.5.
        float baseY = (t + b - mFontMetrics.bottom - mFontMetrics.top) / 2;

        /*获取字符串是否为RTL类型*/
        int dir = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        // Direction comes from the default locale, not from the RecyclerView's layout direction.
        if (dir == View.LAYOUT_DIRECTION_LTR)
            c.drawText(text, l + mTextOffsetX, baseY, mTextPaint);
        else {
            // In right-to-left locales the text is measured so its right edge sits mTextOffsetX
            // inside r.
            Rect bounds = new Rect();
            mTextPaint.getTextBounds(text, 0, text.length(), bounds);
            c.drawText(text, r - mTextOffsetX - bounds.width(), baseY, mTextPaint);
        }
    }

    /*Judgement Function*/
    public interface Callback {
        /*获取该Item的类型code*/
        int getPosCode(int pos);

        /*根据position获取其所在category的名称*/
        String getDate(int pos);

        /*获取该Item对应资源尺寸的大小*/
        String getResourseSize(int pos);

        /*是否是最近一行*/
        boolean isLastRow(int pos);
    }

}
