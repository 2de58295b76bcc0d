/*
 * Decides at launch whether to sign in automatically, showing the app icon meanwhile. A one-shot
 * effect reads the saved id and password. If either is missing, it goes straight to MainActivity.
 * Otherwise it calls dataManager.login with them and the device's ANDROID_ID. Success is flagged
 * and the response stored as JSON before moving on. A failure fills three remembered states that
 * drive an OK alert whose button opens MainActivity.
 */
package com.zenravel.jackpot_view.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import com.zenravel.jackpot_view.R
import com.zenravel.jackpot_view.di.DataManager
import com.zenravel.jackpot_view.theme.JackpotViewTheme
import com.zenravel.jackpot_view.ui.main.MainActivity
import com.zenravel.jackpot_view.utils.AppPreferences
import com.zenravel.jackpot_view.utils.ShowOKAlert
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {
    /**
     * Filled by Hilt field injection and used only for the login call in the effect.
     */
    @Inject
    lateinit var dataManager: DataManager

    @Composable
    override fun BuildContent() {
        // These states survive recomposition. The effect writes them and the alert reads them,
        // with dialogShow set only after title and message.
        val dialogMessage = remember { mutableStateOf( "") }
        val dialogTitle = remember { mutableStateOf( "") }
        val dialogShow = remember { mutableStateOf(false) }

        // Keyed on Unit, so the credential check and login run once when this content enters
        // composition, not on every recomposition.
        LaunchedEffect(Unit) {
            val loggedInId = AppPreferences.getInstance(this@SplashActivity).sharedPreferences.getString("LOGGED_IN_ID", "")
            val loggedInPassword = AppPreferences.getInstance(this@SplashActivity).sharedPreferences.getString("LOGGED_IN_PASSWORD", "")

            // A missing id or password skips the network call. finish() keeps Back from returning
            // to the splash.
            if (loggedInId.isNullOrEmpty() || loggedInPassword.isNullOrEmpty()) {
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            } else {
                val body = dataManager.login(
                    loggedInId,
                    loggedInPassword,
                    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                )
                // Only a body with status 1 counts as logged in. A failed call, an
                // unsuccessful status or a null body falls to the dialog branch.
                if (body?.status == 1) {
                    AppPreferences.getInstance(this@SplashActivity).saveBoolean("IS_LOGGED_IN", true)
                    // The full response object is kept as a JSON string under LOGGED_IN_RESPONSE
                    // alongside the IS_LOGGED_IN flag.
                    AppPreferences.getInstance(this@SplashActivity).saveString("LOGGED_IN_RESPONSE", Gson().toJson(body))
                    startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    finish()
                } else {
                    dialogTitle.value = "Jackpot"
                    // A null body, as from a failed request, gets the fixed fallback text instead
                    // of a server message.
                    dialogMessage.value = body?.message ?: "Contact to Camp office..."
                    dialogShow.value = true
                    AppPreferences.getInstance(this@SplashActivity).clearSharedPreference()
                }
            }
        }

        JackpotViewTheme(dynamicColor = false) {
            // Confirming hides the dialog and opens MainActivity. The empty second label and no-op
            // lambda are passed to ShowOKAlert as is.
            ShowOKAlert(dialogShow, dialogMessage.value, dialogTitle.value, "Ok", "", {
                dialogShow.value = false
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            }, { })
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // Render the launcher icon drawable into a bitmap

                val context = LocalContext.current
                val drawable = ResourcesCompat.getDrawable(context.resources, R.mipmap.jackpot_icon, context.theme)
                drawable?.let {
                    // The bitmap takes the drawable's intrinsic size; for example a 192x192 icon
                    // gives a 192x192 bitmap. setBounds fills that canvas, and Image then scales
                    // the result to 150 dp.
                    val bitmap = Bitmap.createBitmap(
                        it.intrinsicWidth,
                        it.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas = Canvas(bitmap)
                    it.setBounds(0, 0, canvas.width, canvas.height)
                    it.draw(canvas)
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "Icon",
                        modifier = Modifier.requiredSize(150.dp)
                    )
                }
            }
        }
    }
}
