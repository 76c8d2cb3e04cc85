/*
 * Declares abstract bindings that map each concrete remote data source implementation to its
 * interface, so whatever builds the object graph can hand out interface types; it holds no state
 * and no logic.
 */
package callid.name.announcer.geofence.modules

import callid.name.announcer.geofence.useCases.autoComplete.AutoCompleteRemoteDataSource
import callid.name.announcer.geofence.useCases.autoComplete.AutoCompleteRemoteRemoteDataSourceImpl
import callid.name.announcer.geofence.useCases.searchPlaces.FindPlaceRemoteDataSource
import callid.name.announcer.geofence.useCases.searchPlaces.FindPlaceRemoteDataSourceImpl

abstract class DataLayerModule {

    abstract fun provideAutoCompleteRepository(autoCompleteRemoteRemoteDataSourceImpl: AutoCompleteRemoteRemoteDataSourceImpl): AutoCompleteRemoteDataSource

    abstract fun provideFindPlaceRepository(findPlaceRemoteDataSource: FindPlaceRemoteDataSourceImpl): FindPlaceRemoteDataSource
}
