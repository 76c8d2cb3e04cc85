/*
 * Implements the autocomplete data source by passing each request to the injected data source and
 * relaying its predictions, which may be null, or its error unchanged to the caller's callback.
 */
package callid.name.announcer.geofence.repos

import callid.name.announcer.geofence.model.autocomplete.Prediction
import callid.name.announcer.geofence.useCases.autoComplete.AutoCompleteRemoteDataSource

class AutoCompleteRepository(private val remoteDataSource: AutoCompleteRemoteDataSource) :
    AutoCompleteRemoteDataSource {

    override fun getAutoComplete(url: String, callback: AutoCompleteRemoteDataSource.LoadAutoCompleteCallback) {

        // A fresh wrapper per call, so each request reports to its own caller.
        remoteDataSource.getAutoComplete(url, object : AutoCompleteRemoteDataSource.LoadAutoCompleteCallback {

            override fun onAutoCompleteLoaded(predictions: List<Prediction>?) {
                callback.onAutoCompleteLoaded(predictions)
            }

            override fun onError(t: Throwable) {
                callback.onError(t)
            }

        })
    }
}
