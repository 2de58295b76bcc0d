/*
 * Holds one ApplicationComponentManager for the app's lifetime and injects JackpotApplication's
 * members from the component it manages. The manager calls the supplier below when
 * generatedComponent() first needs the component. onCreate injects before it calls
 * Application.onCreate.
 */
package com.zenravel.jackpot_view.application;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of JackpotApplication: builds the singleton component and injects the application before
 * its own onCreate runs.
 */
public abstract class Hilt_JackpotApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The component is built with this application as its ApplicationContextModule, so the
   * application Context it provides is this same object.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerJackpotApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_JackpotApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injecting first means fields are already set when a subclass's code after its
    // super.onCreate() call runs.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag turns repeated calls into no-ops, so members are injected at most once.
    if (!injected) {
      injected = true;
      ((JackpotApplication_GeneratedInjector) generatedComponent()).injectJackpotApplication(UnsafeCasts.<JackpotApplication>unsafeCast(this));
    }
  }
}
