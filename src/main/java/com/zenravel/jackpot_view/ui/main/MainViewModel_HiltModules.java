/*
 * Registers MainViewModel with Hilt's ViewModel lookup. BindsModule maps the class-name key to the
 * instance, and KeyModule adds the same name to the key set.
 */
package com.zenravel.jackpot_view.ui.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * The private constructor blocks instantiation; Dagger only reads the abstract binding.
     */
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zenravel.jackpot_view.ui.main.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This string has to equal the StringKey in BindsModule exactly, because the key-set entry
      // and the map entry pair up under that single name.
      return "com.zenravel.jackpot_view.ui.main.MainViewModel";
    }
  }
}
