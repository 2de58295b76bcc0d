/*
 * Booking reply holding Bar entries, booking time, message, ordid, integer status and wallet
 * string.
 */
package com.zenravel.jackpot_view.data.models.book_ticket.response

data class BookTicketResponse(
    val bar: List<Bar>,
    val booking_time: String,
    val message: String,
    val ordid: Int,
    val status: Int,
    val wallet: String
)
