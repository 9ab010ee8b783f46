/*
 * Shows a row of function buttons in a RecyclerView, each described by a FunctionViewInfo, and
 * reports clicks and touches to an optional FunctionViewStateListener. One layout, chosen by
 * setViewType, serves the whole adapter, while each item's key acts as its view type. Key 0 marks
 * an empty slot, and mEmptyCount keeps the count of those slots. When auto layout is on, binding
 * resizes item widths or margins from the parent width set by setAutoLayout or
 * setSameMarginLayout. setData does not notify, so callers must call notifyDataSetChanged
 * afterwards, and that call is also what refreshes the empty count.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bravora.commonutils.pojo.Size;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.commonutils.utils.VibrateUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.FunctionViewInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class DisplayFunctionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NORMAL = 0;

    /**
     * Values accepted by setViewType; they pick the inflated layout in onCreateViewHolder and are
     * separate from the per-item view type returned by getItemViewType.
     */
    @IntDef({TYPE_NORMAL, TYPE_USUAL, TYPE_MINOR, TYPE_NORMAL_LAND, TYPE_SMALL, TYPE_USUAL_X35, TYPE_MORE_X35, TYPE_LAND_X35})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }

    public static final int TYPE_USUAL = 1;

    public static final int TYPE_MINOR = 2;

    public static final int TYPE_NORMAL_LAND = 3;

    public static final int TYPE_SMALL = 4;

    public static final int TYPE_USUAL_X35 = 5;

    public static final int TYPE_MORE_X35 = 6;

    public static final int TYPE_LAND_X35 = 7;


    /**
     * Optional; when null, every click counts as a status change and no touch is consumed by a
     * callback.
     */
    private FunctionViewStateListener mFunctionViewStateListener;

    /**
     * Held by reference as passed to setData; while null the adapter reports no items.
     */
    private List<FunctionViewInfo> mData;

    private Context mContext;

    /**
     * 控件布局相关变量，用于自适应布局
     */
    private boolean mEnableAutoLayout = true;
    /**
     * One of the LAYOUT_* values; any value other than same-margin or average falls to the fit
     * branch in handleViewLayout.
     */
    private int mLayoutMode;
    /**
     * Width in pixels used by the layout math; zero or less skips all resizing in
     * handleViewLayout.
     */
    private int mParentWidth;
    /**
     * Set by setViewType and read by onCreateViewHolder, onBindViewHolder and the click handler.
     */
    private int mViewType;
    //View默认宽高
    private Size mDefaultItemSize;
    //空数据个数
    private int mEmptyCount;

    //不满铺布局
    public static final int LAYOUT_FIT_ITEM = 0;
    //全平均布局
    public static final int LAYOUT_AVERAGE_ITEM = 1;
    //等边距布局
    public static final int LAYOUT_SAME_MARGIN_ITEM = 2;


    public DisplayFunctionRecyclerAdapter(Context context) {
        mContext = context;
        // The empty (key 0) count is recomputed only on a full data-set change; item-range
        // notifications leave it stale, and the fit mode in handleViewLayout divides by it.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                mEmptyCount = 0;
                if (mData != null && !mData.isEmpty()) {
                    for (FunctionViewInfo info : mData) {
                        if (info.getKey() == 0) {
                            mEmptyCount++;
                        }
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int res_ID;
        // Switches on the adapter-wide mViewType rather than the viewType argument, so every
        // holder gets the same layout; unknown values fall back to the normal layout.
        switch (mViewType) {
            case TYPE_USUAL:
                res_ID = R.layout.main_item_display_uaual_funcition_control_layout;
                break;

            case TYPE_MINOR:
                res_ID = R.layout.main_item_display_minor_funcition_control_layout;
                break;

            case TYPE_NORMAL_LAND:
                res_ID = R.layout.main_item_display_funcition_control_land_layout;
                break;

            case TYPE_SMALL:
                res_ID = R.layout.main_item_display_small_funcition_control_layout;
                break;

            case TYPE_USUAL_X35:
                res_ID = R.layout.main_item_display_uaual_funcition_control_layout_x35;
                break;

            case TYPE_MORE_X35:
                res_ID = R.layout.main_item_display_more_funcition_control_layout_x35;
                break;

            case TYPE_LAND_X35:
                res_ID = R.layout.main_item_display_funcition_control_land_layout_x35;
                break;

            case TYPE_NORMAL:
            default:
                res_ID = R.layout.main_item_display_funcition_control_layout;
                break;
        }

        View view = LayoutInflater.from(mContext).inflate(res_ID, parent, false);
        return new FuncControlViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FuncControlViewHolder funcControlViewHolder = (FuncControlViewHolder) holder;

        // Sizing runs before the content is filled in and uses the holder's view type, which is
        // the item's key.
        if (mEnableAutoLayout) {
            handleViewLayout(funcControlViewHolder.rootView, funcControlViewHolder.getItemViewType(), position);
        }

        final FunctionViewInfo viewInfo = mData.get(position);

        //控制图片和文字的状态
        funcControlViewHolder.itemFuncIv.setAlpha(viewInfo.isEnabled() ? 1f : 0.3f);
        funcControlViewHolder.itemFuncTv.setAlpha(viewInfo.isEnabled() ? 1f : 0.3f);

        if (viewInfo.getMaxLines() > 0) {
            funcControlViewHolder.itemFuncTv.setMaxLines(viewInfo.getMaxLines());
            funcControlViewHolder.itemFuncTv.setEllipsize(TextUtils.TruncateAt.END);
        }


        // Touch enablement decides whether the container reacts at all; in TYPE_SMALL this is
        // overridden so that only enabled items react.
        if (viewInfo.isTouchEnable()) {
            funcControlViewHolder.itemFuncLl.setEnabled(true);
        } else {
            funcControlViewHolder.itemFuncLl.setEnabled(false);
        }
        if (mViewType == TYPE_SMALL) {
            funcControlViewHolder.itemFuncLl.setEnabled(viewInfo.isEnabled());
        }

        if (viewInfo.getCurrentImageResId() == 0) {
            //没有图标时让图标区域空余出来
            funcControlViewHolder.itemFuncIv.setVisibility(View.INVISIBLE);
        } else {
            funcControlViewHolder.itemFuncIv.setVisibility(View.VISIBLE);
            funcControlViewHolder.itemFuncIv.setImageResource(viewInfo.getCurrentImageResId());
            // Items whose size is 1 get 8dp of top padding, converted to pixels, on the icon; all
            // others get none.
            funcControlViewHolder.itemFuncIv.setPadding(0, viewInfo.getSize() == 1 ? (int) DisplayUtil.dip2px(mContext, 8) : 0, 0, 0);
        }

        if (viewInfo.getCurrentContentResId() == 0) {
            // Without text, hideContent collapses the label (GONE) so it takes no space; otherwise
            // the label stays INVISIBLE and keeps its space.
            funcControlViewHolder.itemFuncTv.setVisibility(viewInfo.isHideContent() ? View.GONE : View.INVISIBLE);
        } else {
            funcControlViewHolder.itemFuncTv.setVisibility(View.VISIBLE);
            // A string takes priority over the resource text, but the resource id must still be
            // non-zero for the label to show at all.
            if (viewInfo.getCurrentContentStr() != null) {
                funcControlViewHolder.itemFuncTv.setText(viewInfo.getCurrentContentStr());
            } else {
                funcControlViewHolder.itemFuncTv.setText(viewInfo.getCurrentContentResId());
            }
            if (viewInfo.getCurrentContentColorResId() != 0) {
                funcControlViewHolder.itemFuncTv.setTextColor(mContext.getResources().getColor(viewInfo.getCurrentContentColorResId()));
            }
        }


        // Special-status items look dimmed yet stay clickable, and onItemTouch also lets them past
        // its disabled check.
        if (viewInfo.isSpecialStatus()) {
            funcControlViewHolder.itemFuncIv.setAlpha(0.3F);
            funcControlViewHolder.itemFuncTv.setAlpha(0.3f);
            funcControlViewHolder.itemFuncLl.setEnabled(true);
            funcControlViewHolder.itemFuncLl.setOnClickListener(funcControlViewHolder::onItemClicked);
        }
        //如果ImageView和TextView都是不显示的，说明Item不显示
        if (viewInfo.getCurrentContentResId() == 0 && viewInfo.getCurrentImageResId() == 0) {
            funcControlViewHolder.itemFuncLl.setOnClickListener(null);
        } else if (!funcControlViewHolder.itemFuncLl.hasOnClickListeners()) {
            funcControlViewHolder.itemFuncLl.setOnClickListener(funcControlViewHolder::onItemClicked);
        }


        // The listener clears the animation from the data object when it ends, so a later rebind
        // of the same item does not start it again.
        if (viewInfo.getAnimation() != null) {
            viewInfo.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewInfo.setAnimation(null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            funcControlViewHolder.itemFuncIv.startAnimation(viewInfo.getAnimation());
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the item's key as its view type, so empty (key 0) items are type 0, the only type
        // the fit mode resizes.
        return mData == null ? 0 : mData.get(position).getKey();
    }


    @SuppressWarnings("all")
    private void handleViewLayout(View view, int viewType, int position) {
        //根据传入的View计算其默认宽高
        if (mDefaultItemSize == null) {
            view.measure(0, 0);
            mDefaultItemSize = new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        if (mParentWidth <= 0) return;

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

        // Example: with a 1080px parent, 5 items and 28dp converting to 84px, the start margin is
        // (1080 - 420) / 6 = 110px, giving equal gaps around five 28dp slots.
        if (mLayoutMode == LAYOUT_SAME_MARGIN_ITEM) {//等margin
            lp.setMarginStart((mParentWidth - (int) (getItemCount() * DisplayUtil.dip2px(mContext, 28f))) / (getItemCount() + 1));

        } else if (mLayoutMode == LAYOUT_AVERAGE_ITEM) {//全平均

            // Example: a 1080px parent over 4 items gives each item 270px.
            lp.width = mParentWidth / getItemCount();

        } else {
            //如果是适应布局，则判断是否有空，total除去空个数如果不等于宽度，则计算平均
            if (viewType != 0) return;

            // Example: a 1080px parent, a 200px default width and 5 items, 2 of them empty, give
            // (1080 - 200 * 3) / 2 = 240px per empty item. With no empty items the divisor becomes
            // 1, so nothing is divided by zero.
            lp.width = (mParentWidth - mDefaultItemSize.getWidth() * (getItemCount() - mEmptyCount)) / (mEmptyCount == 0 ? 1 : mEmptyCount);
        }

        view.setLayoutParams(lp);
    }

    /**
     * 设置等边距布局
     *
     * @param type              布局模式
     * @param recyclerViewWidth 父控件宽度
     */
    public void setSameMarginLayout(int type, int recyclerViewWidth) {
        mLayoutMode = type;
        mParentWidth = recyclerViewWidth;
    }

    /**
     * 设置为自动布局
     */
    public void setAutoLayout(int type, int recyclerViewWidth) {
        mLayoutMode = type;
        this.mParentWidth = recyclerViewWidth;
        this.mEnableAutoLayout = true;
    }

    /**
     * 设置关闭自动布局
     */
    public void enableAutoLayout(boolean enable) {
        // When false, onBindViewHolder leaves item sizes and margins untouched.
        this.mEnableAutoLayout = enable;
    }

    public void setViewType(@ViewType int type) {
        mViewType = type;
    }

    public List<FunctionViewInfo> getData() {
        return mData;
    }

    public boolean setData(List<FunctionViewInfo> data) {
        // Returns false and keeps the current list for null or an equal list, including the same
        // list instance after it was changed in place. On true the caller must still notify the
        // adapter.
        if (data == null || (mData != null && mData.equals(data))) return false;
        mData = data;
        return true;
    }

    public void setFunctionViewStateListener(FunctionViewStateListener functionViewStateListener) {
        mFunctionViewStateListener = functionViewStateListener;
    }

    /**
     * onFunctionViewClicked returns whether a switch item should toggle; onFunctionViewTouch
     * returns whether the touch is consumed.
     */
    public interface FunctionViewStateListener {
        void onFunctionViewLayout(View rootView, FunctionViewInfo viewInfo, int position);

        boolean onFunctionViewClicked(View current, FunctionViewInfo viewInfo, int position);

        boolean onFunctionViewTouch(View current, FunctionViewInfo viewInfo, int position, MotionEvent motionEvent);
    }

    public class FuncControlViewHolder extends RecyclerView.ViewHolder {

        public FuncControlViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // rootView is the inflated item view, the one whose layout params handleViewLayout
            // changes.
            this.rootView = view;
        }

        @BindView(R.id.item_func_ll)
        LinearLayout itemFuncLl;
        @BindView(R.id.item_func_iv)
        ImageView itemFuncIv;
        @BindView(R.id.item_func_tv)
        TextView itemFuncTv;

        View rootView;

        @OnTouch(R.id.item_func_ll)
        boolean onItemTouch(final View view, MotionEvent motionEvent) {
            // Positions outside the current list, including NO_POSITION while an update is
            // pending, are ignored without consuming the touch.
            int position = this.getAdapterPosition();
            boolean intercepted = false;
            if (position < 0 || position >= mData.size()) return intercepted;
            FunctionViewInfo viewInfo = mData.get(position);
            // A disabled, non-special item consumes the touch, so no click reaches onItemClicked.
            if (!viewInfo.isSpecialStatus() && !viewInfo.isEnabled()) {
                return true;
            }
            //如果该功能按钮是开关或者不支持按下效果
            if ((viewInfo.isSswitch() || !viewInfo.isSupportPressed()) && !viewInfo.isListenTouch()) {
                return intercepted;
            }
            // With listenTouch set, the pressed visuals are skipped and only the listener sees the
            // event.
            if (!viewInfo.isListenTouch()) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        // The pressed flag is set first, then the image and color ids are read
                        // again, so the views show whatever ids the new flag yields.
                        viewInfo.setPressed(true);
                        this.itemFuncIv.setImageResource(viewInfo.getCurrentImageResId());
                        if (viewInfo.getCurrentContentColorResId() != 0) {
                            this.itemFuncTv.setTextColor(mContext.getResources().getColor(viewInfo.getCurrentContentColorResId()));
                        }
                        // Stops parents from intercepting the rest of this gesture, so a scroll
                        // cannot take over the press before ACTION_UP.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        viewInfo.setPressed(false);
                        this.itemFuncIv.setImageResource(viewInfo.getCurrentImageResId());
                        if (viewInfo.getCurrentContentColorResId() != 0) {
                            this.itemFuncTv.setTextColor(mContext.getResources().getColor(viewInfo.getCurrentContentColorResId()));
                        }
                        break;
                    }

                    default:
                        break;
                }

            }

            // The listener's answer becomes the return value; true stops the container's own click
            // handling.
            if (mFunctionViewStateListener != null) {
                intercepted = mFunctionViewStateListener.onFunctionViewTouch(view, viewInfo, position, motionEvent);
            }

            return intercepted;
        }

        @OnClick(R.id.item_func_ll)
        void onItemClicked(View view) {
            int position = this.getAdapterPosition();
            if (position < 0 || position >= mData.size()) return;
            FunctionViewInfo viewInfo = mData.get(position);
            //回调
            boolean statusChanged = mFunctionViewStateListener == null || mFunctionViewStateListener.onFunctionViewClicked(view, viewInfo, position);
            //开关状态的
            if (statusChanged && viewInfo.isSswitch()) {
                viewInfo.togglePressed();
                notifyItemChanged(position);
            }
            //如果是显示功能布局，则点击后震动
            if (mViewType == TYPE_MORE_X35) {
                VibrateUtils.getInstance().shortVibrate();
            }
        }
    }
}
