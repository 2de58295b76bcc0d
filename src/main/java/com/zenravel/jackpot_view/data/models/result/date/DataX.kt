/*
 * Pairs a backtick-named `1` string with a multiple string, both non-null.
 */
package com.zenravel.jackpot_view.data.models.result.date

import java.io.Serializable

data class DataX(
    val `1`: String,
    val multiple: String
) : Serializable
