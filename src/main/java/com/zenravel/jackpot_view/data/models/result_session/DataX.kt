/*
 * Same two string fields as the dated DataX, without Serializable.
 */
package com.zenravel.jackpot_view.data.models.result_session

data class DataX(
    val `1`: String,
    val multiple: String
)
