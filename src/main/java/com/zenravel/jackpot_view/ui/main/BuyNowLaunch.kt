/*
 * Starts the buy-now flow by launching a coroutine in the view model's scope on the IO dispatcher
 * and passing that coroutine's scope to BuyNowRequest.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.zenravel.jackpot_view.data.models.book_ticket.request.Data
import com.zenravel.jackpot_view.data.models.book_ticket.request.TimeslotId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BuyNowLaunch(
    private val model: MainViewModel,
    private val context: Context,
    private val timeSlotList: List<TimeslotId>,
    private val dataList: List<Data>,
    private val quantity: Int,
    private val amount: String
) {

    fun start() {
        // Exceptions thrown inside the request go to the view model's coroutineExceptionHandler.
        model.viewModelScope.launch(Dispatchers.IO + model.coroutineExceptionHandler) {
            BuyNowRequest(model, context, timeSlotList, dataList, quantity, amount).execute(this)
        }
    }
}
