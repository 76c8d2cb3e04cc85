/*
 * MutableLiveData subclass that makes setValue public and, on observe, wraps each observer in a
 * new Observer that forwards every change to it.
 */
package callid.name.announcer.presentation.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleLiveEvent<T> : MutableLiveData<T>() {
    public override fun setValue(value: T?) {
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> { observer.onChanged(it) })
    }

    companion object
}
