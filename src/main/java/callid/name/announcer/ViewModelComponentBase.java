package callid.name.announcer;

import dagger.hilt.android.components.c_2;
import dagger.hilt.android.internal.lifecycle.d_2;

/**
 * Abstract type that only combines Hilt interfaces for the view model component. It has no
 * members.
 */
public abstract class ViewModelComponentBase implements c_2, d_2.b_2, dagger.hilt.internal.a_2 {
}
