/*
 * Loads the balance for the stored login id and puts the response body into the model's
 * balanceResponse.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context
import com.zenravel.jackpot_view.utils.AppPreferences

suspend fun getBalance(
    context: Context,
    model: MainViewModel
) {
    val loginResponse = AppPreferences.getInstance(context).getLoginResponse()
    val id = loginResponse?.id

    // Without a stored id the balance is set to null rather than left as before.
    if (id == null) {
        model.balanceResponse.value = null
        return
    }

    val response = model.dataManager.apiBuilder.getBalance(id)
    // A failed response leaves the previous value unchanged.
    if (response.isSuccessful) {
        model.balanceResponse.value = response.body()
    }
}
