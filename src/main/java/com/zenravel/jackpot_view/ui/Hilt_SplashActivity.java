/*
 * The override does not call super.inject(), and its private flag is separate from the one in
 * Hilt_BaseActivity. So only SplashActivity's injector runs here, at most once per instance.
 */
package com.zenravel.jackpot_view.ui;

import com.zenravel.jackpot_view.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects SplashActivity's own members; Hilt_BaseActivity calls inject() once a Context is available.
 */
public abstract class Hilt_SplashActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_SplashActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((SplashActivity_GeneratedInjector) generatedComponent()).injectSplashActivity(UnsafeCasts.<SplashActivity>unsafeCast(this));
    }
  }
}
