/*
 * Exposes typed references to the views of a rating layout: five star images, a cancel label, a
 * rate label, a linear layout and the root constraint layout. The concrete subclass looks the
 * views up once and hands them to the constructor. The constructor stores them in final fields, so
 * callers can use them directly for the life of the binding.
 */
package callid.name.announcer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class RatingBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    public final LinearLayout linearLayout;

    public final ImageView ratingImgStar1;

    public final ImageView ratingImgStar2;

    public final ImageView ratingImgStar3;

    public final ImageView ratingImgStar4;

    public final ImageView ratingImgStar5;

    public final TextView ratingTvCancel;

    public final TextView ratingTvRate;

    /**
     * The parameters after the local field count must arrive in exactly this order, because the
     * subclass passes them by position from its bindings array.
     */
    protected RatingBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, LinearLayout linearLayout, ImageView ratingImgStar1, ImageView ratingImgStar2, ImageView ratingImgStar3, ImageView ratingImgStar4, ImageView ratingImgStar5, TextView ratingTvCancel, TextView ratingTvRate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.linearLayout = linearLayout;
        this.ratingImgStar1 = ratingImgStar1;
        this.ratingImgStar2 = ratingImgStar2;
        this.ratingImgStar3 = ratingImgStar3;
        this.ratingImgStar4 = ratingImgStar4;
        this.ratingImgStar5 = ratingImgStar5;
        this.ratingTvCancel = ratingTvCancel;
        this.ratingTvRate = ratingTvRate;
    }

}
