/*
 * Shows a list of MultiItemData as a single-choice list in one of five row styles, chosen for the
 * whole adapter rather than per row. onCreateViewHolder picks the layout and holder from
 * mViewType. onBindViewHolder draws each row as selected or unselected by comparing its position
 * with mSelectIndex. The inner holders read the adapter's fields directly, move mSelectIndex on
 * click, and let the OnMultiItemClickListener decide whether the list is redrawn. The
 * configuration setters only store values and never trigger a redraw themselves.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulemain.listenner.OnMultiItemClickListener;
import com.bravora.modulemain.pojo.MultiItemData;

import java.util.List;

public class MultiItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = MultiItemRecyclerAdapter.class.getName();
    /**
     * 仅文字显示
     **/
    public static final int TYPE_TXT = 0;

    /**
     * 仅图片显示
     **/
    public static final int TYPE_IMG = 1;

    /**
     * 仅文字显示, 多采用包裹式
     **/
    public static final int TYPE_TXT_WRAP = 2;

    /**
     * 图文混合式
     **/
    public static final int TYPE_TXT_AND_IMAGE = 3;
    /**
     * 图文混合式
     **/
    public static final int TYPE_TXT_AND_IMAGE_RIGHT = 4;

    /**
     * Used for the color lookups in the constructor and for inflating every row.
     */
    private Context mContext;

    /**
     * Holds the caller's list by reference. It stays null until setData is called, and
     * getItemCount then reports zero rows.
     */
    private List<MultiItemData> mData;

    /**
     * One style applies to every row. onCreateViewHolder ignores its viewType argument and reads
     * this field instead.
     */
    private int mViewType = TYPE_TXT;

    /**
     * Defaults come from color resources in the constructor. The setters replace them, and the new
     * colors take effect on the next bind.
     */
    private int mSelectedTextColor;
    private int mSelectedBackgroundColor;
    private int mUnselectedTextColor;
    private int mUnselectedBackgroundColor;

    /**
     * Boxed so that null can mean the layout's own text size is kept. When set, the value is
     * applied in pixels.
     */
    private Float mTextSize;

    private OnMultiItemClickListener mOnMultiItemClickListener;
    /** 是否显示选中的item底部下划线 */
    private boolean mShowSelectedLine;
    /** 是否需要粗体文字 */
    private boolean mBoldStyle;

    /**
     * Position of the selected row. A value of -1, or any value outside the list, means no row is
     * drawn as selected.
     */
    private int mSelectIndex = -1;

    public MultiItemRecyclerAdapter(Context context) {
        mContext = context;

        mSelectedTextColor = mContext.getResources().getColor(R.color.src_c1);
        mSelectedBackgroundColor = mContext.getResources().getColor(R.color.src_c5);
        mUnselectedTextColor = mContext.getResources().getColor(R.color.src_text_c1);
        mUnselectedBackgroundColor = mContext.getResources().getColor(R.color.src_trans);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any value other than the four checked here, including TYPE_IMG, falls through to the
        // image-only layout; for example, 7 builds an ImageItemHolder.
        if (mViewType == TYPE_TXT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_select_channel_layout, parent, false);
            return new TextItemHolder(view);
        } else if (mViewType == TYPE_TXT_WRAP) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_text_wrap_layout, parent, false);
            return new TextItemHolder(view);
        }else if (mViewType == TYPE_TXT_AND_IMAGE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_txt_and_img_popup_window_layout, parent, false);
            return new TextAndImgItemHolder(view);
        }else if (mViewType == TYPE_TXT_AND_IMAGE_RIGHT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_txt_and_img_right_popup_window_layout, parent, false);
            return new TextAndImgRightItemHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.main_item_img_popup_window_layout, parent, false);
            return new ImageItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MultiItemData data = mData.get(position);

        if (holder instanceof TextItemHolder) {
            TextItemHolder textItemHolder = (TextItemHolder) holder;
            textItemHolder.itemTitleTv.setText(data.getTitle());
            // Both branches set the text color and background, so a recycled holder never keeps
            // the previous row's look.
            if (mSelectIndex == position) {
                textItemHolder.itemTitleTv.setTextColor(mSelectedTextColor);
                textItemHolder.itemBgLl.setBackgroundColor(mSelectedBackgroundColor);
                if (mShowSelectedLine) {
                    // setFlags replaces every paint flag, which is why the unselected branch
                    // removes the underline by writing only the antialias flag. When
                    // mShowSelectedLine is off, the flags are left unchanged.
                    textItemHolder.itemTitleTv.getPaint().setFlags(TextPaint.ANTI_ALIAS_FLAG | TextPaint.UNDERLINE_TEXT_FLAG);
                }
            } else {
                textItemHolder.itemTitleTv.setTextColor(mUnselectedTextColor);
                textItemHolder.itemBgLl.setBackgroundColor(mUnselectedBackgroundColor);
                if (mShowSelectedLine) {
                    textItemHolder.itemTitleTv.getPaint().setFlags(TextPaint.ANTI_ALIAS_FLAG);
                }
            }

            // The size is applied as COMPLEX_UNIT_PX, so callers must pass a pixel value, not sp.
            if (mTextSize != null) {
                textItemHolder.itemTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }

            // This only ever turns bold on. No setter clears mBoldStyle, so once it is set, every
            // text row stays bold.
            if (mBoldStyle) {
                textItemHolder.itemTitleTv.setTypeface(Typeface.DEFAULT_BOLD);
            }
        } else if (holder instanceof ImageItemHolder) {
            ImageItemHolder imageItemHolder = (ImageItemHolder) holder;
            int imgResId;
            // Image rows show selection only by swapping between the selected and unselected
            // resource ids.
            if (mSelectIndex == position) {
                imgResId = data.getSelectedImgResId();
            } else {
                imgResId = data.getUnselectedImgResId();
            }

            imageItemHolder.itemThumbIv.setImageResource(imgResId);
        } else if (holder instanceof TextAndImgItemHolder) {
            TextAndImgItemHolder textAndImgItemHolder = (TextAndImgItemHolder) holder;
            textAndImgItemHolder.itemTitleTv.setText(data.getTitle());

            int imgResId;
            if (mSelectIndex == position) {
                imgResId = data.getSelectedImgResId();
            } else {
                imgResId = data.getUnselectedImgResId();
            }

            textAndImgItemHolder.itemThumbIv.setImageResource(imgResId);

            if (mSelectIndex == position) {
                textAndImgItemHolder.itemTitleTv.setTextColor(mSelectedTextColor);
                textAndImgItemHolder.itemBgLl.setBackgroundColor(mSelectedBackgroundColor);
                if (mShowSelectedLine) {
                    textAndImgItemHolder.itemTitleTv.getPaint().setFlags(TextPaint.ANTI_ALIAS_FLAG | TextPaint.UNDERLINE_TEXT_FLAG);
                }
            } else {
                textAndImgItemHolder.itemTitleTv.setTextColor(mUnselectedTextColor);
                textAndImgItemHolder.itemBgLl.setBackgroundColor(mUnselectedBackgroundColor);
                if (mShowSelectedLine) {
                    textAndImgItemHolder.itemTitleTv.getPaint().setFlags(TextPaint.ANTI_ALIAS_FLAG);
                }
            }
        } else if (holder instanceof TextAndImgRightItemHolder) {
            TextAndImgRightItemHolder textAndImgItemHolder = (TextAndImgRightItemHolder) holder;
            textAndImgItemHolder.itemTitleTv.setText(data.getTitle());

            int imgResId;
            if (mSelectIndex == position) {
                imgResId = data.getSelectedImgResId();
            } else {
                imgResId = data.getUnselectedImgResId();
            }

            textAndImgItemHolder.itemThumbIv.setImageResource(imgResId);
            // Visibility follows the selected id, even for unselected rows. An id of 0, which is
            // not a valid resource id, hides the thumbnail for that row in both states.
            textAndImgItemHolder.itemThumbIv.setVisibility(data.getSelectedImgResId() == 0 ? View.GONE : View.VISIBLE);
            if (mSelectIndex == position) {
                textAndImgItemHolder.itemTitleTv.setTextColor(mSelectedTextColor);
                textAndImgItemHolder.itemBgCl.setBackgroundColor(mSelectedBackgroundColor);
                if (mShowSelectedLine) {
                    textAndImgItemHolder.itemTitleTv.getPaint().setFlags(TextPaint.ANTI_ALIAS_FLAG | TextPaint.UNDERLINE_TEXT_FLAG);
                }
            } else {
                textAndImgItemHolder.itemTitleTv.setTextColor(mUnselectedTextColor);
                textAndImgItemHolder.itemBgCl.setBackgroundColor(mUnselectedBackgroundColor);
                if (mShowSelectedLine) {
                    textAndImgItemHolder.itemTitleTv.getPaint().setFlags(TextPaint.ANTI_ALIAS_FLAG);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Only stores the style. Holders that already exist keep their layout, so set this before the
     * list creates its rows.
     */
    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }

    /**
     * Stores the reference without notifying the list, so call notifyDataSetChanged or one of the
     * select methods afterwards to redraw.
     */
    public void setData(List<MultiItemData> data) {
        this.mData = data;
    }

    /**
     * 根据值设置选中索引
     */
    public void setSelectIndexViaValue(int value) {
        // The loop scans the whole list, so with duplicate values the last match wins: for values
        // 5, 7, 5 and value 5, index 2 is selected, after a refresh for each match. If nothing
        // matches, the selection and the rows stay unchanged.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getValue() == value) {
                mSelectIndex = i;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Accepts any int without a bounds check. Passing -1 clears the selection, because no position
     * equals it.
     */
    public void setSelectIndex(int index) {
        mSelectIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public MultiItemData getSelectedData() {
        // Returns null when no valid row is selected, for example when mSelectIndex is -1 or is
        // left over from a longer list after a shorter one was set.
        return mSelectIndex < 0 || mSelectIndex >= mData.size() ? null : mData.get(mSelectIndex);
    }

    /**
     * Turns on underline handling in rows that have a title. When it is off, onBindViewHolder
     * leaves the paint flags alone.
     */
    public void showSelectLine(boolean flag) {
        this.mShowSelectedLine = flag;
    }

    /**
     * This setter and the style setters below only store their value, so already drawn rows change
     * on the next bind.
     */
    public void setSelectedBackgroundColor(int color) {
        this.mSelectedBackgroundColor = color;
    }

    public void setTextSize(float textSize) {
        this.mTextSize = textSize;
    }

    public void setTextBoldStyle() {
        this.mBoldStyle = true;
    }

    public void setSelectedTextColor(int color) {
        this.mSelectedTextColor = color;
    }

    public void setUnselectedBackgroundColor(int color) {
        this.mUnselectedBackgroundColor = color;
    }

    public void setUnselectedTextColor(int color) {
        this.mUnselectedTextColor = color;
    }

    public void setOnMultiItemClickListener(OnMultiItemClickListener listener) {
        this.mOnMultiItemClickListener = listener;
    }

    /**
     * This class is non-static so that it can read and write the adapter's mData, mSelectIndex and
     * listener. It serves both TYPE_TXT and TYPE_TXT_WRAP.
     */
    public class TextItemHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_bg_ll)
        LinearLayout itemBgLl;

        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;

        @BindView(R2.id.item_line)
        View itemLine;

        public TextItemHolder(@NonNull View itemView) {
            super(itemView);

            // Fills the annotated fields and attaches the item_bg_ll click handler through the
            // matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.item_bg_ll)
        void onItemClicked(View view) {
            // getAdapterPosition returns -1 (NO_POSITION) while the holder's position is not
            // settled, so the bounds check drops such clicks.
            int index = getAdapterPosition();
            if (index < 0 || index >= mData.size()) {
                return;
            }

            // The selection moves before the listener runs. If the listener returns false,
            // getSelectIndex already reports the new row, but the highlight on screen is not
            // redrawn until the next refresh.
            mSelectIndex = index;
            if (mOnMultiItemClickListener != null) {
                MultiItemData data = mData.get(index);
                boolean needNotify = mOnMultiItemClickListener.onMultiItemClicked(0, data, index);
                if (needNotify) {
                    notifyDataSetChanged();
                }
            } else {
                // Without a listener, every click redraws the whole list.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * This holder has no field for item_bg_ll, yet its click handler is attached to that id, so
     * the image layout must contain it or binding throws.
     */
    public class ImageItemHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.item_thumb_iv)
        ImageView itemThumbIv;

        public ImageItemHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.item_bg_ll)
        void onItemClicked(View view) {
            int index = getAdapterPosition();
            // Unlike the other holders, clicking the row that is already selected does nothing
            // here, not even a listener call.
            if (index < 0 || index >= mData.size() || mSelectIndex == index) {
                return;
            }

            mSelectIndex = index;
            if (mOnMultiItemClickListener != null) {
                MultiItemData data = mData.get(index);
                boolean needNotify = mOnMultiItemClickListener.onMultiItemClicked(0, data, index);
                if (needNotify) {
                    notifyDataSetChanged();
                }
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses the same click logic as TextItemHolder, on a row with a title, a thumbnail and an
     * item_bg_ll background.
     */
    public class TextAndImgItemHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_bg_ll)
        LinearLayout itemBgLl;

        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;

        @BindView(R2.id.item_thumb_iv)
        ImageView itemThumbIv;

        public TextAndImgItemHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.item_bg_ll)
        void onItemClicked(View view) {
            int index = getAdapterPosition();
            if (index < 0 || index >= mData.size()) {
                return;
            }

            mSelectIndex = index;
            if (mOnMultiItemClickListener != null) {
                MultiItemData data = mData.get(index);
                boolean needNotify = mOnMultiItemClickListener.onMultiItemClicked(0, data, index);
                if (needNotify) {
                    notifyDataSetChanged();
                }
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses the same click logic, but the clickable background is a ConstraintLayout with the id
     * item_bg_cl.
     */
    public class TextAndImgRightItemHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_bg_cl)
        ConstraintLayout itemBgCl;

        @BindView(R2.id.item_title_tv)
        TextView itemTitleTv;

        @BindView(R2.id.item_thumb_iv)
        ImageView itemThumbIv;

        public TextAndImgRightItemHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Here a click on the row that is already selected still calls the listener again.
         */
        @OnClick(R2.id.item_bg_cl)
        void onItemClicked(View view) {
            int index = getAdapterPosition();
            if (index < 0 || index >= mData.size()) {
                return;
            }

            mSelectIndex = index;
            if (mOnMultiItemClickListener != null) {
                MultiItemData data = mData.get(index);
                boolean needNotify = mOnMultiItemClickListener.onMultiItemClicked(0, data, index);
                if (needNotify) {
                    notifyDataSetChanged();
                }
            } else {
                notifyDataSetChanged();
            }
        }
    }
}
