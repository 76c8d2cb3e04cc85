/*
 * Builds an AutoComplete use case around an AutoCompleteRepository taken from the stored provider.
 * get fetches a repository and passes it to newInstance, which calls the constructor, so every get
 * yields a new AutoComplete. create returns a new factory for each provider it is given.
 */
package callid.name.announcer.geofence.useCases.autoComplete;

import callid.name.announcer.geofence.repos.AutoCompleteRepository;

import javax.inject.Provider;

public final class AutoComplete_Factory implements Provider<AutoComplete> {
  private final Provider<AutoCompleteRepository> mAutoCompleteRepositoryProvider;

  public AutoComplete_Factory(
      Provider<AutoCompleteRepository> mAutoCompleteRepositoryProvider) {
    this.mAutoCompleteRepositoryProvider = mAutoCompleteRepositoryProvider;
  }

  @Override
  public AutoComplete get() {
    return newInstance(mAutoCompleteRepositoryProvider.get());
  }

  public static AutoComplete_Factory create(
      Provider<AutoCompleteRepository> mAutoCompleteRepositoryProvider) {
    return new AutoComplete_Factory(mAutoCompleteRepositoryProvider);
  }

  public static AutoComplete newInstance(AutoCompleteRepository mAutoCompleteRepository) {
    return new AutoComplete(mAutoCompleteRepository);
  }
}
