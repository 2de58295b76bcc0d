/*
 * Asks the server for a ticket number for the current booked order and, if the call succeeds,
 * builds and prints the ticket through BuyNowTask inside the caller's coroutine scope.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context
import com.zenravel.jackpot_view.data.models.book_ticket.request.Data
import com.zenravel.jackpot_view.data.models.book_ticket.request.TimeslotId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class BuyNowRequest(
    private val model: MainViewModel,
    private val context: Context,
    private val timeSlotList: List<TimeslotId>,
    private val dataList: List<Data>,
    private val quantity: Int,
    private val amount: String
) {

    // The ticket is printed only when the ticket number request succeeds
    suspend fun execute(scope: CoroutineScope) {
        // Requires bookTicketResponse to already hold a booking, because the !! throws when it is
        // null.
        val orderId = model.bookTicketResponse.value!!.ordid.toString()
        val response = model.dataManager.apiBuilder.getTicketNumber(orderId)
        if (response.isSuccessful) {
            // Calling async and then await at once runs the print task as a child of scope and
            // suspends until it finishes.
            scope.async {
                BuyNowTask(context, model, timeSlotList, dataList, quantity, amount).execute()
            }.await()
        }
    }
}
