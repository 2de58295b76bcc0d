/*
 * Base class for LoginActivity that triggers Hilt injection once a Context is available. The
 * constructor registers a listener that calls inject(), and the injected flag turns every later
 * call into a no-op.
 */
package com.zenravel.jackpot_view.ui.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.zenravel.jackpot_view.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_LoginActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a re-entrant call to inject() during
      // injection does nothing.
      injected = true;
      ((LoginActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectLoginActivity((LoginActivity) UnsafeCasts.<LoginActivity>unsafeCast(this));
    }
  }
}
