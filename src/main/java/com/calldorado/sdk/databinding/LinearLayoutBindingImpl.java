/*
 * Concrete binding for the ad container layout, which declares no variables or observable fields.
 * The constructor maps the single root view, stores this binding on it and marks everything dirty;
 * the rebind that follows only clears the flag.
 */
package com.calldorado.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

public class LinearLayoutBindingImpl extends LinearLayoutBinding {

    private static final SparseIntArray viewIdMap = null;
  
    
    /**
     * Starts at -1 so hasPendingBindings() reports true before the first executeBindings(); 0
     * means nothing is pending.
     */
    private long dirtyFlags = -1;
    public LinearLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree for one view; with no id map, slot 0 of the array is the
        // root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, viewIdMap));
    }
    private LinearLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]);
    // Removes the layout's tag from the container before setRootTag records this binding on the
    // root.
    this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The layout declares no variables, so none is accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are bound, so no change needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a rebind as pending; requestRebind then schedules
            // executeBindings().
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

}
