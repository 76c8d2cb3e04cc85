/*
 * Holds direct references to five views of a layout with a cancel label, a submit label and an
 * editable text field, so callers reach them without lookups. The concrete subclass finds the
 * views and passes them up through the constructor, and the fields are final, so the references
 * are fixed once the binding exists.
 */
package callid.name.announcer.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ImproveBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    public final EditText improveEtElaborate;

    public final TextView improveTvCancel;

    public final TextView improveTvSubmit;

    public final LinearLayout linearLayout;

    protected ImproveBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, EditText improveEtElaborate, TextView improveTvCancel, TextView improveTvSubmit, LinearLayout linearLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.improveEtElaborate = improveEtElaborate;
        this.improveTvCancel = improveTvCancel;
        this.improveTvSubmit = improveTvSubmit;
        this.linearLayout = linearLayout;
    }

}
