/*
 * Data class holding one report reply, where every sale figure, date and retailer_id is kept as a
 * String, not a number.
 */
package com.zenravel.jackpot_view.data.models.report

data class ReportResponse(
    val cancelledsale: String,
    val enddate: String,
    val fromdate: String,
    val grosssale: String,
    val message: String,
    val netsale: String,
    val nettopay: String,
    val payout: String,
    val retailer_discount: String,
    val retailer_id: String,
    val todatetime: String
)
