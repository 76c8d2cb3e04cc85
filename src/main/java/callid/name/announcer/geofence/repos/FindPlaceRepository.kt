/*
 * Passes place lookups to the injected data source and relays its candidates, which may be null,
 * or its error back to the caller's callback, logging errors first.
 */
package callid.name.announcer.geofence.repos

import android.util.Log
import callid.name.announcer.geofence.model.findPlace.Candidate
import callid.name.announcer.geofence.useCases.searchPlaces.FindPlaceRemoteDataSource

class FindPlaceRepository(private val mFindPlaceRemoteDataSource: FindPlaceRemoteDataSource) : FindPlaceRemoteDataSource {
    override fun getFindPlace(url: String, callback: FindPlaceRemoteDataSource.LoadFindPlaceCallback) {
        mFindPlaceRemoteDataSource.getFindPlace(url, object : FindPlaceRemoteDataSource.LoadFindPlaceCallback {

            override fun onFindPlaceLoaded(places: List<Candidate>?) {
                callback.onFindPlaceLoaded(places)
            }

            override fun onError(t: Throwable) {
                // Logs only the cause, which prints "null" when there is none; the full throwable
                // is still passed on.
                Log.d("test", t.cause.toString())
                callback.onError(t)
            }
        })
    }

}
