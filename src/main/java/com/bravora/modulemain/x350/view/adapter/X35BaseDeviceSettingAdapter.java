/*
 * Sets the background and margins of each bound row in a multi-type settings list that is split
 * into groups. convert sends each row through setItemBackground, which switches on the view type.
 * Image-title rows (type 8) that have a color get a shape picked from their neighbours. Rows of
 * types 0 and 2–5 get one shared middle background, and types 1, 6 and 7 get a top or bottom gap.
 * The two gap sizes are computed in onAttachedToRecyclerView and read during binding, so they are
 * zero until the adapter is attached.
 */
package com.bravora.modulemain.x350.view.adapter;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.adapter.quick.BaseMultiItemQuickAdapter;
import com.bravora.commonutils.adapter.quick.BaseViewHolder;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;

import java.util.List;

/**
 * 用于 设备设置列表 显示的适配器
 */

public class X35BaseDeviceSettingAdapter extends BaseMultiItemQuickAdapter<X35SettingItem, BaseViewHolder> {

    /**
     * Gap in pixels for the row at list position 0 (above it for types 1 and 6, below it for type
     * 7); 0 until attached.
     */
    private int firstSectionTop;
    /**
     * Gap in pixels for every other row of types 1, 6 and 7; 0 until attached.
     */
    private int otherSectionTop;

    public X35BaseDeviceSettingAdapter() {
        this(null);
    }

    public X35BaseDeviceSettingAdapter(List<X35SettingItem> data) {
        super(data);
    }

