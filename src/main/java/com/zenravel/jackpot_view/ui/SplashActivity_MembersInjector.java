/*
 * Fills SplashActivity's dataManager field. injectMembers takes one DataManager from the provider
 * on each call and hands it to the static setter.
 */
package com.zenravel.jackpot_view.ui;

import com.zenravel.jackpot_view.di.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<DataManager> dataManagerProvider;

  public SplashActivity_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<DataManager> dataManagerProvider) {
    return new SplashActivity_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(SplashActivity instance, DataManager dataManager) {
    // The field is assigned directly, so it must stay visible to this package and cannot be
    // private.
    instance.dataManager = dataManager;
  }
}
