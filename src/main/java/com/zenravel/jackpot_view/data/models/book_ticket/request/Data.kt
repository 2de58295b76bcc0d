/*
 * Holds one titled entry; value can be reassigned after construction, title cannot.
 */
package com.zenravel.jackpot_view.data.models.book_ticket.request

data class Data(
    val title: String,
    var value: String
)
