/*
 * Holds typed references to a record row's root constraint layout, an icon image and a text view.
 * Subclasses pass the views in by position, and the constructor stores them in final fields for
 * direct access.
 */
package callid.name.announcer.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class RecordItemBinding extends ViewDataBinding {

    public final AppCompatTextView nativeTv;

    public final AppCompatImageView recordIcon;

    public final ConstraintLayout rootLayout;

    /**
     * The order here is text view first, then icon, then root.
     */
    protected RecordItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView nativeTv, AppCompatImageView recordIcon, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nativeTv = nativeTv;
        this.recordIcon = recordIcon;
        this.rootLayout = rootLayout;
    }

}
