/*
 * Carries a cancellation reply as a message plus an integer status.
 */
package com.zenravel.jackpot_view.data.models.cancelticket

data class CancelResponse(
    val message: String,
    val status: Int
)
