/*
 * Fetches today's transactions for the stored login id and the given time parameter, keeping only
 * the first entry in batHistoryResponse.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context
import com.zenravel.jackpot_view.utils.AppPreferences

suspend fun getBatHistory(
    context: Context,
    model: MainViewModel,
    timeParam: String
) {
    val loginResponse = AppPreferences.getInstance(context).getLoginResponse()
    // Unlike getBalance, a missing id returns without touching the stored value.
    val id = loginResponse?.id ?: return

    val response = model.dataManager.apiBuilder.getTodayTransaction(timeParam, id)
    if (response.isSuccessful) {
        // An empty list or null body stores null.
        model.batHistoryResponse.value = response.body()?.getOrNull(0)
    }
}
