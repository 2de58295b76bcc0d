/*
 * Groups a reply's status code, message and text fields with a list of Slot values.
 */
package com.zenravel.jackpot_view.data.models.advanced_time_slot

data class AdvancedTimeSlotResponse(
    val current_time: String,
    val message: String,
    val mybal: String,
    val slots: List<Slot>,
    val status: Int
)
