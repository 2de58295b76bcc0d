/*
 * Holds one slot's numeric id with title and zone text; data class equality compares all three.
 */
package com.zenravel.jackpot_view.data.models.advanced_time_slot

data class Slot(
    val id: Int,
    val title: String,
    val zone: String
)
