/*
 * An abstract type with no body that joins ApplicationInjector with Hilt's retained-component
 * builder entry point and generated-component marker.
 */
package callid.name.announcer;

public abstract class ApplicationInjectorBase implements ApplicationInjector, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
}
