/*
 * Sets up each MVVM screen in onCreate: after the superclass has run, the layout is inflated and
 * bound, and then the subclass supplies its view model.
 */
package com.bravora.commonutils.mvvmbase;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.bravora.commonutils.base.X35CommonActivity;

/**
 * Base of the MVVM screens: the layout of getLayoutId is set through data binding (binding, its
 * lifecycle this activity), and the view model of bindViewModel is kept in viewModel.
 */
public abstract class BaseMVVMActivity<VM extends ViewModel, B extends ViewDataBinding> extends X35CommonActivity {

    protected VM viewModel;
    protected B binding;

    protected abstract int getLayoutId();

    protected abstract VM bindViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        // Without a lifecycle owner, LiveData used in layout expressions would not update the
        // views.
        binding.setLifecycleOwner(this);
        // Runs after the binding exists, so bindViewModel may already use binding; viewModel stays
        // null until this point.
        viewModel = bindViewModel();
    }
}
