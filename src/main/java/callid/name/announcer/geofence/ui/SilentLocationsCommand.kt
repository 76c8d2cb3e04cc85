/*
 * Closed set of outcomes for the UI layer: autocomplete predictions, found places or a loading
 * failure, so a when over it needs no else branch.
 */
package callid.name.announcer.geofence.ui

import callid.name.announcer.geofence.model.autocomplete.Prediction
import callid.name.announcer.geofence.model.findPlace.Candidate

sealed class SilentLocationsCommand {

    data class AssignAutoCompleteResult(val predictionsList: List<Prediction>) : SilentLocationsCommand()

    data class AssignPlacesResult(val places: List<Candidate>) : SilentLocationsCommand()

    object OnErrorLoading : SilentLocationsCommand()
}
