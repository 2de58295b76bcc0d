/*
 * Wraps a reply's order and retailer text, status and message with a list of Data items.
 */
package com.zenravel.jackpot_view.data.models.barcode_details

data class BarcodeResponse(
    val `data`: List<Data>,
    val message: String,
    val ord_id: String,
    val retailer_name: String,
    val status: Int
)
