/*
 * Holds a balance reply's fields; only bal is var, so it can be reassigned after construction.
 */
package com.zenravel.jackpot_view.data.models.Balance

data class BalanceResponse(
    var bal: String,
    val id: String,
    val message: String,
    val prize_value: String,
    val status: Int
)
