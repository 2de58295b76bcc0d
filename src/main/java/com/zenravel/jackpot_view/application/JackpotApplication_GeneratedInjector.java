/*
 * Declares one method that performs member injection on a JackpotApplication.
 */
package com.zenravel.jackpot_view.application;

public interface JackpotApplication_GeneratedInjector {
  void injectJackpotApplication(JackpotApplication jackpotApplication);
}
