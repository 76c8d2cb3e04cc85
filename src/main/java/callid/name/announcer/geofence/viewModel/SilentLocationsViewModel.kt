package callid.name.announcer.geofence.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import callid.name.announcer.geofence.ui.Event
import callid.name.announcer.geofence.ui.SilentLocationsCommand
import callid.name.announcer.geofence.useCases.UseCase
import callid.name.announcer.geofence.useCases.UseCaseHandler
import callid.name.announcer.geofence.useCases.autoComplete.AutoComplete
import callid.name.announcer.geofence.useCases.searchPlaces.FindPlace

/**
 * Both searches post into the same command stream, so an observer tells their results apart only
 * by the command type.
 */
class SilentLocationsViewModel(
    private val mUseCaseHandler: UseCaseHandler,
    private val mFindPlace: FindPlace,
    private val mAutoComplete: AutoComplete
) : ViewModel() {

    var mSilentLocationsCommand = MutableLiveData<Event<SilentLocationsCommand>>()

    // Call the use case FindPlace and post the result to mSilentLocationsCommand using postValue
    // Handle the result of the use case on the use case callback onSuccess(), onError()....
    // onSuccess() -> SilentLocationsCommand -> AssignPlacesResult
    // onError() -> SilentLocationsCommand -> OnErrorLoading
    fun doSearchForPlace(input: String) {
        // Any failure of FindPlace becomes OnErrorLoading. The Throwable is not forwarded, so
        // observers cannot tell failure causes apart.
        mUseCaseHandler.execute(mFindPlace, FindPlace.RequestValues(input), object : UseCase.UseCaseCallback<FindPlace.ResponseValue> {
            override fun onError(t: Throwable) {
                mSilentLocationsCommand.postValue(Event(SilentLocationsCommand.OnErrorLoading))
            }
            override fun onSuccess(result: FindPlace.ResponseValue) {
                mSilentLocationsCommand.postValue(Event(SilentLocationsCommand.AssignPlacesResult(result.places ?: emptyList())))
            }
        })
    }

    // Call the use case AutoComplete and post the result to mSilentLocationsCommand using postValue
    // Handle the result of the use case on the use case callback onSuccess(), onError()....
    // onSuccess() -> SilentLocationsCommand -> AssignAutoCompleteResult
    // onError() -> SilentLocationsCommand -> OnErrorLoading
    fun doAutoCompletePlace(queryText: String) {
        mUseCaseHandler.execute(mAutoComplete, AutoComplete.RequestValues(queryText), object : UseCase.UseCaseCallback<AutoComplete.ResponseValue> {
            override fun onError(t: Throwable) {
                // This posts the same OnErrorLoading as a failed place search, so an observer
                // cannot tell which request failed.
                mSilentLocationsCommand.postValue(Event(SilentLocationsCommand.OnErrorLoading))
            }
            override fun onSuccess(result: AutoComplete.ResponseValue) {
                mSilentLocationsCommand.postValue(Event(SilentLocationsCommand.AssignAutoCompleteResult(result.predictionsList ?: emptyList())))
            }
        })
    }
}
