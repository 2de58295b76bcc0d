/*
 * Cancels a ticket by its transaction number and shows the server's reply. It then refreshes the
 * bet history for the selected date and, when the server reports status 1 and printing is on,
 * calls cancelBatHistory.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context

import com.zenravel.jackpot_view.data.today_transaction.Data
import com.zenravel.jackpot_view.utils.AppPreferences

suspend fun MainViewModel.runCancelTicket(context: Context, data: Data) {
    val prefs = AppPreferences.getInstance(context).getLoginResponse()?: return
    val userId = prefs.id

    val response =dataManager.apiBuilder.cancelTicket(data.transaction_no)
    if (response.isSuccessful) {
        greetTitle.value = "Cancel Info"
        // The body is a list and only its first entry is read, so an empty or missing body shows
        // "null".
        greetMessage.value = response.body()?.firstOrNull()?.message.toString()
        greetIcon.intValue = com.zenravel.jackpot_view.R.drawable.info
        showGreetMessage.value = true
        showProgress.value = false
        getBatHistory(context, batHistoryDate.value)
        if (response.body()?.firstOrNull()?.status == 1) {

            if (printCheck.value) {
                cancelBatHistory(context, data)
            }


        }

    }
    showProgress.value = false
}
