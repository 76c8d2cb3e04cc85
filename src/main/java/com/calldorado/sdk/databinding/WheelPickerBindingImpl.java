/*
 * Concrete binding for the three-wheel picker layout: a static id map assigns each picker view a
 * slot in the bindings array, the constructor hands those slots to the base class and keeps the
 * ConstraintLayout root, and the dirty flag is only ever set and cleared because the layout has
 * nothing to bind.
 */
package com.calldorado.sdk.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.aigestudio.wheelpicker.WheelPicker;
import com.calldorado.sdk.ViewIds;

public class WheelPickerBindingImpl extends WheelPickerBinding {

    // Views
    private final ConstraintLayout rootLayout;

    /**
     * Maps view ids to slots in the array mapBindings fills; slot 0 is the root, so the pickers
     * take 1 to 3 and the size passed below is 4.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(ViewIds.AD_CONTAINER_VIEW_ID, 1);
        viewIdMap.put(ViewIds.DATE_PICKER_VIEW_ID, 2);
        viewIdMap.put(ViewIds.DUMMY_HOUR_VIEW_ID, 3);
    };
  
    
    /**
     * Starts at -1, so hasPendingBindings() is true until the first executeBindings() clears it.
     */
    private long dirtyFlags = -1;
    public WheelPickerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, viewIdMap));
    }
    private WheelPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (WheelPicker) bindings[1], (WheelPicker) bindings[2], (WheelPicker) bindings[3]);
    // The root ConstraintLayout sits at slot 0; it is kept privately rather than exposed as a
    // field.
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the layout tag from the root view before setRootTag stores this binding on it.
    this.rootLayout.setTag(null);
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
            // Set under the lock so a concurrent hasPendingBindings() sees a consistent value;
            // requestRebind then schedules executeBindings().
            dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Clears the dirty flags under the same lock that invalidateAll and hasPendingBindings() use.
     */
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
