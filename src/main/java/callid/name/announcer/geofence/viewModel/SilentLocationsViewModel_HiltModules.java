/*
 * Registers SilentLocationsViewModel with Hilt. BindsModule, installed in the ViewModel component,
 * binds it into a ViewModel map under its fully qualified class name, and KeyModule, installed in
 * the singleton component, adds that same name to a string set. Both spell the key out as a
 * literal, so renaming or moving the class means updating both.
 */
package callid.name.announcer.geofence.viewModel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SilentLocationsViewModel_HiltModules {
  private SilentLocationsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("callid.name.announcer.geofence.viewModel.SilentLocationsViewModel")
    public abstract ViewModel binds(SilentLocationsViewModel vm);
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "callid.name.announcer.geofence.viewModel.SilentLocationsViewModel";
    }
  }
}
