/*
 * One transaction row from the transaction list reply: is_win is typed Int, and every other field,
 * amounts and ticket count included, stays a string as sent.
 */
package com.zenravel.jackpot_view.data.models.transaction

data class Data(
    val date: String,
    val id: String,
    val is_claimed: String,
    val is_win: Int,
    val price: String,
    val result_status: String,
    val time: String,
    val timeslot: String,
    val total_ticket: String,
    val transaction_no: String,
    val win_amount: String
)
