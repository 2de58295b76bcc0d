/*
 * One response entry: status code, message and its transaction rows.
 */
package com.zenravel.jackpot_view.data.today_transaction

data class TodayTransactionResponseItem(
    val data: List<Data>,
    val message: String,
    val status: Int
)
