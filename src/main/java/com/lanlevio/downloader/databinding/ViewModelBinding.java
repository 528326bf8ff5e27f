/*
 * setViewModel and invalidateAll set bits of mDirtyFlags and request a rebind, hasPendingBindings
 * reports whether any bit is set, and executeBindings zeroes them. Every change to the flags is
 * made under the binding's own lock.
 */
package com.lanlevio.downloader.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of a screen whose layout binds no expression: it only holds the screen's view model
 * variable, so executeBindings just clears the flags.
 */
public abstract class ViewModelBinding<VM> extends ViewDataBinding {
    /** The variable id of viewModel. */
    public static final int VIEW_MODEL = 15;

    @Bindable
    protected VM mViewModel;

    protected ViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The field is set before the flag and the notification, so listeners told of VIEW_MODEL
     * already read the new value.
     */
    public void setViewModel(@Nullable VM viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(VIEW_MODEL);
        super.requestRebind();
    }

    @Nullable
    public VM getViewModel() {
        return mViewModel;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: any pending viewModel bit is replaced by the
                // invalidate-all bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction, because the flags start as all ones, until executeBindings first
        // zeroes them.
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only VIEW_MODEL is accepted; any other id returns false and changes nothing.
        if (VIEW_MODEL == variableId) {
            setViewModel((VM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
