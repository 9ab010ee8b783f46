/*
 * Night-vision mode screen of a two-lens doorbell, built on its own RecyclerView adapter. The view
 * model publishes the row list and the checked position as one-shot events; each observer copies
 * the value into mItems or mChecked and redraws the list. Tapping a selectable row sends its
 * position back to the view model, which decides the new checked position. On finish, RESULT_OK is
 * set when the view model reports a change.
 */
package com.bravora.modulemain.x350.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.mvvmbase.BaseMVVMActivity;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityNightModeBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeCheckBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeGroupBinding;
import com.bravora.modulemain.databinding.X35MainItemDevSettingNightModeOnlyImgBinding;
import com.bravora.modulemain.feature.binocular.mvvm.model.X35DevSettingDoorbellNightModeVm;
import com.bravora.modulemain.x350.bean.X35DevNightMode;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Night-vision mode of a two-lens doorbell: a heading, the picture of the mode in use and the
 * modes to choose from (X35DevSettingDoorbellNightModeVm). Returns RESULT_OK when it was changed.
 */
public class X35DevSettingDoorbellNightModeActivity extends BaseMVVMActivity<X35DevSettingDoorbellNightModeVm, X35MainActivityNightModeBinding> {

    /**
     * Adapter data owned by the activity; it is only replaced wholesale from the view model's
     * items event.
     */
    private final List<X35DevNightMode> mItems = new ArrayList<>();
    /**
     * -1 matches no adapter position, so no check mark is drawn until the view model publishes
     * one.
     */
    private int mChecked = -1;
    private ModeAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.x35_main_activity_night_mode;
    }

    @Override
    protected X35DevSettingDoorbellNightModeVm bindViewModel() {
        return new ViewModelProvider(this).get(X35DevSettingDoorbellNightModeVm.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitleBarName(getString(SrcStringManager.SRC_deviceSetting_night_vision_settings));
        binding.titleBar.ivTitleBack.setOnClickListener(v -> finish());
        mAdapter = new ModeAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(mAdapter);

        // A null content from the event is skipped, which leaves the current list in place instead
        // of clearing it.
        viewModel.getItems().observe(this, event -> {
            List<X35DevNightMode> list = event.getContentInfNotHandled();
            if (list != null) {
                mItems.clear();
                mItems.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        });
        // A full redraw is used because both the old and the new checked rows must change their
        // check mark.
        viewModel.getCheckedPosition().observe(this, event -> {
            Integer position = event.getContentInfNotHandled();
            if (position != null) {
                mChecked = position;
                mAdapter.notifyDataSetChanged();
            }
        });
        viewModel.getLoading().observe(this, loading -> {
            // The second showLoading argument is true only when the loading state carries cancel
            // text. The listener hands that state's operation back to the view model.
            if (loading.isShow()) {
                showLoading(loading.getMsg(), loading.getCancelText() != null, false,
                        d -> viewModel.performLoadingOperation(loading.getOperation()), 0);
            } else {
                dismissLoading();
            }
        });
        viewModel.getErrorMsg().observe(this, this::showErrorMsg);
        // Observers are registered before initData so the first item and checked-position events
        // already have a receiver.
        viewModel.initData(getIntent());
    }

    @Override
    public void finish() {
        // The null check covers finish being called before the view model is bound. The result is
        // set before super.finish so it is delivered to the caller.
        if (viewModel != null && viewModel.isModify()) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Inner class that reads the activity's mItems and mChecked directly, so those fields must be
     * updated before any notify call.
     */
    private class ModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Each item's own type value selects the row layout in onCreateViewHolder.
            return mItems.get(position).getItemType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            // Type 5 inflates the image-only row, type 6 the selectable row with title, subtitle
            // and check mark, and every other value the group-heading row.
            if (viewType == 5) {
                view = X35MainItemDevSettingNightModeOnlyImgBinding.inflate(inflater, parent, false).getRoot();
            } else if (viewType == 6) {
                view = X35MainItemDevSettingNightModeCheckBinding.inflate(inflater, parent, false).getRoot();
            } else {
                view = X35MainItemDevSettingNightModeGroupBinding.inflate(inflater, parent, false).getRoot();
            }
            // A plain anonymous holder is enough because onBindViewHolder recovers the binding
            // from the row view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            X35DevNightMode item = mItems.get(position);
            // Gets back the binding created when the row was inflated, so the instanceof chain
            // below tells which of the three row layouts this holder carries.
            Object b = androidx.databinding.DataBindingUtil.getBinding(holder.itemView);
            if (b instanceof X35MainItemDevSettingNightModeOnlyImgBinding) {
                ((X35MainItemDevSettingNightModeOnlyImgBinding) b).ivMode.setImageResource(item.getImgId());
            } else if (b instanceof X35MainItemDevSettingNightModeCheckBinding) {
                X35MainItemDevSettingNightModeCheckBinding row = (X35MainItemDevSettingNightModeCheckBinding) b;
                row.tvTitle.setText(item.getTitle());
                row.tvSubtitle.setText(item.getSubTitle());
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
                // checked.
                row.ivCheck.setVisibility(position == mChecked ? View.VISIBLE : View.INVISIBLE);
                // The position is read when the click happens, not captured at bind time, so a
                // click still reports the right row after the list shifts.
                holder.itemView.setOnClickListener(v -> viewModel.onItemClick(holder.getBindingAdapterPosition()));
            } else if (b instanceof X35MainItemDevSettingNightModeGroupBinding) {
                ((X35MainItemDevSettingNightModeGroupBinding) b).tvTitle.setText(item.getTitle());
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
