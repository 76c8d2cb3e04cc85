/*
 * Runs an autocomplete lookup. The request's URL is passed to the repository, and a loaded
 * prediction list is wrapped in a ResponseValue for onSuccess on the inherited useCaseCallback.
 * Any error reaches onError as a fixed "Data not found" throwable, and the original cause is not
 * passed on.
 */
package callid.name.announcer.geofence.useCases.autoComplete

import callid.name.announcer.geofence.model.autocomplete.Prediction
import callid.name.announcer.geofence.repos.AutoCompleteRepository
import callid.name.announcer.geofence.useCases.UseCase

class AutoComplete(private val mAutoCompleteRepository:AutoCompleteRepository) : UseCase<AutoComplete.RequestValues, AutoComplete.ResponseValue>() {
    override fun executeUseCase(requestValues: AutoComplete.RequestValues?) {
        // A null request still triggers a lookup, using an empty URL.
        mAutoCompleteRepository.getAutoComplete(requestValues?.url ?: "", object : AutoCompleteRemoteDataSource.LoadAutoCompleteCallback {
            override fun onAutoCompleteLoaded(predictions: List<Prediction>?) {
                val responseValue = ResponseValue(predictions)
                useCaseCallback?.onSuccess(responseValue)
            }

            override fun onError(t: Throwable) {
                useCaseCallback?.onError(Throwable("Data not found"))
            }
        })
    }

    class RequestValues(val url:String):UseCase.RequestValues
    class ResponseValue(val predictionsList:List<Prediction>?):UseCase.ResponseValue
}
