/*
 * One transaction row; is_claimed is its only var, so it can change after creation.
 */
package com.zenravel.jackpot_view.data.today_transaction

data class Data(
    val date: String,
    var is_claimed: String,
    val is_win: Int,
    val price: String,
    val time: String,
    val timeslot: String,
    val transaction_no: String,
    val win_amount: String
)
