/*
 * Hilt-enabled application that, in onCreate, publishes itself as a static context and then
 * creates one PrinterUtils bound to itself.
 */
package com.zenravel.jackpot_view.application

import android.annotation.SuppressLint
import android.content.Context
import com.zenravel.jackpot_view.utils.PrinterUtils
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class JackpotApplication : Hilt_JackpotApplication() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var mContext: Context
    }

    /**
     * Unset until onCreate runs, so reading it earlier throws.
     */
    lateinit var printerUtils: PrinterUtils

    override fun onCreate() {
        super.onCreate()
        mContext = this
        printerUtils = PrinterUtils(this)
    }
}
