/*
 * Dagger factory that builds a DataManager through its constructor, passing in the ApiInterface
 * that the provider yields.
 */
package com.zenravel.jackpot_view.di;

import com.zenravel.jackpot_view.data.network.ApiInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<ApiInterface> apiBuilderProvider;

  public DataManager_Factory(Provider<ApiInterface> apiBuilderProvider) {
    this.apiBuilderProvider = apiBuilderProvider;
  }

  @Override
  public DataManager get() {
    return newInstance(apiBuilderProvider.get());
  }

  public static DataManager_Factory create(Provider<ApiInterface> apiBuilderProvider) {
    return new DataManager_Factory(apiBuilderProvider);
  }

  /**
   * Each call constructs a new DataManager and nothing here caches it, so any reuse must come from
   * scoping outside this class.
   */
  public static DataManager newInstance(ApiInterface apiBuilder) {
    return new DataManager(apiBuilder);
  }
}
