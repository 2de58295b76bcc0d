/*
 * Builds a ticket as a list of byte chunks and hands it to the view model's print method. The
 * order is: terminal id, a barcode of the order id, the draw date and time, one numbered line per
 * extra time slot, the chosen entries, then quantity, total and time, and a centered footer.
 * Booking, server time, draw times and intervals all come from MainViewModel, so the booking must
 * be set before execute runs.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context
import com.zenravel.jackpot_view.data.models.book_ticket.request.Data
import com.zenravel.jackpot_view.data.models.book_ticket.request.TimeslotId
import com.zenravel.jackpot_view.utils.AppPreferences
import com.zenravel.jackpot_view.utils.PrinterUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class BuyNowTask (
    private val context: Context,
    private val model: MainViewModel,
    private val timeSlotList: List<TimeslotId>,
    private val dataList: List<Data>,
    private val quantity: Int,
    private val amount: String
){

    fun execute() {
        val ticketSamples = ArrayList<ByteArray>()
        val appPreferences = AppPreferences.getInstance(context).sharedPreferences

        val loggedInId = appPreferences.getString("LOGGED_IN_ID", "")
        loggedInId?.let { ticketSamples.add("Terminal Id : $it".toByteArray()) }

        ticketSamples.add(PrinterUtils.lineFeed)

        ticketSamples.add(
            "Barcode: ${model.bookTicketResponse.value!!.ordid}"
                .toByteArray()
        )
        ticketSamples.add(PrinterUtils.lineFeed)
        ticketSamples.add("2DIGIT ".toByteArray())

        val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val timeFormat = SimpleDateFormat("hh:mm:ss a", Locale.getDefault())
        // Parses the server's current_date as yyyy-MM-dd and prints it as dd-MM-yyyy. Falls back
        // to the device clock when there is no server response, no date, or the parse returns
        // null.
        val currentTimeMS = model.serverTimeResponse.value?.let { serverTime ->
            serverTime.current_date?.let { inputFormat.parse(it)?.time } ?: System.currentTimeMillis()
        } ?: System.currentTimeMillis()
        // The draw time is the third entry of drTimeList, so that list needs at least three items.
        ticketSamples.add(
            "Draw -${outputFormat.format(currentTimeMS)} ${model.drTimeList[2].uppercase()}"
                .toByteArray()
        )

        ticketSamples.add(PrinterUtils.lineFeed)
        ticketSamples.add(PrinterUtils.lineFeed)

        val timeList = model.generateTimeIntervals()

        var order = model.bookTicketResponse.value!!.ordid

        // Skips the first slot and gives each later slot the next order number. For example, order
        // 100 with three slots prints 101 and 102. Slot ids are 1-based indexes into timeList.
        if (timeSlotList.size > 1) {
            timeSlotList.slice(1 until timeSlotList.size).forEach { timeSlotById ->
                order++
                ticketSamples.add("${timeList[timeSlotById.id.toInt() - 1].uppercase()} : $order".padEnd(5).toByteArray())
                ticketSamples.add(PrinterUtils.lineFeed)
            }
        }

        ticketSamples.add(PrinterUtils.lineFeed)
        // Four entries per printed line
        var lineFeed = false
        var digitCount = 0
        // lineFeed tracks whether the last entry ended a row. For example, six entries print four,
        // then a line feed, then two.
        dataList.forEach { item ->
            digitCount++
            ticketSamples.add("${item.title}-${item.value}   ".toByteArray())
            if (digitCount % 4 == 0) {
                ticketSamples.add(PrinterUtils.lineFeed)
                lineFeed = true
            } else {
                lineFeed = false
            }
        }
        ticketSamples.add(PrinterUtils.lineFeed)
        if (!lineFeed) ticketSamples.add(PrinterUtils.lineFeed)

        // Prints model.time's millisecond value as a 12-hour clock time with AM/PM.
        ticketSamples.add(
            "Qty:$quantity Total Pts:$amount ${timeFormat.format(Date(model.time.longValue)).uppercase()}"
                .toByteArray()
        )
        ticketSamples.add(PrinterUtils.lineFeed)

        ticketSamples.add(PrinterUtils.alignCenter)
        ticketSamples.add("www.ticketsite.example".toByteArray())
        ticketSamples.add(PrinterUtils.lineFeed)
        ticketSamples.add(PrinterUtils.lineFeed)
        ticketSamples.add(PrinterUtils.dashLine)
        ticketSamples.add(PrinterUtils.lineFeed)
        model.print(context, ticketSamples)
    }
}
