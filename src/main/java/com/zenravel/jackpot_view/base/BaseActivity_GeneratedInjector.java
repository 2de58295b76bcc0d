/*
 * Declares the method through which a Hilt component injects dependencies into a BaseActivity.
 */
package com.zenravel.jackpot_view.base;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
