/*
 * Base screen for a device's settings list, built on a data-bound list layout and a typed view
 * model. On creation it returns to the main screen if the device named by the "uid_key" extra is
 * not found. When restored under a different locale than the one saved in onSaveInstanceState, it
 * finishes. Otherwise it wires the title bar and binds the list adapter to the view model's list
 * events. Subclasses then add observers, and the view model's initData runs with the intent before
 * the subclass's initData.
 */
package com.bravora.modulemain.x350.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.text.TextUtilsCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.bravora.commonutils.mvvmbase.BaseMVVMActivity;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.StatusBarUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainActivityCommonListBinding;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulemain.x350.view.adapter.X35DevSettingDataBindingAdapter;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Locale;

public abstract class X35DevSettingCommonListActivity<VM extends X35BaseSettingCommonListVM> extends BaseMVVMActivity<VM, X35MainActivityCommonListBinding>{

    protected X35DevSettingDataBindingAdapter mAdapter;
    protected CommonItemDecoration mCommonItemDecoration;

    @Override
    protected void initStatusBar() {
        //检测开关
        if (!StatusBarUtils.isStatusBarEnable(this)) {
            return;
        }
        //根布局适配系统窗口
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtils.setTranslucentStatus(this);
        //设置状态栏颜色
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.src_text_c52));
        //设置状态栏暗色（黑色）切换
        StatusBarUtils.setStatusBarDarkTheme(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设备不存在时返回主页
        Intent intent = getIntent();
        String uid = intent.getStringExtra("uid_key");
        // A null lookup means the device is gone, so the main screen is brought up with
        // FLAG_ACTIVITY_CLEAR_TOP and this screen finishes before any binding or view model work
        // runs.
        if (DeviceListManager.getDefault().findDevice(uid) == null) {
            RouterUtil.build("/ModuleMain/X35MainActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(X35DevSettingCommonListActivity.this);
            finish();
            return;
        }
        // Compares the saved locale with the current one: if either the language code or the
        // display name differs, e.g. "en" saved and "de" now, the restored screen finishes instead
        // of rebuilding. A missing or empty saved value does not count as a change.
        if(savedInstanceState != null) {
            String currentLanguage = getResources().getConfiguration().locale.getLanguage();
            String currentDisplayName = getResources().getConfiguration().locale.getDisplayName();
            String language = savedInstanceState.getString("LANGUAGE");
            String displayName = savedInstanceState.getString("DISPLAY_NAME");
            if ((!TextUtils.isEmpty(language) && !language.equals(currentLanguage))
                    || (!TextUtils.isEmpty(displayName)&&!displayName.equals(currentDisplayName))) {
                finish();
                return;
            }
        }

        binding.setTitleBarName(getTitleBarName());
        binding.titleBar.ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In right-to-left locales the back arrow is turned 180 degrees so it points toward the
        // leading edge.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
            binding.titleBar.ivTitleBack.setRotation(180);
        }

        // List observers are registered before the data request so the adapter exists when the
        // view model emits rows.
        bindListAdapter();
        if (viewModel != null) {
            bindViewModelEvent(viewModel);
        }
        viewModel.initData(getIntent());
        initData(viewModel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String currentLanguage = getResources().getConfiguration().locale.getLanguage();
        String currentDisplayName = getResources().getConfiguration().locale.getDisplayName();
        outState.putString("LANGUAGE", currentLanguage);
        outState.putString("DISPLAY_NAME", currentDisplayName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.x35_main_activity_common_list;
    }


    /**
     * 获取标题
     *
     * @return
     */
    protected abstract String getTitleBarName();

    /**
     * 获取viewModel之后请求数据
     */
    protected abstract void initData(VM viewModel);


    /**
     * 绑定列表Adapter，将mAdapter属性具体化处理
     */
    protected void bindListAdapter() {
        mAdapter = new X35DevSettingDataBindingAdapter();
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(mAdapter);
        mCommonItemDecoration = new CommonItemDecoration(this, R.color.src_line_c9, false);
        binding.rvContent.addItemDecoration(mCommonItemDecoration);

        if (viewModel != null) {
            //设置项列表
            viewModel.getSettingItems().observe(this, event -> {
                // Only a non-null list replaces the adapter contents; a null result keeps the
                // current rows.
                List<X35SettingItem> items = event.getContentInfNotHandled();
                if (items != null) {
                    mAdapter.setList(items);
                }
            });

            //对list中index为x的数据进行刷新
            viewModel.getItemChanged().observe(this, data -> {
                // first is the row index and second the replacement item, so only that row is
                // refreshed.
                mAdapter.setData(data.first,data.second);
            });

            //向adapter添加数据
            viewModel.getAddItems().observe(this, data -> {
                // Inserts the list in second at index first, e.g. index 2 with three items moves
                // the old row 2 to row 5, so the whole list is redrawn because later positions
                // shift.
                mAdapter.getData().addAll(data.first,data.second);
                mAdapter.notifyDataSetChanged();
            });

            //从数据列表中删除数据
            viewModel.getRemoveItemsCount().observe(this, data -> {
                // Removal is by element equality with the items in second, dropping every matching
                // row wherever it sits, so the full list is redrawn.
                mAdapter.getData().removeAll(data.second);
                mAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Shows the loading dialog and the error texts of the view model; subclasses add their own
     * observers and call super.
     */
    protected void bindViewModelEvent(VM vm) {
        vm.getLoading().observe(this, loading -> {
            if (!loading.isShow()) {
                dismissLoading();
            } else if (loading.getCancelText() != null) {
                showLoading(loading.getMsg(), true, false, dialog -> vm.performLoadingOperation(loading.getOperation()), 0);
            } else {
                showLoading(loading.getMsg());
            }
        });
        vm.getErrorMsg().observe(this, this::showErrorMsg);
        vm.getTipsMsg().observe(this, this::showErrorMsg);
    }

    @Override
    protected VM bindViewModel() {
        if(viewModel == null) {
            // viewModel为空，初始化
            Class<VM> typeArgument = getTypeArgument();
            return typeArgument == null ? null : new ViewModelProvider(this).get(typeArgument);
        } else {
            // 已经初始化过了，直接返回
            return viewModel;
        }
    }

    /**
     * 根据泛型参数获取类型
     * @return
     */
    private Class<VM> getTypeArgument(){
        try {
            // Reads the direct superclass's type argument, so the concrete class must pass VM
            // itself; otherwise a cast throws, is caught, and null is returned. The assignability
            // check rejects any other class.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Class<VM> cls = (Class<VM>) type.getActualTypeArguments()[0];
            if(cls != null && X35BaseSettingCommonListVM.class.isAssignableFrom(cls)) {
                return cls;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
