/*
 * Shows a list of help entries in a RecyclerView, one row per HelpsBean, and reports row taps to a
 * registered listener. setData replaces the backing list and redraws. onBindViewHolder fills each
 * row's title from the entry name and highlights the row whose position equals selectIndex. Clicks
 * reach HelpHolder.onClickHelpItem through the view binding, which filters some entries out before
 * the listener is called.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.pojo.UsingHelpInfo;
import com.bradelor.moduleperson.utils.ResFormatUtil;
import com.bravora.commonutils.odm.JAHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UsingHelpRecycleAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnClickItemHelpListener mOnClickItemHelpListener;
    private List<UsingHelpInfo> mHelpInfoList;

    private List<JAHelp.HelpsBean> mHelpBeanList;
    private List<String> mUsingHelpList;
    /**
     * -1 means no row is highlighted, since adapter positions start at 0.
     */
    private int selectIndex = -1;

    public UsingHelpRecycleAdapter(Context context) {
        this.context = context;
        mHelpBeanList = new ArrayList<>();
        mUsingHelpList = new ArrayList();
        mHelpInfoList = new ArrayList();
    }

    /**
     * All rows are redrawn only when the index actually changes. For example, moving from 2 to 5
     * repaints both the old row and the new one through notifyDataSetChanged.
     */
    public void setSelectIndex(int selectIndex) {
        if (this.selectIndex != selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public HelpHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.person_item_ll, parent, false);
        return new HelpHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HelpHolder helpHolder = (HelpHolder) holder;
        // position is always within mHelpBeanList because getItemCount returns that list's size.
        // The entry name is resolved to display text through ResFormatUtil.
        helpHolder.mHelpTitleTv.setText(ResFormatUtil.getResString(context, mHelpBeanList.get(position).getName()));

        // The else branch must reset the background. Holders are recycled, so a row that was
        // highlighted at an earlier position would otherwise keep the highlight color.
        if (selectIndex == position) {
            helpHolder.mItemLL.setBackgroundColor(context.getResources().getColor(R.color.src_c5));
        } else {
            helpHolder.mItemLL.setBackground(context.getResources().getDrawable(R.drawable.src_selector_item_white_bg));
        }

    }

    @Override
    public int getItemCount() {
        return mHelpBeanList.size();
    }

    public class HelpHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.help_title_tv)
        TextView mHelpTitleTv;
        @BindView(R2.id.help_item_ll)
        LinearLayout mItemLL;

        public HelpHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // In right-to-left locales the arrow icon is turned 180 degrees so it points along the
            // reading direction.
            if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                itemView.findViewById(R.id.help_arrow_iv).setRotation(180);
            }
        }

        @OnClick({R2.id.help_item_ll})
        void onClickHelpItem(View view) {
            // getAdapterPosition returns NO_POSITION while the holder is detached or its data is
            // changing. Checking for it keeps the list from being indexed with -1.
            if (mOnClickItemHelpListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Entries with help type 1 always reach the listener. Other entries reach it only
                // when their resolved name is not "-", so those showing a dash do nothing when
                // tapped.
                if (mHelpBeanList.get(getAdapterPosition()).getHelpType() == 1) {
                    mOnClickItemHelpListener.onClickItemHelp(view, mHelpBeanList.get(getAdapterPosition()), getAdapterPosition());
                } else {
                    String helpName = ResFormatUtil.getResString(context, mHelpBeanList.get(getAdapterPosition()).getName());
                    if (!helpName.equals("-")) {
                        mOnClickItemHelpListener.onClickItemHelp(view, mHelpBeanList.get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            }
        }
    }

    /**
     * Returns the adapter's own list object, not a copy.
     */
    public List<JAHelp.HelpsBean> getData() {
        return mHelpBeanList;
    }

    /**
     * Copies the caller's items into the adapter's list instead of keeping the caller's reference.
     * A null or empty input leaves the list empty and still refreshes the view.
     */
    public void setData(List<JAHelp.HelpsBean> list) {
        mHelpBeanList.clear();
        if (null != list && list.size() > 0) {
            mHelpBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<String> getData(int position) {
        return mUsingHelpList;
    }


    public void setOnClickItemHelpListener(OnClickItemHelpListener onClickItemHelpListener) {
        mOnClickItemHelpListener = onClickItemHelpListener;
    }

    public interface OnClickItemHelpListener {
        void onClickItemHelp(View view, JAHelp.HelpsBean bean, int position);
    }
}
