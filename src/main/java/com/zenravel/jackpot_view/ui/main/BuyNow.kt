/*
 * Runs a ticket purchase for the logged-in user. It collects the entered digits, checks them and
 * the wallet balance, builds the list of draw slots and sends one booking request. Results reach
 * the UI only through MainViewModel's observable state: the progress flag and the greeting title,
 * message and icon. On success it updates the balance, clears the inputs and, if printing is on,
 * starts a print job in a separate coroutine.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.zenravel.jackpot_view.data.models.book_ticket.request.BookTicketRequest
import com.zenravel.jackpot_view.data.models.book_ticket.request.Data
import com.zenravel.jackpot_view.data.models.book_ticket.request.TimeslotId
import com.zenravel.jackpot_view.utils.AppPreferences
import com.zenravel.jackpot_view.utils.AppUtils

import kotlinx.coroutines.launch

suspend fun MainViewModel.runBuyNow(context: Context) {
    // With no saved login, the login dialog is requested and nothing else happens, so progress is
    // never shown.
    val prefs = AppPreferences.getInstance(context = context).getLoginResponse()?: run {
        showLoginDialog.value = true
        return
    }
    val userId = prefs.id

    showProgress.value = true

    val timeStampID: MutableList<Data> = ArrayList()
    var i = 0
    // Each field's position becomes a two-digit key. Empty fields are skipped but still advance i,
    // so keys stay tied to positions: a value in field 3 gets "03" and one in field 12 gets "12".
    for (s in textFieldValues) {
        if (s.isNotEmpty()) {
            timeStampID.add(Data((if (i <= 9) "0$i" else i.toString()), s))
        }
        i++
    }

    // Amount and quantity are taken here because clearValues runs after a successful booking, and
    // the print job needs this purchase's figures.
    val amount =  AppUtils.roundOffDecimal(getAmount())
    val qty = getQuantity()


    try {
        // A missing or unparsable balance throws inside this try. The exception is only logged,
        // and the purchase continues without a balance check.
        val bal = balanceResponse.value?.bal?.toDouble()
        if (bal!! < getAmount()) {
            showProgress.value = false
            greetMessage.value = "Insufficient Balance!!"
            greetTitle.value = "Warning!"
            greetIcon.intValue = com.zenravel.jackpot_view.R.drawable.warning
            showGreetMessage.value = true
            return
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    if (timeStampID.size == 0) {
        showProgress.value = false
        greetMessage.value = "Please enter at least one digit to buy ticket!!"
        greetTitle.value = "Warning!"
        greetIcon.intValue = com.zenravel.jackpot_view.R.drawable.warning
        showGreetMessage.value = true
        return
    }

    val advancedTimeSlot: MutableList<TimeslotId> = java.util.ArrayList()
    var timeIntervals = generateTimeIntervals()
    // indexOf gives -1 when the current draw time is not among the generated intervals, and then
    // the booked slots start at 0.
    var defaultTimeSlot = timeIntervals.indexOf(drTimeList[2])

    // An id of -5 books up to five slots after the default one and -10 up to ten, each capped at
    // 152. For example, a default of 150 with -5 yields only "151" and "152".
    if (drTimeId.intValue == -5) {

        if (defaultTimeSlot + 1 <= 152 ) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 1).toString()))
        }
        if (defaultTimeSlot + 2 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 2).toString()))
        }
        if (defaultTimeSlot + 3 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 3).toString()))
        }
        if (defaultTimeSlot + 4 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 4).toString()))
        }
        if (defaultTimeSlot + 5 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 5).toString()))
        }
    } else if (drTimeId.intValue == -10) {

        if (defaultTimeSlot + 1 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 1).toString()))
        }
        if (defaultTimeSlot + 2 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 2).toString()))
        }
        if (defaultTimeSlot + 3 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 3).toString()))
        }
        if (defaultTimeSlot + 4 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 4).toString()))
        }
        if (defaultTimeSlot + 5 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 5).toString()))
        }
        if (defaultTimeSlot + 6 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 6).toString()))
        }
        if (defaultTimeSlot + 7 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 7).toString()))
        }
        if (defaultTimeSlot + 8 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 8).toString()))
        }
        if (defaultTimeSlot + 9 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 9).toString()))
        }
        if (defaultTimeSlot + 10 <= 152) {
            advancedTimeSlot.add(TimeslotId((defaultTimeSlot + 10).toString()))
        }
    } else {
        // Any other id books a single slot one past it: id 40 becomes "41".
        advancedTimeSlot.add(TimeslotId((drTimeId.intValue +1).toString()))
    }

    val bookTicketData = BookTicketRequest(timeStampID, advancedTimeSlot, userId.toString())

    // A thrown network error only hides progress and shows no message. A non-successful response
    // also ends without a message.
    val response = try {
        dataManager.apiBuilder.ticketBook(bookTicketData)
    } catch (e: Exception) {
        e.printStackTrace()
        showProgress.value = false
        return
    }

    if (response.isSuccessful) {

        bookTicketResponse.value = response.body()
        // If the response has no wallet value, the stored balance becomes the string "null".
        balanceResponse.value?.bal = bookTicketResponse.value?.wallet.toString()
        clearValues()
        greetTitle.value = "Thanks you!"
        greetMessage.value = "Buy tickets successful!!"
        greetIcon.intValue = com.zenravel.jackpot_view.R.drawable.info
        showGreetMessage.value = true

        if (advancedTimeSlot != null){


            if (printCheck.value) {
                // Printing runs in its own coroutine, so progress is hidden without waiting for
                // it.
                viewModelScope.launch {
                    BuyNowLaunch(this@runBuyNow, context, advancedTimeSlot, timeStampID, qty, amount).start()
                }
            }


        }
    }
    showProgress.value = false
}
