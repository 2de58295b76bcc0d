/*
 * Dagger factory that provides a DataManager through the AppComponent provider method, passing it
 * the ApiInterface taken from the provider.
 */
package com.zenravel.jackpot_view.di;

import com.zenravel.jackpot_view.data.network.ApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppComponent_ProvideDataManagerFactory implements Factory<DataManager> {
  private final Provider<ApiInterface> apiInterfaceProvider;

  public AppComponent_ProvideDataManagerFactory(Provider<ApiInterface> apiInterfaceProvider) {
    this.apiInterfaceProvider = apiInterfaceProvider;
  }

  @Override
  public DataManager get() {
    return provideDataManager(apiInterfaceProvider.get());
  }

  public static AppComponent_ProvideDataManagerFactory create(
      Provider<ApiInterface> apiInterfaceProvider) {
    return new AppComponent_ProvideDataManagerFactory(apiInterfaceProvider);
  }

  public static DataManager provideDataManager(ApiInterface apiInterface) {
    // DataManager_Factory calls the DataManager constructor directly. This path goes through
    // AppComponent.INSTANCE.provideDataManager instead and throws if that method returns null.
    return Preconditions.checkNotNullFromProvides(AppComponent.INSTANCE.provideDataManager(apiInterface));
  }
}
