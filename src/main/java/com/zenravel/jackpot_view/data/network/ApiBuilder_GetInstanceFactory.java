/*
 * Dagger factory that supplies a Retrofit instance by passing the Context from its provider to
 * ApiBuilder.getInstance.
 */
package com.zenravel.jackpot_view.data.network;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiBuilder_GetInstanceFactory implements Factory<Retrofit> {
  private final Provider<Context> contextProvider;

  public ApiBuilder_GetInstanceFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    return getInstance(contextProvider.get());
  }

  public static ApiBuilder_GetInstanceFactory create(Provider<Context> contextProvider) {
    return new ApiBuilder_GetInstanceFactory(contextProvider);
  }

  public static Retrofit getInstance(Context context) {
    // checkNotNullFromProvides throws if getInstance returns null, so a missing Retrofit instance
    // fails here and is not passed on.
    return Preconditions.checkNotNullFromProvides(ApiBuilder.INSTANCE.getInstance(context));
  }
}
