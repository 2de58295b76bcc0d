package com.zenravel.jackpot_view.data.models.book_ticket.request

/**
 * One draw slot to book, by its 1-based slot number.
 */
data class TimeslotId(
    val id: String
)
