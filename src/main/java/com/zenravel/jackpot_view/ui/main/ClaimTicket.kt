/*
 * Submits a claim for a ticket using its transaction number and the user id, then shows the server
 * message. It refreshes the bet history for the selected date and, on status 1 with printing on,
 * passes the returned points to claimBatHistory.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context

import com.zenravel.jackpot_view.data.today_transaction.Data
import com.zenravel.jackpot_view.utils.AppPreferences

suspend fun MainViewModel.runClaimTicket(context: Context, data: Data) {
    // With no saved login it returns silently.
    val prefs = AppPreferences.getInstance(context).getLoginResponse()?: return
    val userId = prefs.id

    val response =dataManager.apiBuilder.claimTicket(data.transaction_no, userId)
    if (response.isSuccessful) {
        greetTitle.value = "Claim Info"
        greetMessage.value = response.body()?.message.toString()
        greetIcon.intValue = com.zenravel.jackpot_view.R.drawable.info
        showGreetMessage.value = true
        getBatHistory(context, batHistoryDate.value)
        showProgress.value = false


        if (response.body()?.status == 1) {
            if (printCheck.value) {
                // Skipped when the response carries no points.
                response.body()?.points?.let { claimBatHistory(context, data, it) }
            }

        }
    }
    showProgress.value = false
}
