/*
 * Builds the view bindings by scanning the root layout for the ids in the static map, then casts
 * each found view into the slot its index names. The layout binds no variables or observable
 * fields, so the dirty flag is the only state, and executeBindings just clears it.
 */
package callid.name.announcer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import callid.name.announcer.R;

public class ImproveBindingImpl extends ImproveBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, which
     * mapBindings fills itself.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();

    static {
        sViewIdMap.put(R.id.linearLayout, 1);
        sViewIdMap.put(R.id.improve_et_elaborate, 2);
        sViewIdMap.put(R.id.improve_tv_cancel, 3);
        sViewIdMap.put(R.id.improve_tv_submit, 4);
    }

    private long mDirtyFlags = -1L;

    public ImproveBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 5 is the root plus the four mapped ids, so the array has slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewIdMap));
    }

    private ImproveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the parent constructor's parameter order, so slot 1, the linear
        // layout, is passed last.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (EditText) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (LinearLayout) bindings[1]);
        this.rootLayout.setTag(null);
        // Tags the root view with this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        } 
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        } 
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }
}
