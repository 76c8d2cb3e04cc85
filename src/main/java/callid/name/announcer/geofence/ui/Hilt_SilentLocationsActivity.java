/*
 * Base activity that lets Hilt inject SilentLocationsActivity. Each constructor registers a
 * listener that runs inject once a context is available, which happens during the activity's
 * onCreate, so fields are set once super.onCreate returns. The component manager is built lazily
 * and then reused, and both injection and the default ViewModel factory go through it. inject
 * casts the component to the activity's injector interface and the activity to
 * SilentLocationsActivity, so the concrete activity must be that class.
 */
package callid.name.announcer.geofence.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A class extending {@link AppCompatActivity} that supports hilt injection in it's subclasses.
 */
public abstract class Hilt_SilentLocationsActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile makes the double-checked creation in componentManager publish a fully built manager
   * to other threads.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so that the injector runs at most once per activity instance, even if inject is
   * called again.
   */
  private boolean injected = false;

  Hilt_SilentLocationsActivity() {
    super();
    _initHiltInternal();
  }

  Hilt_SilentLocationsActivity(@LayoutRes int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // The second null check under the lock stops two threads that both saw null from each
      // creating a manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to change the behavior
   * of the component manager.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the platform's default factory so that ViewModels requested without an explicit
    // factory can be supplied through Hilt.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((SilentLocationsActivity_GeneratedInjector) generatedComponent()).injectSilentLocationsActivity(UnsafeCasts.<SilentLocationsActivity>unsafeCast(this));
    }
  }
}
