/*
 * Contract for searching places by URL, with candidate lists or errors delivered through
 * LoadFindPlaceCallback rather than a return value.
 */
package callid.name.announcer.geofence.useCases.searchPlaces

import callid.name.announcer.geofence.model.findPlace.Candidate

interface FindPlaceRemoteDataSource{
    fun getFindPlace(url:String,callback:LoadFindPlaceCallback)

    interface LoadFindPlaceCallback{
        fun onFindPlaceLoaded(places:List<Candidate>?)
        fun onError(t:Throwable)
    }
}
