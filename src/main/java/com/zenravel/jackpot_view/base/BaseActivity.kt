/*
 * Abstract Hilt activity that turns on edge-to-edge drawing, then shows the subclass's
 * BuildContent composable as the whole screen.
 */
package com.zenravel.jackpot_view.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
abstract class BaseActivity : Hilt_BaseActivity(), BaseIntent {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            BuildContent()
        }
    }
}
