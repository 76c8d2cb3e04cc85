/*
 * Base view model that exposes a state stream of type T and a BaseViewEvent stream as read-only
 * LiveData; subclasses post through the protected mutable fields, which are created lazily on
 * first access.
 */
package callid.name.announcer.presentation.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sappalodapps.callblocker.presentation.base.BaseViewEvent

open class BaseViewModel<T> : ViewModel() {
    protected val mutableLiveData by lazy {
        MutableLiveData<T>()
    }
    protected val mutableSingleEvent by lazy {
        SingleLiveEvent<BaseViewEvent>()
    }
    val singleEvent: LiveData<BaseViewEvent>
        get() = mutableSingleEvent

    val liveData: LiveData<T>
        get() = mutableLiveData
}
