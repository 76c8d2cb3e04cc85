/*
 * Fragment counterpart bound to viewLifecycleOwner, so call it only once the view exists.
 */
package callid.name.announcer.presentation.base.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

fun <T> Fragment.observe(dataSource: LiveData<T>, observer: (T) -> Unit) {
    dataSource.observe(viewLifecycleOwner) { observer(it) }
}
