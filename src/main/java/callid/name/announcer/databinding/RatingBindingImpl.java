/*
 * Resolves the rating layout's views by id into a bindings array and passes them, cast by slot, to
 * the parent constructor. The layout has no variables or observable fields, so rebinding only
 * toggles a dirty flag: invalidateAll raises it and requests a rebind, executeBindings clears it,
 * and hasPendingBindings reports it.
 */
package callid.name.announcer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import callid.name.announcer.R;

public class RatingBindingImpl extends RatingBinding {

    /**
     * Slots 2 to 6 hold the five stars in order, between the linear layout in slot 1 and the two
     * labels in slots 7 and 8. Slot 0 is the root.
     */
    private static final SparseIntArray sViewIdMap = new SparseIntArray();

    static {
        sViewIdMap.put(R.id.linearLayout, 1);
        sViewIdMap.put(R.id.rating_img_star_1, 2);
        sViewIdMap.put(R.id.rating_img_star_2, 3);
        sViewIdMap.put(R.id.rating_img_star_3, 4);
        sViewIdMap.put(R.id.rating_img_star_4, 5);
        sViewIdMap.put(R.id.rating_img_star_5, 6);
        sViewIdMap.put(R.id.rating_tv_cancel, 7);
        sViewIdMap.put(R.id.rating_tv_rate, 8);
    }

    private long mDirtyFlags = -1L;

    public RatingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root plus the eight ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewIdMap));
    }

    private RatingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast relies on its slot matching the view type in the map. For example, slot 2 must
        // be the first star image.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (LinearLayout) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (ImageView) bindings[6], (TextView) bindings[7], (TextView) bindings[8]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Raises the dirty flag and schedules a rebind, so a new binding reports pending work
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound to the views, so clearing the flag is the whole pass.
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
