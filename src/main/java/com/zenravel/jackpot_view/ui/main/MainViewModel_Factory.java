/*
 * Dagger factory for MainViewModel that constructs it with a DataManager taken from its provider.
 */
package com.zenravel.jackpot_view.ui.main;

import com.zenravel.jackpot_view.di.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<DataManager> dataManagerProvider;

  public MainViewModel_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(dataManagerProvider.get());
  }

  public static MainViewModel_Factory create(Provider<DataManager> dataManagerProvider) {
    return new MainViewModel_Factory(dataManagerProvider);
  }

  /**
   * Builds a new MainViewModel on every call; nothing in this class caches or reuses it.
   */
  public static MainViewModel newInstance(DataManager dataManager) {
    return new MainViewModel(dataManager);
  }
}
