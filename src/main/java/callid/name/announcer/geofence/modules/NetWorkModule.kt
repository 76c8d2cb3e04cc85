/*
 * Supplies network and use-case plumbing as plain factory functions: a remote service built by a
 * new ServiceGenerator, a thread pool scheduler, and a handler wrapping a given scheduler.
 */
package callid.name.announcer.geofence.modules

import callid.name.announcer.geofence.remote.RemoteService
import callid.name.announcer.geofence.remote.ServiceGenerator
import callid.name.announcer.geofence.useCases.UseCaseHandler
import callid.name.announcer.geofence.useCases.UseCaseScheduler
import callid.name.announcer.geofence.useCases.UseCaseThreadPoolScheduler

object NetWorkModule {

    fun provideRemoteService(): RemoteService {
        return ServiceGenerator().createService(RemoteService::class.java)
    }

    /**
     * The scheduler comes in as a parameter so callers can pass the one from
     * provideUseCaseScheduler; each call builds a new handler.
     */
    fun provideUseCaseHandler(useCaseScheduler: UseCaseScheduler): UseCaseHandler {
        return UseCaseHandler(useCaseScheduler)
    }

    fun provideUseCaseScheduler(): UseCaseScheduler {
        return UseCaseThreadPoolScheduler()
    }
}
