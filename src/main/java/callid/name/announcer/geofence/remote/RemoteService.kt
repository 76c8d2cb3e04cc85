/*
 * Retrofit contract for two GET requests, each returning an unexecuted Call whose JSON body is
 * parsed into a search or autocomplete response.
 */
package callid.name.announcer.geofence.remote

import callid.name.announcer.geofence.model.autocomplete.AutoCompleteResponse
import callid.name.announcer.geofence.model.findPlace.SearchResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface RemoteService {

    @GET
    fun getSearchPlacesFromApi(
        @Url url: String
    ): Call<SearchResponse>

    @GET
    fun getAutoCompleteLocationsFromApi(
        @Url url: String
    ): Call<AutoCompleteResponse>
}
