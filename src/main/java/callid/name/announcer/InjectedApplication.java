/*
 * Application base class that builds the singleton component on demand through its component
 * manager. It runs application injection once, before the superclass onCreate, so injection is
 * already done when that onCreate runs.
 */
package callid.name.announcer;

import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectedApplication extends MultiDexApplication implements GeneratedComponentManagerHolder {
  private boolean injected = false;
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return HiltComponents.builder()
              .withApplicationModule(new ApplicationContextModule(InjectedApplication.this))
              .build2();
        }
      });

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  protected void injectIfNeeded() {
    // The flag makes repeat calls do nothing, so injection happens at most once per application
    // instance.
    if (!injected) {
      injected = true;
      ((ApplicationInjector) generatedComponent()).injectApplication(((CNAApplication) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    injectIfNeeded();
    super.onCreate();
  }
}
