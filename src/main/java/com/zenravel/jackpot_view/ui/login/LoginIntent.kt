/*
 * Declares the callback a login screen implements to receive a successful LoginResponse.
 */
package com.zenravel.jackpot_view.ui.login

import com.zenravel.jackpot_view.base.BaseIntent
import com.zenravel.jackpot_view.data.models.login.LoginResponse

interface LoginIntent : BaseIntent {
    fun onLogin(response: LoginResponse)
}
