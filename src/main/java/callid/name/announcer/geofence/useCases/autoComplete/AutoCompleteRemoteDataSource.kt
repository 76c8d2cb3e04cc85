/*
 * Contract for fetching autocomplete predictions by URL, with results or errors delivered through
 * LoadAutoCompleteCallback instead of a return value.
 */
package callid.name.announcer.geofence.useCases.autoComplete

import callid.name.announcer.geofence.model.autocomplete.Prediction

interface AutoCompleteRemoteDataSource {
    fun getAutoComplete(url:String, callback:LoadAutoCompleteCallback)

    interface LoadAutoCompleteCallback{
        fun onAutoCompleteLoaded(predictions:List<Prediction>?)
        fun onError(t: Throwable)
    }
}
