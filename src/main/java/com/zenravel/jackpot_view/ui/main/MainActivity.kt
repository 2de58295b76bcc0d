/*
 * Hosts the activity's Compose content and keeps its data fresh. Whenever the activity starts or
 * resumes, it requests any missing Bluetooth and fine-location permissions and asks MainViewModel
 * to reload server time, results, report, login state, balance and bat history. At the same time,
 * a loop adds one second to the view model's millisecond clock each second and writes it out as
 * HH:mm:ss text. The screen itself is drawn by a themed BuildContent overload that gets the drawer
 * state, coroutine scope, nav controller and context. NetworkConnectivityDialog watches
 * connectivity on its own and covers the screen while the latest report is offline.
 */
package com.zenravel.jackpot_view.ui.main

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import com.zenravel.jackpot_view.theme.JackpotViewTheme
import com.zenravel.jackpot_view.theme.backgroundBlue
import com.zenravel.jackpot_view.theme.darkbackgroundBlue
import com.zenravel.jackpot_view.utils.AppUtils
import com.zenravel.jackpot_view.utils.ConnectivityReceiver
import com.zenravel.jackpot_view.utils.closeApplication
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * This view model holds the state that the lifecycle refresh and the clock loop both write,
     * including time, serverTime, resultDate and batHistoryDate.
     */
    val viewModel by viewModels<MainViewModel>()
    /**
     * The result callback is empty, so grants are not handled here. Permission status is read
     * again on the next start or resume.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { }
    /**
     * These permissions are checked one by one on every start or resume.
     */
    private val requiredPermissions = arrayOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    @SuppressLint("CoroutineCreationDuringComposition")
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun BuildContent() {
        // The key is the activity's lifecycleScope, which does not change, so the observer is
        // added once while this content stays in composition. It is removed again in onDispose.
        DisposableEffect(lifecycleScope) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    // Both events run the same block, so coming back to the foreground runs the
                    // permission check and every reload once for each event.
                    Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME -> {
                        // Only permissions that are not yet granted are kept, so the request names
                        // just the missing ones.
                        val permissionsToRequest  = requiredPermissions.filter {
                            ContextCompat.checkSelfPermission(this@MainActivity, it) != PackageManager.PERMISSION_GRANTED
                        }

                        AppUtils.requestPermission(this@MainActivity, resultLauncher, permissionsToRequest.toTypedArray())
                        viewModel.callServerTime()
                        // The current resultDate is read when the event fires, so each reload uses
                        // whatever date the view model holds at that moment.
                        viewModel.getResult(viewModel.resultDate.value)
                        viewModel.getReport(this@MainActivity)
                        viewModel.isLoggedIn(this@MainActivity)
                        viewModel.getBalance(this@MainActivity)
                        // This takes batHistoryDate the same way, reading the value at event time.
                        viewModel.getBatHistory(this@MainActivity, viewModel.batHistoryDate.value)
                    }
                    else -> {}
                }
            }
            lifecycle.addObserver(observer)
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }
        // The Unit key starts this loop once while the content is in composition. It is cancelled
        // when the content leaves, which stops the clock.
        LaunchedEffect(Unit) {
            // Advance the locally kept server clock once per second
            val sdf = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
            // The first tick waits a full second, so the displayed time does not jump as soon as
            // the loop starts.
            delay(1.seconds)
            while (true) {
                // The clock counts ticks, not elapsed wall time. For example, if it reads 12:00:00
                // in the default time zone, it shows 12:00:01 after one tick. If a delay runs
                // long, the clock falls behind.
                viewModel.time.longValue += 1000
                val date = Date(viewModel.time.longValue)
                viewModel.serverTime.value = sdf.format(date)
                delay(1.seconds)
            }
        }
        // The drawer starts closed. It, the scope and the nav controller are remembered, so they
        // survive recomposition.
        val drawerState = rememberDrawerState(DrawerValue.Closed)
        val scope = rememberCoroutineScope()
        val navController = rememberNavController()
        val context = LocalContext.current
        JackpotViewTheme(
            dynamicColor = false
        ) {
            // This passes the remembered state and this activity to the BuildContent overload that
            // takes parameters.
            BuildContent(
                drawerState = drawerState,
                activity = this,
                scope = scope,
                navController = navController,
                context = context
            )
        }
    }

    /**
     * The preview uses a 2560 by 1600 dp tablet canvas.
     */
    @Preview(
        showBackground = true,
        device = Devices.TABLET,
        widthDp = 2560,
        heightDp = 1600
    )
    @Composable
    fun GreetingPreview() {
        JackpotViewTheme {
            // This calls the parameterless BuildContent, which includes the lifecycle observer and
            // the clock loop.
            BuildContent()
        }
    }

    /**
     * Listens for connectivity changes while in composition and shows a full-screen dialog that
     * cannot be cancelled whenever the latest report is disconnected. The user can hide it with
     * Continue Playing or close the app with Exit.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun NetworkConnectivityDialog() {
        val context = LocalContext.current
        // This starts as true, so nothing is shown until a callback reports that the connection is
        // down.
        var isConnected by remember { mutableStateOf(true) }
        DisposableEffect(Unit) {
            // The callback writes each reported state into isConnected, which recomposes the
            // dialog. The same context is used to unregister in onDispose.
            val receiver = ConnectivityReceiver.register(context) { state ->
                isConnected = state
            }
            onDispose {
                ConnectivityReceiver.unregister(context, receiver)
            }
        }

        if (!isConnected) {
            // Back presses and taps outside do not dismiss the dialog, so in practice only the two
            // buttons close it.
            BasicAlertDialog(
                onDismissRequest = { isConnected = true },
                modifier = Modifier.fillMaxSize().background(backgroundBlue),
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false,
                    securePolicy = SecureFlagPolicy.SecureOff,
                    usePlatformDefaultWidth = false
                )
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier
                            .padding(20.dp)
                            .fillMaxWidth()
                            .border(2.dp, Color(0xFFF5B210), RoundedCornerShape(5.dp))
                            .background(
                                color = darkbackgroundBlue,
                            )
                            .padding(12.dp)
                    ) {
                        Text(
                            "You have been inactive for a while.\nWould you like to continue playing?"
                        )
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // This only hides the dialog. The next false report from the receiver
                            // shows it again.
                            Button(
                                onClick = {
                                    isConnected = true
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFFDF9605)
                                )
                            ) {
                                Text("Continue Playing", color = Color(0xFF3973A5), fontSize = 18.sp)
                            }
                            // Both buttons have weight 1f, so they split the width left after this
                            // spacer equally.
                            Spacer(modifier = Modifier.width(5.dp))
                            // This ends the app through the closeApplication extension on this
                            // activity.
                            Button(
                                onClick = {
                                    this@MainActivity.closeApplication()
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(0xFFDF9605)
                                )
                            ) {
                                Text("Exit", color = Color(0xFF3973A5), fontSize = 18.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}
