/*
 * Maps adapter positions onto a header row, the data rows and a footer row. getItemCount,
 * getItemViewType and onBindViewHolder all subtract getHeaderLayoutCount, which is 0 or 1 because
 * every header view sits in one LinearLayout row; the footer works the same way. Row creation goes
 * through onCreateDefViewHolder, getLayoutId, getItemView and createBaseViewHolder, each a hook a
 * subclass can replace, and then wires the click listeners.
 */
package com.bravora.commonutils.adapter.quick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView adapter over a list of data: each row is made from a layout and filled by
 * convert. Optional header and footer areas (each a vertical stack of views) come before and
 * after the rows. Positions given to listeners and taken by getItem count the data rows.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * View types of the header and footer rows; a subclass's own data types must not use these
     * values.
     */
    private static final int TYPE_HEADER = 0x10000111;
    private static final int TYPE_FOOTER = 0x10000333;

    private final int mLayoutResId;
    /**
     * The list is kept as given, not copied, so after changing it from outside a notify call is
     * needed.
     */
    private List<T> mData;
    protected Context mContext;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private final Set<Integer> mChildClickViewIds = new LinkedHashSet<>();

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(VH holder, T item);

    public List<T> getData() {
        return mData;
    }

    /**
     * The item at the data position, or null outside the data.
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Data position of the item, -1 when it is not in the list.
     */
    public int getItemPosition(T item) {
        return item == null ? -1 : mData.indexOf(item);
    }

    /**
     * Data position of the row the holder shows, -1 for none.
     */
    public int getHolderPosition(BaseViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        // Example with one header: adapter position 3 is data position 2. NO_POSITION, meaning the
        // holder has no current position, becomes -1.
        return position == RecyclerView.NO_POSITION ? -1 : position - getHeaderLayoutCount();
    }

    public void setList(List<T> list) {
        // Stores the list itself, with null turned into an empty list so the other methods never
        // see null.
        mData = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setData(int index, T item) {
        mData.set(index, item);
        // index is a data position; a header row, if present, shifts the adapter position by one.
        notifyItemChanged(index + getHeaderLayoutCount());
    }

    public int getHeaderLayoutCount() {
        // Header views share one row, so the count is 1 as soon as the stack holds any view.
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    public void addHeaderView(View view) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newStack(view.getContext());
        }
        // Checked before adding, because only the first view creates the row and needs
        // notifyItemInserted. Later views go inside the existing stack, which lays itself out
        // again.
        boolean added = getHeaderLayoutCount() == 0;
        // A view that already has a parent cannot be added to another, so it is removed from that
        // parent first.
        detach(view);
        mHeaderLayout.addView(view);
        if (added) {
            notifyItemInserted(0);
        }
    }

    /**
     * The header area shows only this view.
     */
    public void setHeaderView(View view) {
        // With a header row already there, the row stays and is only rebound; otherwise the row is
        // created as in addHeaderView.
        if (mHeaderLayout != null && mHeaderLayout.getChildCount() > 0) {
            mHeaderLayout.removeAllViews();
            detach(view);
            mHeaderLayout.addView(view);
            notifyItemChanged(0);
        } else {
            addHeaderView(view);
        }
    }

    public void addFooterView(View view) {
        if (mFooterLayout == null) {
            mFooterLayout = newStack(view.getContext());
        }
        boolean added = getFooterLayoutCount() == 0;
        detach(view);
        mFooterLayout.addView(view);
        if (added) {
            // The footer row goes after the header and every data row, e.g. at position 4 with one
            // header and three items.
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    private static LinearLayout newStack(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams let the stack be a RecyclerView row itself, full width and as
        // tall as its views.
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int id : viewIds) {
            mChildClickViewIds.add(id);
        }
    }

    @Override
    public int getItemCount() {
        // Example: one header, three items and a footer give 5. Position 0 is the header,
        // positions 1 to 3 are data 0 to 2, and position 4 is the footer.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return TYPE_HEADER;
        }
        int dataPosition = position - headers;
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        return TYPE_FOOTER;
    }

    /**
     * View type of the data row; one kind by default.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_HEADER) {
            // There is only one header stack, and RecyclerView may create a new holder for it, so
            // the stack is taken out of its previous parent first.
            detach(mHeaderLayout);
            return createBaseViewHolder(mHeaderLayout);
        }
        if (viewType == TYPE_FOOTER) {
            detach(mFooterLayout);
            return createBaseViewHolder(mFooterLayout);
        }
        VH holder = onCreateDefViewHolder(parent, viewType);
        if (holder == null) {
            // a subclass making only some kinds of rows itself leaves the others to the layout
            holder = createBaseViewHolder(getItemView(parent, getLayoutId(viewType)));
        }
        // Header and footer rows return earlier and get no click listeners.
        bindViewClickListener(holder);
        return holder;
    }

    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(parent, getLayoutId(viewType)));
    }

    /**
     * Layout of the rows of the view type.
     */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    protected View getItemView(ViewGroup parent, int layoutResId) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        // The cast is unchecked, so a subclass whose VH is a subclass of BaseViewHolder, such as
        // BaseDataBindingHolder, overrides this. Otherwise the mismatch shows up only where the
        // holder is used as VH.
        return (VH) new BaseViewHolder(view);
    }

    private void bindViewClickListener(VH holder) {
        holder.itemView.setOnClickListener(v -> {
            // Position and listener are read at click time, so moves since creation and listeners
            // set later both count. A position of -1 is ignored.
            int position = getHolderPosition(holder);
            if (mOnItemClickListener != null && position >= 0) {
                mOnItemClickListener.onItemClick(this, v, position);
            }
        });
        // Child ids are wired when the holder is created, so addChildClickViewIds must come before
        // rows exist. Ids not found in the row are skipped.
        for (int id : mChildClickViewIds) {
            View child = holder.itemView.findViewById(id);
            if (child != null) {
                child.setOnClickListener(v -> {
                    int position = getHolderPosition(holder);
                    if (mOnItemChildClickListener != null && position >= 0) {
                        mOnItemChildClickListener.onItemChildClick(this, v, position);
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }
        // The adapter position minus the header row gives the data index.
        convert(holder, mData.get(position - getHeaderLayoutCount()));
    }
}
