/*
 * Wraps a single string kept in a property named with the digit 1.
 */
package com.zenravel.jackpot_view.data.models.book_ticket.response

data class Bar(
    val `1`: String
)
