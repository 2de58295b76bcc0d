/*
 * Formats epoch-millisecond Long values as text through SimpleDateFormat, using a caller-supplied
 * pattern and the default locale and time zone.
 */
package com.zenravel.jackpot_view.utils

import java.text.SimpleDateFormat
import java.util.Date

object AppExtension {

    const val HH_MM = ""
    const val HH_MM_SS = ""
    const val hh_mm_ss_a = ""

    fun Long.toDateString(format: String): String {
        val date = Date(this)
        val formatter = SimpleDateFormat(format)
        return formatter.format(date)
    }
}
