/*
 * Formats one transaction as a printable ticket text. It appends the terminal id, barcode, slot,
 * line items and quantity to the given builder, then publishes the whole text through the model's
 * qrValue holder.
 */
package com.zenravel.jackpot_view.ui.main

import android.content.Context
import com.zenravel.jackpot_view.data.today_transaction.Data
import com.zenravel.jackpot_view.utils.AppPreferences

suspend fun barcodeDetailsTask(
    model: MainViewModel,
    builder: StringBuilder,
    context: Context,
    data: Data
) {
    val value = model.qrValue
    val response = model.barcodeResponse.value
    val loggedInId = AppPreferences.getInstance(context)
        .sharedPreferences?.getString("LOGGED_IN_ID", "")

    builder.append("Terminal ID:\t\t$loggedInId\n")
    builder.append("Barcode:\t${data.transaction_no}\n")
    builder.append("${data.date} ${data.timeslot} \n\n")

    // Each item in the model's current barcode response adds a title-price pair on one shared
    // line; with no response that line stays empty.
    response?.data?.forEach { barcodeData ->
        builder.append("${barcodeData.title}-${barcodeData.price} ")
    }

    builder.append("\n")
    // Quantity is the price halved with integer division, so a price of 11 prints Qty 5.
    builder.append("Qty:\t\t${data.price.toInt() / 2} Total:\t${data.price}\n")
    builder.append("${data.time}\n\n")
    builder.append("Live Result\n www.liveresults.example")

    // The builder is not cleared here, so any text already in it becomes part of the published
    // value.
    value.value = builder.toString()
}