    /**
     * 计算分组之间的留白：列表第一个分组使用较小的间距，其余分组使用较大的间距
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // dp values become pixels through the display density and are truncated by the int cast:
        // at density 2.75, 8dp becomes 22px and 20dp becomes 55px.
        super.onAttachedToRecyclerView(recyclerView);

        /*第一个分组上方的间距*/
        firstSectionTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                mContext.getResources().getDisplayMetrics());

        /*其余分组上方的间距*/
        otherSectionTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    protected void convert(BaseViewHolder helper, X35SettingItem item) {
        // Both subclasses here call super.convert before their own binding, so the background
        // chosen below is already set when they run.
        setItemBackground(helper, item);
    }

    /**
     * 设置 Adapter Item 的布局背景
     * 当 Item Layout 为 Image 时 背景根据是否是第一个与最后一个进行设置 圆角与带尖角背景
     */
    protected void setItemBackground(BaseViewHolder helper, X35SettingItem item) {
        // curPosition may be -1; the neighbour lookups below turn -1 into no neighbour at all.
        int curPosition = getHolderPosition(helper);
        ShapeDrawable topShapeDrawable, bottomShapeDrawable, roundShapeDrawable, angleShapeDrawable;

        int backgroundColor;
        X35SettingItem preItem, nextItem;
        int preIndex, nextIndex;
        // Type 8 is the image-title row, 0 and 2–5 are plain rows, 1 is the section layout, 6 is
        // the link-text layout and 7 puts its gap below the row; any other type is left untouched.
        switch (helper.getItemViewType()) {
            case 8:
                // -1 means no color; then the break inside this block is not reached and control
                // falls through into the plain-row cases, giving the middle background.
                if (item.getImgItemBgColor() != -1) {
                    /*根据设置不同的布局的颜色*/
                    backgroundColor = mContext.getResources().getColor(item.getImgItemBgColor());

                    // Each call builds new drawables, so no two rows share one drawable instance.
                    topShapeDrawable = getTopShapeDrawable(backgroundColor);
                    bottomShapeDrawable = getBottomShapeDrawable(backgroundColor);
                    roundShapeDrawable = getRoundShapeDrawable(backgroundColor);
                    angleShapeDrawable = getAngleShapeDrawable(backgroundColor);

                    /*根据不同的位置调用不同的背景图来显示*/
                    preIndex = curPosition == -1 ? -1 : curPosition - 1;
                    nextIndex = curPosition == -1 ? -1 : curPosition + 1;
                    // Out-of-range neighbours become null, and isItemExcludeBackground(null) is
                    // false, which is why the checks below also test position 0 and nextIndex ==
                    // size directly.
                    preItem = preIndex < 0 ? null : getData().get(preIndex);
                    nextItem = nextIndex == -1 || nextIndex >= getData().size() ? null : getData().get(nextIndex);

                    // A row starts a group when it is first or follows a type 1 or 6 row, and ends
                    // one when it is last or precedes one. Example: in [section, img, img,
                    // section] the first img gets the top shape, the second the bottom shape; a
                    // lone img between sections gets all four corners rounded.
                    if (curPosition == 0 || isItemExcludeBackground(preItem)) {
                        if (nextIndex == getData().size() || isItemExcludeBackground(nextItem)) {
                            helper.itemView.setBackground(roundShapeDrawable);
                        } else {
                            helper.itemView.setBackground(topShapeDrawable);
                        }

                    } else {
                        // A row inside a group keeps square corners unless it ends the group. With
                        // curPosition -1 both neighbours are null, so this branch gives the angle
                        // shape.
                        if (nextIndex == getData().size() || isItemExcludeBackground(nextItem)) {
                            helper.itemView.setBackground(bottomShapeDrawable);
                        } else {
                            helper.itemView.setBackground(angleShapeDrawable);
                        }
                    }
                    break;
                }

            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
                preIndex = curPosition == -1 ? -1 : curPosition - 1;
                nextIndex = curPosition == -1 ? -1 : curPosition + 1;
                preItem = preIndex < 0 ? null : getData().get(preIndex);
                nextItem = nextIndex == -1 || nextIndex >= getData().size() ? null : getData().get(nextIndex);
                // Every row of these types gets the same middle drawable, whatever its neighbours
                // are.
                helper.itemView.setBackgroundResource(R.drawable.x35_dev_setting_item_middle_bg);

                break;

            case 1:
            case 6:
                /*这里是设置分割条的布局距离*/
                helper.itemView.setBackground(null);
                // The row's current params are edited in place and then set back.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

                // The smaller gap applies only when position plus header count is 0; for example,
                // position 0 with one header view gives 1, so that row gets otherSectionTop.
                if (curPosition + getHeaderLayoutCount() == 0) {
                    params.topMargin = firstSectionTop;

                } else {
                    params.topMargin = otherSectionTop;
                }

                // Setting the params again requests a new layout so the changed margin takes
                // effect.
                helper.itemView.setLayoutParams(params);
                break;

            case 7:
                /*将分割条放在底部所需要进行的改变*/
                helper.itemView.setBackgroundResource(R.drawable.x35_dev_setting_item_middle_bg);
                // Type 7 keeps the middle background and puts the gap under the row instead of
                // above it.
                params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

                // Same first-row test as types 1 and 6, applied to the bottom margin.
                if (curPosition + getHeaderLayoutCount() == 0) {
                    params.bottomMargin = firstSectionTop;

                } else {
                    params.bottomMargin = otherSectionTop;
                }

                helper.itemView.setLayoutParams(params);
                break;
        }

    }

    /**
     * 判断 Item 是否不参与背景绘制
     */
    protected boolean isItemExcludeBackground(X35SettingItem item) {
        // Type 1 and 6 rows separate groups. A null item returns false, so a missing neighbour
        // never ends a group on its own.
        return item != null && (item.getItemType() == 1
                || item.getItemType() == 6);
    }

    /**
     * 返回一个矩形上圆角背景
     * @param color 背景颜色
     */
    protected ShapeDrawable getTopShapeDrawable(int color) {
        /*这个设定是用来将给定的那部分尖角变圆，其中后面的8个参数，前面四个表示左上右上，
        后面四个表示右下左下，每个参数表示X轴和Y轴的半径*/
        float radius = DisplayUtil.dip2px(mContext, 6);
        float[] outerR = new float[] {
                radius, radius, radius, radius, 0, 0, 0, 0
        };

        ShapeDrawable topShapeDrawable = getShapeDrawable(outerR, color);

        return topShapeDrawable;
    }

    /**
     * 返回一个矩形下圆角背景
     * @param color 背景颜色
     */
    protected ShapeDrawable getBottomShapeDrawable(int color) {
        /**
         * 分别对应左上，右上，右下，左下
         */
        float radius = DisplayUtil.dip2px(mContext, 6);
        float[] outerR = new float[] {
                0, 0, 0, 0, radius, radius, radius, radius
        };
        return getShapeDrawable(outerR, color);
    }

    /**
     * 返回一个矩形四角圆角背景
     * @param color 背景颜色
     */
    protected ShapeDrawable getRoundShapeDrawable(int color) {
        /**
         * 分别对应左上，右上，右下，左下
         */
        float radius = DisplayUtil.dip2px(mContext, 6);
        float[] outerR = new float[] {
                radius, radius, radius, radius, radius, radius, radius, radius
        };
        return getShapeDrawable(outerR, color);
    }

    /**
     * 返回一个矩形带尖角背景
     * @param color 背景颜色
     */
    protected ShapeDrawable getAngleShapeDrawable(int color) {
        // Plain rectangle with square corners for rows inside a group, padded the same as the
        // rounded shapes.
        ShapeDrawable angleDrawable = new ShapeDrawable();
        RectShape rectShape = new RectShape();
        angleDrawable.setShape(rectShape);
        angleDrawable.getPaint().setColor(color);
        int padding = (int)DisplayUtil.dip2px(mContext, 30);
        // As a view background this padding is applied to the row: 30dp top and bottom, none at
        // the sides.
        angleDrawable.setPadding(0, padding, 0, padding);
        return angleDrawable;
    }

    /**
     * 获取 ShapeDrawable
     * @param outerR 要变尖角或者圆角的边
     * @param color 绘制的颜色
     */
    protected ShapeDrawable getShapeDrawable(float[] outerR, int color) {
        ShapeDrawable angleDrawable = new ShapeDrawable();
        // Null inset and inner radii give a filled rounded rectangle; outerR needs eight values,
        // one x/y radius pair per corner.
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        angleDrawable.setShape(roundRectShape);
        angleDrawable.getPaint().setColor(color);
        int padding = (int)DisplayUtil.dip2px(mContext, 30);
        angleDrawable.setPadding(0, padding, 0, padding);
        return angleDrawable;
    }

}
