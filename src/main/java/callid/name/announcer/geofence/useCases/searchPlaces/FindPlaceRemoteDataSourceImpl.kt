/*
 * Sends the place search through RemoteService's Retrofit call and maps each outcome onto
 * LoadFindPlaceCallback.
 */
package callid.name.announcer.geofence.useCases.searchPlaces

import callid.name.announcer.geofence.model.findPlace.SearchResponse
import callid.name.announcer.geofence.remote.RemoteService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FindPlaceRemoteDataSourceImpl(private val remoteService: RemoteService) : FindPlaceRemoteDataSource {
    override fun getFindPlace(url: String, callback: FindPlaceRemoteDataSource.LoadFindPlaceCallback) {
        remoteService.getSearchPlacesFromApi(url).enqueue(object :  Callback<SearchResponse> {
            // Transport failures pass Retrofit's throwable straight through.
            override fun onFailure(call: Call<SearchResponse>, t: Throwable) {
                callback.onError(t)
            }

            override fun onResponse(call: Call<SearchResponse>, response: Response<SearchResponse>) {
                // Success needs a 2xx code and a body status of exactly "OK", but candidates may
                // still be null. For example, a 200 response with a different status becomes
                // onError("200").
                if (response.isSuccessful && response.body()?.status == "OK"){
                    callback.onFindPlaceLoaded(response.body()?.candidates ?: null)
                }else{
                    callback.onError(Throwable(response.code().toString()))
                }
            }

        })
    }
}
