package com.zenravel.jackpot_view.ui.main;

import com.zenravel.jackpot_view.base.BaseActivity;

import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects MainActivity's own members; Hilt_BaseActivity calls inject() once a Context is available.
 */
public abstract class Hilt_MainActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_MainActivity() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((MainActivity_GeneratedInjector) generatedComponent()).injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }
}
