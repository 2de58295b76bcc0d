/*
 * Declares the method through which a Hilt component injects dependencies into a SplashActivity.
 */
package com.zenravel.jackpot_view.ui;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
