/*
 * Supplies ApiInterface by handing a Retrofit from its provider to
 * AppComponent.INSTANCE.provideApiInterface. checkNotNullFromProvides makes a null result fail at
 * once instead of being injected.
 */
package com.zenravel.jackpot_view.di;

import com.zenravel.jackpot_view.data.network.ApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppComponent_ProvideApiInterfaceFactory implements Factory<ApiInterface> {
  private final Provider<Retrofit> retrofitProvider;

  public AppComponent_ProvideApiInterfaceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiInterface get() {
    // Nothing is kept between calls: each get() fetches a Retrofit and builds the interface again
    // through the static method.
    return provideApiInterface(retrofitProvider.get());
  }

  public static AppComponent_ProvideApiInterfaceFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppComponent_ProvideApiInterfaceFactory(retrofitProvider);
  }

  public static ApiInterface provideApiInterface(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppComponent.INSTANCE.provideApiInterface(retrofit));
  }
}
