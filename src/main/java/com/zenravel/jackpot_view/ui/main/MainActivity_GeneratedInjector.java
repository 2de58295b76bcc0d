/*
 * Declares the method through which a Hilt component injects dependencies into a MainActivity.
 */
package com.zenravel.jackpot_view.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
