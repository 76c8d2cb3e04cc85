/*
 * Runs a place search. The request's URL is passed to FindPlaceRepository, and a loaded candidate
 * list becomes a ResponseValue for onSuccess. Any error becomes a fixed "Data not found" throwable
 * for onError, and the original cause is dropped.
 */
package callid.name.announcer.geofence.useCases.searchPlaces

import callid.name.announcer.geofence.model.findPlace.Candidate
import callid.name.announcer.geofence.repos.FindPlaceRepository
import callid.name.announcer.geofence.useCases.UseCase

class FindPlace(private val mFindPlaceRepository:FindPlaceRepository ):UseCase<FindPlace.RequestValues,FindPlace.ResponseValue>() {
    override fun executeUseCase(requestValues: FindPlace.RequestValues?) {
        // A null request is still sent, with an empty URL.
        mFindPlaceRepository.getFindPlace(requestValues?.url ?: "",object :FindPlaceRemoteDataSource.LoadFindPlaceCallback{
            override fun onError(t: Throwable) {
                useCaseCallback?.onError(Throwable("Data not found"))
            }

            override fun onFindPlaceLoaded(places: List<Candidate>?) {
                val responseValue = ResponseValue(places)
                useCaseCallback?.onSuccess(responseValue)
            }
        })
    }

    class RequestValues(val url:String):UseCase.RequestValues
    class ResponseValue(val places:List<Candidate>?):UseCase.ResponseValue
}
