/*
 * Lets an activity observe LiveData with a lambda, bound to the activity's lifecycle.
 */
package callid.name.announcer.presentation.base.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData

fun <T> AppCompatActivity.observe(dataSource: LiveData<T>, observer: (T) -> Unit) {
    dataSource.observe(this) { observer(it) }
}
