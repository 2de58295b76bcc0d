/*
 * Stateless helpers and Compose dialogs for the app's screens: permission launching, date
 * formatting and picking, two-decimal number text, QR bitmap rendering, WhatsApp text sharing, and
 * closing the task. The object holds plain functions, while the top-level composables each draw
 * one dialog that is controlled by a Boolean the caller owns. The QR flow runs in a fixed order:
 * build the bitmap with getQrCodeBitmap, then pass it with the encoded text and a MutableState to
 * ShowQRCode. Every dialog except the progress one hides itself by writing false into that state,
 * which removes it on the next recomposition.
 */
package com.zenravel.jackpot_view.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenravel.jackpot_view.utils.AppExtension.toDateString
import java.util.Locale
import java.util.TimeZone

/**
 * Holds no state, so each function can be called from any screen without setup.
 */
object AppUtils {

    /**
     * Asks for the given permissions; nothing is shown when none is missing.
     */
    fun requestPermission(
        activity: Activity,
        launcher: ActivityResultLauncher<Array<String>>,
        permissions: Array<String>
    ) {
        // The activity parameter is not read; only a non-empty array reaches the launcher, whose
        // registered callback receives the grant results.
        if (permissions.isNotEmpty()) launcher.launch(permissions)
    }

    /**
     * Takes the format first and the epoch milliseconds second, then hands the milliseconds to the
     * toDateString extension as its receiver.
     */
    fun getDate(format: String, millis: Long): String = millis.toDateString(format)

    /**
     * Two decimals, so 14.0 gives "14.00".
     */
    fun roundOffDecimal(value: Double): String = String.format(Locale.US, "%.2f", value)

    /**
     * Without the JVM name, this extension and the one-argument function above would both compile
     * to roundOffDecimal(double) inside the object and clash; the call in its body resolves to
     * that function, not to itself.
     */
    @JvmName("roundOffDecimalOf")
    fun Double.roundOffDecimal(): String = roundOffDecimal(this)

    @Composable
    fun DatePickerModal(onDateSelected: (Long?) -> Unit, onDismiss: () -> Unit) {
        // Remembered across recompositions, so the selection survives until the dialog leaves the
        // composition.
        val datePickerState = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                // The picker gives midnight UTC of the picked day; callers format it in the device's zone.
                TextButton(onClick = { onDateSelected(datePickerState.selectedDateMillis?.let { it - TimeZone.getDefault().getOffset(it) }) }) {
                    Text("OK")
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) { Text("Cancel") }
            }
        ) {
            DatePicker(state = datePickerState)
        }
    }

    /**
     * Renders the text as a 512 by 512 black-on-white QR image; an encoding failure from the
     * writer is not caught here and reaches the caller.
     */
    fun getQrCodeBitmap(text: String): Bitmap {
        val size = 512
        // The matrix is sized to the requested 512 pixels, including the quiet-zone margin, so it
        // maps one-to-one onto the bitmap.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // RGB_565 has no alpha channel and fits two colours, using half the memory of ARGB_8888.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                // Sets each of the 262,144 pixels one call at a time, so this runs on the calling
                // thread for the whole loop.
                bitmap.setPixel(x, y, if (matrix[x, y]) AndroidColor.BLACK else AndroidColor.WHITE)
            }
        }
        return bitmap
    }

    /**
     * Sends plain text directly to WhatsApp with no chooser; if that app is not installed, the
     * failure is only logged and the user sees nothing.
     */
    fun shareViaWhatsApp(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // Restricting the intent to one package is what makes startActivity throw
            // ActivityNotFoundException instead of offering other apps.
            setPackage("com.whatsapp")
            putExtra(Intent.EXTRA_TEXT, text)
            // Required when the context is not an Activity, such as an application context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}

@Composable
fun ShowProgressDialog(visible: Boolean, message: String) {
    // Visibility comes from the parameter, so the caller hides the dialog by recomposing with
    // false.
    if (!visible) return

    // The empty dismiss handler and both flags set to false mean the user cannot close it, and the
    // caller must clear the flag.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        Column(
            modifier = Modifier
                .background(
                    color = Color.White,
                    // corner size given in percent
                    shape = RoundedCornerShape(20)
                )
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator()
            Text(
                text = message,
                color = Color.Black,
            )
        }
    }
}

@Composable
fun ShowQRCode(mutableState: MutableState<Boolean>, bitmap: Bitmap, qrCodeValue: String) {
    if (mutableState.value) {
        Dialog(
            onDismissRequest = { mutableState.value = false },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            )
        ) {
            Column(
                modifier = Modifier
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(6.dp)
                    )
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "QR code",
                    modifier = Modifier.requiredSize(200.dp)
                )
                Text(
                    text = qrCodeValue,
                    color = Color.Black,
                    style = MaterialTheme.typography.bodyLarge
                )
                Button(onClick = { mutableState.value = false }) {
                    Text(
                        text = "Close",
                    )
                }
            }
        }
    }
}

/**
 * Back press and outside taps are disabled, so the dialog closes only through one of its buttons.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowOKAlert(
    state: MutableState<Boolean>,
    message: String,
    title: String,
    positiveButtonText: String,
    negativeButtonText: String,
    positiveClick: () -> Unit,
    negativeButton: () -> Unit
) {
    if (state.value) {
        BasicAlertDialog(
            onDismissRequest = { state.value = false },
            modifier = Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(12.dp),
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    color = Color.Black,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = message,
                    color = Color.Black,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // the negative button is only shown when it has a label
                    if (negativeButtonText.isNotEmpty()) {
                        OutlinedButton(
                            onClick = {
                                state.value = false
                                negativeButton()
                            }
                        ) {
                            Text(text = negativeButtonText)
                        }
                    }
                    // Drawn even when the negative button is hidden, which leaves a 12 dp gap to
                    // the right of the positive button's left side.
                    Spacer(Modifier.width(12.dp))
                    Button(onClick = {
                        state.value = false
                        positiveClick()
                    }) {
                        Text(text = positiveButtonText)
                    }
                }
            }
        }
    }
}

/**
 * The resource is a drawable id handed to painterResource; the dialog can only be closed with its
 * Close button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowGreetMessage(
    mutableState: MutableState<Boolean>,
    resource: Int,
    title: String,
    message: String
) {
    if (mutableState.value) {
        BasicAlertDialog(
            onDismissRequest = { mutableState.value = false },
            modifier = Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(12.dp),
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            )
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(resource),
                    contentDescription = "Icon",
                    modifier = Modifier
                        .requiredSize(80.dp)
                )

                Text(
                    text = title,
                    color = Color.Black,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = message,
                    color = Color.Black,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    OutlinedButton(onClick = {
                        mutableState.value = false
                    }) {
                        Text(text = "Close")
                    }
                }
            }
        }
    }
}

fun Activity.closeApplication() {
    // Finishes this activity and removes its whole task from the recents list, rather than
    // finishing only the current screen.
    finishAndRemoveTask()
}
