/*
 * Data class holding one message reply, with prize_value kept as text.
 */
package com.zenravel.jackpot_view.data.models.message

data class MessageResponse(
    val marque: String,
    val message: String,
    val prize_value: String,
    val status: Int
)
