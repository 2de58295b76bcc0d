/*
 * Holds fixed byte sequences for the ticket printer and a helper that spreads two texts across one
 * 32-character line. The companion's members are reached without an instance; the application
 * field belongs to each instance.
 */
package com.zenravel.jackpot_view.utils

import android.app.Application

/**
 * ESC/POS commands for the 58 mm Bluetooth ticket printer; a line holds 32 characters of font A.
 */
class PrinterUtils(val application: Application) {

    companion object {
        private const val LINE_WIDTH = 32

        val init = byteArrayOf(0x1B, 0x40)
        val fontA = byteArrayOf(0x1B, 0x4D, 0x00)
        val fontB = byteArrayOf(0x1B, 0x4D, 0x01)
        val boldOn = byteArrayOf(0x1B, 0x45, 0x01)
        val boldOff = byteArrayOf(0x1B, 0x45, 0x00)
        val alignCenter = byteArrayOf(0x1B, 0x61, 0x01)
        val lineFeed = byteArrayOf(0x0A)
        val paperFeed = byteArrayOf(0x1B, 0x64, 0x04)
        /**
         * A full line of exactly LINE_WIDTH dashes, with no line feed of its own; lineFeed has to
         * follow it to end the line.
         */
        val dashLine = "-".repeat(LINE_WIDTH).toByteArray()

        /**
         * Puts left at the start and right at the end of one printed line; text too long for
         * the line keeps a single space between the two.
         */
        fun formatLeftRightText(left: String, right: String): String {
            // "Qty" and "12" leave 32 - 3 - 2 = 27 spaces, making a 32-character line. Texts of 20
            // and 15 characters give -3, which is raised to 1, so that line runs to 36 characters.
            val spaces = (LINE_WIDTH - left.length - right.length).coerceAtLeast(1)
            return left + " ".repeat(spaces) + right
        }
    }
}
