/*
 * Pairs a title with its price, which is kept as text, not a number.
 */
package com.zenravel.jackpot_view.data.models.barcode_details

data class Data(
    val price: String,
    val title: String
)
