/*
 * Keeps an ordered list of form rows, at most one per tag, and binds each row to a view holder
 * whose visible parts depend on the row type. The holder's listeners write typed text, switch
 * states and icon toggles back into the row object bound to it, and report Done and icon clicks to
 * the one listener set from outside. addData and removeData change only the list, so the caller
 * must tell the RecyclerView about inserts and removals; notifyItem redraws a row found by tag.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.pojo.DeviceAddItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the add-by-id/ip form, one per DeviceAddItemInfo (found by tag): a title with an
 * edit field, an edit field with an icon (an icon with two images toggles showing the hidden
 * text), a text with an icon, or a switch. What is typed or switched goes into the row's info.
 */
public class DeviceAddItemRecyclerAdapter extends RecyclerView.Adapter<DeviceAddItemRecyclerAdapter.Holder> {

    private final Context mContext;
    private final List<DeviceAddItemInfo> mData = new ArrayList<>();
    private OnItemListener mListener;

    public DeviceAddItemRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setListener(OnItemListener listener) {
        mListener = listener;
    }

    /**
     * @return the row's position, or -1 when a row with its tag is there already
     */
    public int addData(DeviceAddItemInfo info) {
        // A null row, or a second row with the same tag, is refused with -1, which keeps tags
        // unique for getData.
        if (info == null || getData(info.getTag()) != null) {
            return -1;
        }
        mData.add(info);
        return mData.size() - 1;
    }

    /**
     * @return the position the row had, or -1 when it was not there
     */
    public int removeData(DeviceAddItemInfo info) {
        // Found with indexOf, so by the row object's equals rather than by tag.
        int index = mData.indexOf(info);
        if (index >= 0) {
            mData.remove(index);
        }
        return index;
    }

    public DeviceAddItemInfo getData(String tag) {
        for (DeviceAddItemInfo info : mData) {
            // TextUtils.equals treats two nulls as equal, so a null tag finds the first row with a
            // null tag.
            if (TextUtils.equals(tag, info.getTag())) {
                return info;
            }
        }
        return null;
    }

    /** Shows the row's info again. */
    public void notifyItem(String tag) {
        DeviceAddItemInfo info = getData(tag);
        if (info != null) {
            notifyItemChanged(mData.indexOf(info));
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.device_item_add_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DeviceAddItemInfo info = mData.get(position);
        // Cleared during binding so the setText and setChecked calls below reach the listeners
        // with no row and change nothing; it is set again at the end.
        holder.info = null;
        holder.titleTv.setText(info.getTitleId());
        DeviceAddItemInfo.Type type = info.getType();
        // Every type except the switch row and the text-with-icon row shows the edit field;
        // GROUP_TV_EDT_TV shows both the edit field and the text.
        boolean edit = type != DeviceAddItemInfo.Type.GROUP_TV_SB && type != DeviceAddItemInfo.Type.GROUP_TV_TV_IV;
        holder.contentEdt.setVisibility(edit ? View.VISIBLE : View.GONE);
        holder.contentTv.setVisibility(type == DeviceAddItemInfo.Type.GROUP_TV_TV_IV
                || type == DeviceAddItemInfo.Type.GROUP_TV_EDT_TV ? View.VISIBLE : View.GONE);
        holder.switchView.setVisibility(type == DeviceAddItemInfo.Type.GROUP_TV_SB ? View.VISIBLE : View.GONE);
        holder.imageIv.setVisibility(info.getImageId() != 0 ? View.VISIBLE : View.GONE);
        if (info.getImageId() != 0) {
            holder.imageIv.setImageResource(info.getImageId());
        }
        if (edit) {
            holder.contentEdt.setText(info.getContent());
            // A hint resource id other than 0 wins over the hint string.
            if (info.getContentHintId() != 0) {
                holder.contentEdt.setHint(info.getContentHintId());
            } else {
                holder.contentEdt.setHint(info.getContentHint());
            }
            // A maximum of 6 adds a filter that stops input at 6 characters; 0 or less sets an
            // empty filter array, so a recycled field keeps no earlier limit.
            holder.contentEdt.setFilters(info.getContentMaxLength() > 0
                    ? new InputFilter[]{new InputFilter.LengthFilter(info.getContentMaxLength())} : new InputFilter[0]);
            // A force-focusable row stays editable even when its content is not enabled.
            holder.contentEdt.setEnabled(info.isContentEnabled() || info.isForceFocusable());
            holder.contentEdt.setTransformationMethod(info.isContentHided()
                    ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            holder.contentEdt.setImeOptions(info.isActionDone() ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
            // The focus request is used once and then cleared, so later rebinds of the row do not
            // take the focus again; the cursor goes to the end of the text.
            if (info.isRequestFocus()) {
                info.setRequestFocus(false);
                holder.contentEdt.requestFocus();
                holder.contentEdt.setSelection(holder.contentEdt.getText().length());
            }
        }
        if (type == DeviceAddItemInfo.Type.GROUP_TV_TV_IV) {
            holder.contentTv.setText(info.getContent());
        } else if (type == DeviceAddItemInfo.Type.GROUP_TV_EDT_TV) {
            // This type shows its hint string in the text view, not its content.
            holder.contentTv.setText(info.getContentHint());
        }
        // The switch is set and enabled for every row type, even when it is hidden.
        holder.switchView.setChecked(info.isChecked());
        holder.switchView.setEnabled(info.isContentEnabled());
        holder.info = info;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemListener {
        /**
         * @return true to let the row do its own part (toggle showing the hidden text)
         */
        boolean onImageClicked(DeviceAddItemInfo itemInfo);

        /** "Done" was pressed on the keyboard in a row that ends the form. */
        void onActionDone();
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final EditText contentEdt;
        final TextView contentTv;
        final ImageView imageIv;
        final SwitchCompat switchView;
        DeviceAddItemInfo info;

        Holder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.item_title_tv);
            contentEdt = itemView.findViewById(R.id.item_content_edt);
            contentTv = itemView.findViewById(R.id.item_content_tv);
            imageIv = itemView.findViewById(R.id.item_image_iv);
            switchView = itemView.findViewById(R.id.item_switch);
            contentEdt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (info == null) {
                        return;
                    }
                    // Rows with a custom hint store what is typed as their hint content instead of
                    // their content.
                    if (info.isCustomHint()) {
                        info.setHintContent(s.toString());
                    } else {
                        info.setContent(s.toString());
                    }
                }
            });
            contentEdt.setOnEditorActionListener((v, actionId, event) -> {
                // Only Done on a row marked to end the form is handled and consumed; other actions
                // return false and go to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE && info != null && info.isActionDone()) {
                    if (mListener != null) {
                        mListener.onActionDone();
                    }
                    return true;
                }
                return false;
            });
            switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (info != null) {
                    info.setChecked(isChecked);
                }
            });
            imageIv.setOnClickListener(v -> {
                if (info == null) {
                    return;
                }
                // With no listener the row toggles by itself; a listener returning false keeps it
                // from toggling.
                boolean own = mListener == null || mListener.onImageClicked(info);
                // Only icons with a second image toggle: the image flag and the hidden state flip
                // together, and the row is redrawn to show both.
                if (own && info.getImageId2() != 0) {
                    info.setFirstImage(!info.isFirstImage());
                    info.setContentHided(!info.isContentHided());
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder is no longer bound to a row in the list, so no
                    // redraw is asked for.
                    if (position != RecyclerView.NO_POSITION) {
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }
}
