/*
 * Bundles a booking request from titled Data entries, TimeslotId entries and the useridddss
 * string.
 */
package com.zenravel.jackpot_view.data.models.book_ticket.request

data class BookTicketRequest(
    val data: List<Data>,
    val timeslot_ids: List<TimeslotId>,
    val useridddss: String
)
