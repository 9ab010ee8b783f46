/*
 * Lists Wi-Fi networks by SSID in a fixed-height scrolling list inside a tip dialog, with only the
 * cancel button left. setApList copies the given list into mApList, which the adapter reads. It
 * may run before show(): with no adapter yet, the copy is simply displayed when onCreate builds
 * the adapter. Tapping a row passes the row's current position and network to the listener, and
 * the cancel button is passed on as cancelClick.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.pojo.APHotShotInfo;
import com.bravora.commonutils.dialog.CommonTipDialog;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks the device sees; tapping one hands it to the listener.
 */
public class ListApsDialog extends CommonTipDialog {

    public interface ClickListener {
        void itemClick(int position, APHotShotInfo info);

        void cancelClick();
    }

    /**
     * The dialog's own copy: later changes to the caller's list do not appear until setApList is
     * called again. It is final and never replaced, so the adapter keeps reading the same list.
     */
    private final List<APHotShotInfo> mApList = new ArrayList<>();
    /**
     * null until onCreate; setApList checks for that before notifying.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private ClickListener mClickListener;

    public ListApsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView rv = new RecyclerView(getContext());
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each row is a bare TextView serving as the holder's itemView, which is why
                // onBindViewHolder casts itemView back.
                TextView tv = new TextView(parent.getContext());
                int pad = (int) DisplayUtil.dip2px(parent.getContext(), 14);
                tv.setPadding(pad, pad, pad, pad);
                tv.setTextColor(parent.getResources().getColor(R.color.src_text_c1));
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                APHotShotInfo info = mApList.get(position);
                ((TextView) holder.itemView).setText(info.getSsid());
                // The click listener is set again at every bind, because recycled rows show other
                // networks.
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at tap time rather than taken from bind, since rows can
                    // move after the data changes; a negative value (NO_POSITION) means the row no
                    // longer maps to data, and the tap is dropped.
                    int pos = holder.getAdapterPosition();
                    if (pos >= 0 && mClickListener != null) {
                        mClickListener.itemClick(pos, mApList.get(pos));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mApList.size();
            }
        };
        rv.setAdapter(mAdapter);
        // A fixed 280 dp height keeps a long list inside the dialog; the rows scroll within it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) DisplayUtil.dip2px(getContext(), 280));
        setCustomContentView(rv, lp);
        mTitleTv.setText(SrcStringManager.SRC_Devicesetting_Setup_WiFi_network);
        mTitleTv.setVisibility(View.VISIBLE);
        // Picking a network happens by tapping a row, so only the cancel button remains.
        mConfirmBtn.setVisibility(View.GONE);
        super.setClickListener(new CommonTipDialog.ClickListener() {
            @Override
            public void confirm(View v) {
            }

            @Override
            public void cancel(View v) {
                if (mClickListener != null) {
                    mClickListener.cancelClick();
                }
            }

            @Override
            public void dismiss(boolean negative) {
            }
        });
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void setApList(List<APHotShotInfo> list) {
        // A null list leaves the dialog empty rather than failing.
        mApList.clear();
        if (list != null) {
            mApList.addAll(list);
        }
        if (mAdapter != null) {
            // Redraws every row; there is no per-item diff.
            mAdapter.notifyDataSetChanged();
        }
    }
}
