/*
 * Fetches predictions through RemoteService's Retrofit call and maps each outcome onto
 * LoadAutoCompleteCallback.
 */
package callid.name.announcer.geofence.useCases.autoComplete

import callid.name.announcer.geofence.model.autocomplete.AutoCompleteResponse
import callid.name.announcer.geofence.remote.RemoteService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AutoCompleteRemoteRemoteDataSourceImpl(private val remoteService:RemoteService): AutoCompleteRemoteDataSource {
    override fun getAutoComplete(
        url: String,
        callback: AutoCompleteRemoteDataSource.LoadAutoCompleteCallback
    ) {
        // enqueue returns at once, and results arrive only through the two overrides below.
        remoteService.getAutoCompleteLocationsFromApi(url) .enqueue(object : Callback<AutoCompleteResponse> {
            override fun onFailure(call: Call<AutoCompleteResponse>, t: Throwable) {
                callback.onError(t)
            }

            override fun onResponse(call: Call<AutoCompleteResponse>, response: Response<AutoCompleteResponse>) {
                // Success needs a 2xx code and a non-null predictions list, so
                // onAutoCompleteLoaded never gets null from here. For example, a 200 response
                // whose predictions field is null becomes onError("200"), which carries only the
                // HTTP code.
                if (response.isSuccessful && response.body()?.predictions != null){
                    callback.onAutoCompleteLoaded(response.body()?.predictions ?: null )
                }else{
                    callback.onError(Throwable(response.code().toString()))
                }
            }
        })
    }
}
