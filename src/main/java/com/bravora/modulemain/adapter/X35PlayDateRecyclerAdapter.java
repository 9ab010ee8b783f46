package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.modulemain.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The strip of days over the playback timeline: today and the days before it, newest first, then
 * a "more" entry (start time 0) that opens the calendar. Day starts are midnight in GMT, as the
 * record times of the devices are. A day picked in the calendar that is not in the strip takes the
 * place of the "more" entry's date label until another day is chosen.
 */
public class X35PlayDateRecyclerAdapter extends RecyclerView.Adapter<X35PlayDateRecyclerAdapter.DateHolder> {

    private static final int DAY_COUNT = 7;
    private static final long DAY_MS = 24 * 3600 * 1000L;

    public interface OnItemClickListener {
        /**
         * @return true when the day was taken (the strip then marks it)
         */
        boolean onDateItemClicked(View view, DateInfo info, int position);
    }

    public static class DateInfo {
        private final String key;
        private long startTimeInMillis;
        private boolean pressed;

        DateInfo(String key, long startTimeInMillis) {
            this.key = key;
            this.startTimeInMillis = startTimeInMillis;
        }

        public String getKey() {
            return key;
        }

        public long getStartTimeInMillis() {
            return startTimeInMillis;
        }

        public boolean isPressed() {
            return pressed;
        }
    }

    private final Context mContext;
    private final List<DateInfo> mData = new ArrayList<>();
    private final SimpleDateFormat mLabelFormat = new SimpleDateFormat("MM/dd", Locale.US);
    private final SimpleDateFormat mKeyFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private OnItemClickListener mListener;
    private int mItemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mLandMode;
    private int mSelectIndex = -1;
    /** a day picked in the calendar outside the strip, 0 = none */
    private long mOtherDay;

    public X35PlayDateRecyclerAdapter(Context context) {
        mContext = context;
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        mLabelFormat.setTimeZone(gmt);
        mKeyFormat.setTimeZone(gmt);
    }

    /**
     * Fills the strip with today and the days before it, and the calendar entry.
     */
    public void appendData() {
        mData.clear();
        long today = dayStart(System.currentTimeMillis());
        for (int i = 0; i < DAY_COUNT; i++) {
            long start = today - i * DAY_MS;
            mData.add(new DateInfo(mKeyFormat.format(start), start));
        }
        mData.add(new DateInfo("more", 0));
        mSelectIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Landscape: the strip runs down the side, five days fill its width.
     */
    public void enableLandMode(int width) {
        mLandMode = true;
        mItemWidth = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
        notifyDataSetChanged();
    }

    /**
     * Portrait: five entries share the width of the strip.
     */
    public void enablePortraitSpecialMode(int width) {
        mLandMode = false;
        mItemWidth = width > 0 ? width / 5 : ViewGroup.LayoutParams.WRAP_CONTENT;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * Marks the day that holds this time as the one playing.
     *
     * @return the position now marked
     */
    public int notifyLastItem(long timeInMillis) {
        long day = dayStart(timeInMillis);
        int index = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).startTimeInMillis == day) {
                index = i;
                break;
            }
        }
        if (index < 0 && !mData.isEmpty()) {
            // outside the strip: the calendar entry shows that day
            index = mData.size() - 1;
            mOtherDay = day;
        } else {
            mOtherDay = 0;
        }
        select(index);
        return index;
    }

    private void select(int index) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).pressed = i == index;
        }
        mSelectIndex = index;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private static long dayStart(long timeInMillis) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(timeInMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return new DateHolder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        DateInfo info = mData.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setLayoutParams(new RecyclerView.LayoutParams(mLandMode ? ViewGroup.LayoutParams.MATCH_PARENT : mItemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (info.startTimeInMillis <= 0) {
            tv.setText(mOtherDay > 0 ? mLabelFormat.format(mOtherDay) : mContext.getString(R.string.main_more_dates));
        } else if (position == 0) {
            tv.setText(R.string.main_today);
        } else {
            tv.setText(mLabelFormat.format(info.startTimeInMillis));
        }
        tv.setTextColor(mContext.getResources().getColor(info.pressed ? R.color.src_c1 : R.color.src_text_c1));
        tv.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0 || mListener == null) {
                return;
            }
            if (mListener.onDateItemClicked(v, mData.get(pos), pos) && mData.get(pos).startTimeInMillis > 0) {
                mOtherDay = 0;
                select(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        DateHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
