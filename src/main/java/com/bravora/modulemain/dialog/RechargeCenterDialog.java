/*
 * Builds a bottom-anchored dialog that lists recharge customer-service entries in a RecyclerView,
 * drawing each row according to the ItemInfo type it carries. The one-argument constructor
 * inflates the layout, wires the adapter and shows the dialog at once, and setData then fills the
 * list. Each plain list row goes through handlerSpecialListItem, whose click closes this dialog
 * and opens a second one holding a single call row for that row's number. That second dialog is
 * kept in mDialog, so dismissing this one also closes it, and tapping its call row opens the phone
 * dialer.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.blankj.utilcode.util.ConvertUtils;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 请拨打客服电话对话框
 */

public class RechargeCenterDialog extends AppCompatDialog {
    /**
     * Set only by the one-argument constructor; the adapter's inflation and the dialer intent use
     * it, so with the other constructors it stays null.
     */
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected RechargeCenterAdapter mAdapter;
    /**
     * Follow-up call dialog opened from a list row; dismiss() closes it together with this one.
     */
    private RechargeCenterDialog mDialog;

    private TextView mCancelView;

    private LinearLayout mLayout;

    /**
     * Only this constructor runs init() and show(), so dialogs made through the other constructors
     * get no adapter and setData returns null for them.
     */
    public RechargeCenterDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
        mContext = context;
        init();
        show();
    }

    public RechargeCenterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RechargeCenterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * initView must run first, because initSpecialView looks up the cancel view and initEvent only
     * attaches the click listener when that view was found.
     */
    protected void init() {
        initView();
        initEvent();
    }

    protected void initEvent() {
        if (mCancelView != null) {
            mCancelView.setOnClickListener(v -> dismiss());
        }
    }

    @Override
    public void dismiss() {
        // The child dialog has only a call row, so its own mDialog is never set and the chain
        // stops after one level.
        super.dismiss();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    protected void initView() {
        // setContentView must come before every findViewById below. An overriding getLayoutId must
        // still supply these ids; without rv_menu_list no adapter is made and setData returns
        // null.
        setContentView(getLayoutId());
        setAnimStyle(R.style.BottomAnimStyle);
        mRecyclerView = findViewById(R.id.rv_menu_list);
        if(mRecyclerView != null) {
            mAdapter = new RechargeCenterAdapter();
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            mRecyclerView.setAdapter(mAdapter);
        }
        setGravity(Gravity.BOTTOM);
        initSpecialView();
    }

    protected void initSpecialView() {
        mCancelView = findViewById(R.id.tv_menu_cancel);

        mLayout = findViewById(R.id.recharge_ll);

        // Insets the content by 10 dp on each side and narrows its width to match.
        setMargins(mLayout, 10, 10);
    }

    /**
     * 设置左右边距
     */
    protected void setMargins(ViewGroup view, float begin , float end) {
        // The cast needs the view's parent to be a FrameLayout, otherwise it throws
        // ClassCastException; a null view also fails here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        int realWitdh = 0;
        // The base is the display width in portrait and the display height in landscape. Example:
        // 1080 px portrait width at density 3 with 10 dp on each side gives dp2px(20) = 60, so
        // width 1020 with 30 px start and end margins.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            realWitdh = getContext().getResources().getDisplayMetrics().widthPixels;
        } else {
            realWitdh = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        int rightWidth = realWitdh - ConvertUtils.dp2px(begin + end);
        layoutParams.width = rightWidth;
        layoutParams.setMarginStart(ConvertUtils.dp2px(begin));
        layoutParams.setMarginEnd(ConvertUtils.dp2px(end));
        view.setLayoutParams(layoutParams);
    }

    protected int getLayoutId() {
        return R.layout.x35_main_dialog_recharge_center;
    }

    /**
     * Returns null when no adapter exists, so callers that chain on the result must check for
     * null. The list is held by reference and redrawn at once.
     */
    public RechargeCenterDialog setData(List<ItemInfo> data) {
        if(mAdapter == null) {
            return null;
        }
        mAdapter.setData(data);
        return this;
    }

    private void setAnimStyle(int style) {
        Window window = getWindow();
        if (window == null) return;
        window.setWindowAnimations(style);
    }

    protected void setGravity(int gravity) {
        Window window = getWindow();
        if (window == null) return;
        window.setGravity(gravity);
    }

    /**
     * One row: type selects the holder and the binder, and phoneNumber is both the row text and
     * the number to dial. The boxed styling fields stay null to keep the layout's own values.
     */
    public static class ItemInfo {
        public static final int TYPE_TITLE = 0;
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_ITEM_CALL = 2;
        public static final int TYPE_ITEM_LEFT_RIGHT_RIGHT_BOTTOM = 3;
        int type;
        Object phoneNumber;

        Object[] content;
        Float marginBottom;
        Integer gravity;
        Float paddingStart;
        Integer textSize;
        String label;

        public ItemInfo(int type, String phoneNumber,Object... content) {
            this.type = type;
            this.phoneNumber = phoneNumber;
            this.content =content;
        }

        public ItemInfo(int type, Object phoneNumber) {
            this.type = type;
            this.phoneNumber = phoneNumber;
        }

        public ItemInfo setMarginBottom(float marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public ItemInfo setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ItemInfo setPaddingStart(Float paddingStart) {
            this.paddingStart = paddingStart;
            return this;
        }

        public ItemInfo setTextSize(Integer textSize) {
            this.textSize = textSize;
            return this;
        }

        public String getLabel() {
            return label;
        }

        public ItemInfo setLabel(String label) {
            this.label = label;
            return this;
        }
    }

    /**
     * Hook for TYPE_ITEM_LEFT_RIGHT_RIGHT_BOTTOM rows. It is empty here, so those rows keep their
     * inflated layout unless a subclass fills the TvLeftRightRightBottomViewHolder.
     */
    protected void handlerLRRBItem(ViewHolder holder, RechargeCenterDialog.ItemInfo info) {
    }

    /**
     * Wraps the row's phoneNumber in a one-item TYPE_ITEM_CALL list. On click, dismiss() runs
     * while mDialog still holds any earlier child, so that child is closed before the new dialog
     * replaces it.
     */
    protected void handlerSpecialListItem(RechargeCenterDialog.ItemInfo info, TextView view, TextView label) {
        List<RechargeCenterDialog.ItemInfo> info2 = new ArrayList<>();
        info2.add(new RechargeCenterDialog.ItemInfo(RechargeCenterDialog.ItemInfo.TYPE_ITEM_CALL, info.phoneNumber));
        view.setOnClickListener(v -> {
            dismiss();
            mDialog = new RechargeCenterDialog(mContext).setData(info2);
        });

    }

    /**
     * Maps each ItemInfo.type to a holder class in onCreateViewHolder and to a binder in
     * onBindViewHolder, which must stay in step.
     */
    protected class RechargeCenterAdapter extends RecyclerView.Adapter<ViewHolder> {
        List<ItemInfo> mData;

        public RechargeCenterAdapter() {
        }

        public void setData(List<ItemInfo> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns TYPE_TITLE (0) when no data is set, while getItemCount reports 0 in that
            // case.
            if(mData != null) {
                return mData.get(position).type;
            }

            return 0;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only the four ItemInfo type values have layouts; any other value reaches default and
            // yields null.
            switch (viewType) {
                case ItemInfo.TYPE_TITLE:
                    return new RechargeCenterViewHolderTitle(LayoutInflater.from(mContext).inflate(R.layout.x35_main_dialog_recharge_center_title, parent, false));
                case ItemInfo.TYPE_ITEM:
                    return new RechargeCenterViewHolderItem(LayoutInflater.from(mContext).inflate(R.layout.x35_main_dialog_recharge_center_item, parent, false));
                case ItemInfo.TYPE_ITEM_CALL:
                    return new RechargeCenterViewHolderCall(LayoutInflater.from(mContext).inflate(R.layout.x35_main_dialog_recharge_center_call, parent, false));
                case ItemInfo.TYPE_ITEM_LEFT_RIGHT_RIGHT_BOTTOM:
                    return new TvLeftRightRightBottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.x35_main_item_left_right_right_bottom, parent, false));
                default:
                    break;
            }

            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (mData == null) {
                return;
            }

            ItemInfo info = mData.get(position);

            // A null entry in the list leaves its row unbound.
            if (info == null) {
                return;
            }

            switch (info.type) {
                case ItemInfo.TYPE_TITLE:
                    handlerTitleItem(holder, info);
                    break;
                case ItemInfo.TYPE_ITEM:
                    handlerListItem(holder, info);
                    break;
                case ItemInfo.TYPE_ITEM_CALL:
                    handlerCallItem (holder, info);
                    break;
                // This case has no break and falls into default, which does nothing.
                case ItemInfo.TYPE_ITEM_LEFT_RIGHT_RIGHT_BOTTOM:
                    handlerLRRBItem(holder, info);

                default:

                    break;
            }
        }

        /**
         * Binds a TYPE_ITEM row. The text is String.valueOf(phoneNumber), so a null number shows
         * as "null", and each styling field is applied only when set.
         */
        protected void handlerListItem(ViewHolder holder, ItemInfo info) {
            if (holder instanceof RechargeCenterViewHolderItem) {
                RechargeCenterViewHolderItem view = (RechargeCenterViewHolderItem) holder;
                TextView titleView = view.mTextView;
                titleView.setText(String.valueOf(info.phoneNumber));

                if (info.textSize != null) {
                    titleView.setTextSize(info.textSize);
                }
                if (info.marginBottom != null) {
                    // The cast assumes the text view sits in a LinearLayout; only the bottom
                    // margin changes, converted from dp.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)titleView.getLayoutParams();
                    layoutParams.setMargins(layoutParams.getMarginStart(), layoutParams.topMargin, layoutParams.getMarginEnd(), ConvertUtils.dp2px(info.marginBottom));
                    titleView.setLayoutParams(layoutParams);
                }

                if(info.paddingStart != null) {
                    // The dp value is added to the current start padding rather than replacing it;
                    // for example, 16 dp at density 2 adds 32 px.
                    titleView.setPaddingRelative(titleView.getPaddingStart() + ConvertUtils.dp2px(info.paddingStart), titleView.getPaddingTop(), titleView.getPaddingEnd(), titleView.getPaddingBottom());
                }
                if (info.gravity != null) {
                    titleView.setGravity(info.gravity);
                }

                // The label is shown and filled only when set; otherwise it keeps the layout's
                // default visibility.
                if (info.label != null) {
                    TextView label = view.mLabel;
                    label.setVisibility(View.VISIBLE);
                    label.setText(info.label);
                }

                // Called for every list row so that subclasses can change the click behaviour; the
                // base version opens the call dialog.
                handlerSpecialListItem(info, titleView, view.mLabel);
            }
        }

        protected void handlerTitleItem(ViewHolder holder, ItemInfo info) {
            if (holder instanceof RechargeCenterViewHolderTitle) {
                RechargeCenterViewHolderTitle view = (RechargeCenterViewHolderTitle) holder;
                // The heading comes from the shared string resources, and the hours line is a
                // fixed literal.
                view.title1.setText(mContext.getString(SrcStringManager.SRC_devicelist_Recharge_customer_service));
                view.title2.setText("09:00-18:00");
            }
        }

        private void handlerCallItem(ViewHolder holder, @NonNull RechargeCenterDialog.ItemInfo info) {
            if (holder instanceof RechargeCenterViewHolderCall) {
                RechargeCenterViewHolderCall view = (RechargeCenterViewHolderCall) holder;
                String string = mContext.getString(SrcStringManager.SRC_devicelist_Call);
                // The localized call prefix is followed directly by the number, with no separator
                // added.
                view.call.setText(string + info.phoneNumber);
                view.call.setOnClickListener(v -> {
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and
                    // leaves placing the call to the user.
                    Uri intentUri = Uri.parse("tel:" + info.phoneNumber);
                    Intent intent =new Intent(Intent.ACTION_DIAL,intentUri);
                    mContext.startActivity(intent);
                });
            }
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        class RechargeCenterViewHolderTitle extends ViewHolder {
            private TextView title1, title2;
            public RechargeCenterViewHolderTitle(View itemView) {
                super(itemView);
                title1 = itemView.findViewById(R.id.tv_title1);
                title2 = itemView.findViewById(R.id.tv_title2);
            }
        }

        class RechargeCenterViewHolderCall extends ViewHolder {
            private TextView call;
            public RechargeCenterViewHolderCall(View itemView) {
                super(itemView);
                call = itemView.findViewById(R.id.tv_call);
            }
        }

        protected class RechargeCenterViewHolderItem extends ViewHolder {
            protected TextView mLabel;
            protected TextView mTextView;
            public RechargeCenterViewHolderItem(View itemView) {
                super(itemView);
                mLabel = itemView.findViewById(R.id.tv_menu_label);
                mTextView = itemView.findViewById(R.id.tv_menu_text);
            }
        }
    }

    /**
     * Declared on the dialog rather than the adapter, so handlerLRRBItem overrides can cast the
     * holder to it.
     */
    protected class TvLeftRightRightBottomViewHolder extends ViewHolder {
        TextView mLabel;
        TextView mContent;
        LinearLayout mSubContentLayout;
        LinearLayout mContentLayout;
        public TvLeftRightRightBottomViewHolder(View itemView) {
            super(itemView);

            mLabel = itemView.findViewById(R.id.tv_menu_label);
            mContent = itemView.findViewById(R.id.tv_menu_text);
            mSubContentLayout = itemView.findViewById(R.id.menu_sub_content_ll);
            mContentLayout = itemView.findViewById(R.id.menu_content_ll);
        }
    }
}
