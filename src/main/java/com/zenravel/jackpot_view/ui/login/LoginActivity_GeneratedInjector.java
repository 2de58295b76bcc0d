/*
 * Declares the method through which a Hilt component injects dependencies into a LoginActivity.
 */
package com.zenravel.jackpot_view.ui.login;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
