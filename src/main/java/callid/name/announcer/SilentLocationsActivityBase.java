/*
 * An abstract type with no body that merges SilentLocationsActivity's generated injector with
 * Hilt's activity component and default view-model factory entry point.
 */
package callid.name.announcer;

import callid.name.announcer.geofence.ui.SilentLocationsActivity_GeneratedInjector;

public abstract class SilentLocationsActivityBase implements SilentLocationsActivity_GeneratedInjector, dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
