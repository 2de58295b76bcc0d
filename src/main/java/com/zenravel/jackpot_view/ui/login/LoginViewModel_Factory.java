/*
 * Dagger factory for LoginViewModel that constructs it with a DataManager taken from its provider.
 */
package com.zenravel.jackpot_view.ui.login;

import com.zenravel.jackpot_view.di.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<DataManager> dataManagerProvider;

  public LoginViewModel_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(dataManagerProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<DataManager> dataManagerProvider) {
    return new LoginViewModel_Factory(dataManagerProvider);
  }

  /**
   * Builds a new LoginViewModel on every call; nothing in this class caches or reuses it.
   */
  public static LoginViewModel newInstance(DataManager dataManager) {
    return new LoginViewModel(dataManager);
  }
}
