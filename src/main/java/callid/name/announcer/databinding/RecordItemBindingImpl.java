/*
 * Finds a record row's icon and text view by id and places them in a three-slot bindings array,
 * with the root at slot 0. It then passes them to the parent in the parent's parameter order. With
 * no variables to bind, the only state is a dirty flag that invalidateAll sets and executeBindings
 * clears.
 */
package callid.name.announcer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import callid.name.announcer.R;

public class RecordItemBindingImpl extends RecordItemBinding {

    private static final SparseIntArray sViewIdMap = new SparseIntArray();

    static {
        // Slot 1 holds the icon and slot 2 holds the text view.
        sViewIdMap.put(R.id.recordIcon, 1);
        sViewIdMap.put(R.id.nativeTv, 2);
    }

    private long mDirtyFlags = -1L;

    public RecordItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewIdMap));
    }

    private RecordItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in reverse order, 2, 1, 0, because the parent takes the text view,
        // then the icon, then the root.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[2], (AppCompatImageView) bindings[1], (ConstraintLayout) bindings[0]);
        // Clears the root's tag before setRootTag below stores this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only an exact zero means nothing is waiting to be bound.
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
