/*
 * Builds the main betting screen from a shared MainViewModel. It shows a header with the balance,
 * the draw countdown and the clock, then a print toggle and draw-time dropdown, draw and result
 * cards, the number-entry board, totals and Clear/Buy Now buttons. Home runs an effect keyed on
 * vm.reCallTime that turns the next draw time into a per-second countdown. Near the deadline the
 * effect writes disabledButton, resultOf and isSessionApiCalled, and when the countdown ends it
 * asks for the next slot. JackpotView lays out input fields whose values live in view-model lists,
 * and RandomNumberAnimation shows a full-screen draw dialog while vm.startAnimation is true. Apart
 * from the countdown text, snackbar state and animation targets, all state is read from and
 * written to the view model.
 */
package com.zenravel.jackpot_view.ui.main.home

import android.util.Log
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.zenravel.jackpot_view.R
import com.zenravel.jackpot_view.application.JackpotApplication
import com.zenravel.jackpot_view.ui.main.MainViewModel
import com.zenravel.jackpot_view.utils.AppExtension.toDateString
import com.zenravel.jackpot_view.utils.AppPreferences
import com.zenravel.jackpot_view.utils.AppUtils.roundOffDecimal
import com.zenravel.jackpot_view.utils.ShowOKAlert
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Takes the view model as its only data source: clicks and edits are forwarded to it, and the
 * countdown effect writes back into it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Home(vm: MainViewModel) {
    // Read once here so the effect can pass it to callSessionApi and the Buy Now click can pass it
    // to buyNow.
    val context = LocalContext.current

    // Countdown text for the header. rememberSaveable keeps the last value across configuration
    // changes, and the text is first written one second after a draw time is known.
    val time = rememberSaveable { mutableStateOf("") }

    // The same size goes to the upcoming-draw card as drWidth and to every result card, so the row
    // stays uniform.
    val cardHeight = 70.dp
    val timeFontSize = 12.sp
    val spacerSize = 10.sp

    // Keyed on the draw time string. Whenever vm.reCallTime changes, Compose cancels the running
    // loop at its next delay and starts a fresh countdown for the new time.
    LaunchedEffect(vm.reCallTime.value) {
        Log.d("Home", "Home: Restart Launched Effect" + vm.reCallTime.value)
        // 12-hour pattern with an AM/PM marker in the device locale. For example, "02:30 PM"
        // parses as 14:30 on the formatter's base day, so only the clock time is carried.
        val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
        // Null when no draw time is set yet. The countdown block below is then skipped and the
        // countdown text keeps its previous value.
        val countdownDateTime: Date? =
            if (vm.reCallTime.value.isNotEmpty()) sdf.parse(vm.reCallTime.value) else null
        // Scheduling happens once each time the effect starts with a non-empty time, before the
        // countdown begins.
        if (vm.reCallTime.value.isNotEmpty()) vm.scheduleApiCall(vm.reCallTime.value)
        countdownDateTime?.let {
            // The first tick is delayed one second, so the countdown text does not change
            // immediately after the key changes.
            delay(1.seconds)
            while (true) {
                // Remaining milliseconds until the draw, recomputed from vm.time on every tick. If
                // vm.time is not advanced by the view model, the display stays still.
                val timeDiff = it.time - vm.time.longValue
                // Splits the difference into clock fields. For example, 3,725,000 ms gives 1 hour,
                // 62 % 60 = 2 minutes and 3,725 % 60 = 5 seconds, shown as "01:02:05". Past the
                // deadline the difference is negative, and so are all three parts.
                val hours = TimeUnit.MILLISECONDS.toHours(timeDiff)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff) % 60
                val seconds = TimeUnit.MILLISECONDS.toSeconds(timeDiff) % 60
                time.value =
                    String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                // Buying is blocked in the last ten seconds and stays blocked after the deadline,
                // because all three parts are then zero or negative. The Buy Now button reads this
                // flag for both its colour and its click handling.
                vm.disabledButton.value = hours <= 0 && minutes <= 0 && seconds <= 10
                // Leaves the loop only on a tick where every part is exactly zero and a result
                // draw time is recorded. The 10-second block below sets resultOf when the loop
                // passes through that window.
                if (minutes == 0L && seconds == 0L && hours == 0L && vm.resultOf.value != null) {
                    // Marks the result for the closing draw as not yet declared, then waits one
                    // more second before leaving the loop.
                    vm.isResultDeclared.value = false
                    delay(1000L)
                    break
                }
                // Fires when hours and minutes are zero and ten or fewer seconds remain. The flag
                // is set before the call, so later ticks in the same window skip it, and this file
                // never clears it.
                if (minutes == 0L && seconds <= 10 && hours == 0L && !vm.isSessionApiCalled.value) {
                    // Call the session API once when 10 seconds or less remain
                    vm.isSessionApiCalled.value = true
                    // Records which draw time the pending result belongs to. The draw dialog title
                    // shows this value, and the exit check above needs it non-null.
                    vm.resultOf.value = vm.reCallTime.value
                    vm.callSessionApi(context)
                }
                // One-second tick; a key change cancels the loop at this suspension point.
                delay(1.seconds)
            }
            // Reached only after the loop breaks at zero. If this updates vm.reCallTime, the
            // effect key changes and a new countdown starts.
            vm.getAdvancedTimeSlot()
        }
    }
    // Alert driven by vm.showNext and its message and title, with an "Ok" label, an empty second
    // label and no-op click callbacks.
    ShowOKAlert(
        vm.showNext,
        vm.showNextMessage.value,
        vm.showNextTitle.value,
        "Ok",
        "",
        {},
        {})
    // Composed before the layout; it adds nothing to the Column and shows its dialog only while
    // vm.startAnimation is true.
    RandomNumberAnimation(vm)
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //Left Side Items
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(id = R.drawable.balance),
                    contentDescription = "",
                    modifier = Modifier.requiredSize(32.dp)
                )
                // Shows "0" when either the balance response or its bal field is null.
                Text(
                    text = vm.balanceResponse.value?.bal ?: "0",
                    fontSize = (20.sp),
                    fontWeight = FontWeight.W900
                )
            }
            // The centre shows the countdown, and the right side shows vm.time.longValue formatted
            // as a 24-hour clock.
            Text(
                text = time.value,
                fontSize = (20.sp),
                fontWeight = FontWeight.W900
            )
            //Right Side Items
            Text(
                text = vm.time.longValue.toDateString("HH:mm:ss"),
                fontSize = (20.sp),
                fontWeight = FontWeight.W900
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF006FBE))
                .padding(horizontal = 6.dp, vertical = 3.dp),
            horizontalArrangement = Arrangement.Absolute.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "Print")
                // Updates the view model and also saves the choice under the "PRINT_CHECK"
                // preference key through the application context.
                Checkbox(checked = vm.printCheck.value, onCheckedChange = { check ->
                    vm.printCheck.value = check
                    AppPreferences.getInstance(JackpotApplication.mContext)
                        .saveBoolean("PRINT_CHECK", check)
                })
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "Dr. Time", fontSize = 18.sp)
                Spacer(Modifier.width(12.dp))
                // Expansion state lives on the view model. onExpandedChange handles taps on the
                // anchored text, while the arrow icon toggles the same flag itself.
                ExposedDropdownMenuBox(
                    modifier = Modifier
                        .requiredWidth(150.dp) // Required width for dropdown
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .padding(horizontal = 12.dp, vertical = 6.dp), // Padding
                    expanded = vm.drTimeExpand.value,
                    onExpandedChange = { vm.drTimeExpand.value = it }
                ) {
                    Row {
                        // menuAnchor ties the popup position to this text, and weight lets it take
                        // the width the icon leaves inside the 150 dp box.
                        Text(
                            modifier = Modifier
                                .menuAnchor() // For dropdown anchor
                                .weight(1f),
                            text = vm.selectedSlot.value,
                            color = Color.Black,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Icon(
                            imageVector = Icons.Filled.ArrowDropDown,
                            contentDescription = "", // Decorative icon, using an empty description
                            modifier = Modifier.clickable {
                                vm.drTimeExpand.value = !vm.drTimeExpand.value
                            },
                            tint = Color.Black // Icon color
                        )
                    }
                    // Menu entries come from dropdownItems. A dismiss request closes the menu by
                    // clearing drTimeExpand.
                    ExposedDropdownMenu(
                        expanded = vm.drTimeExpand.value,
                        onDismissRequest = { vm.drTimeExpand.value = false },
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
                        content = {
                            dropdownItems(vm)
                        }
                    )
                }
            }
        }

        LazyRow(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 3.dp)
        ) {
            // The upcoming-draw card appears only when at least three draw times are loaded.
            if (vm.drTimeList.size >= 3) {
                item {
                    NextDrawItem(
                        drWidth = cardHeight, vm, spacerSize
                    )
                }
            }
            // Adds nothing when the response or its data list is null. Otherwise it adds one card
            // per entry, built by invoking the HomeResultItem result with the item index inside
            // the row's item scope.
            vm.todayResultResponse.value?.data?.also { data ->
                items(data.size) { index ->
                    with(HomeResultItem(cardHeight, vm, timeFontSize, spacerSize)) {
                        invoke(index)
                    }
                }
            }
        }
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 3.dp)
        ) {
            JackpotView(vm)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Both totals come from the view model on each recomposition; the amount passes
            // through roundOffDecimal for display.
            Text(
                text = "Quantity : ${vm.getQuantity()}",
                modifier = Modifier.padding(6.dp)
            )
            Text(
                text = "Amount :  ${vm.getAmount().roundOffDecimal()}",
                modifier = Modifier.padding(6.dp)
            )
        }
        // Remembered so the snackbar host and the Buy Now click share one host state. The scope
        // launches showSnackbar, which suspends until the message is dismissed or times out.
        val snackState = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Clear hands the whole reset to vm.clearValues.
            Button(
                onClick = { vm.clearValues() },
                modifier = Modifier
                    .padding(6.dp)
                    .requiredWidth(150.dp),
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF016BDD),
                    contentColor = Color.White
                ),
                content = {
                    Text("Clear".uppercase(), fontSize = 16.sp)
                }
            )
            // Grey while the countdown blocks buying, green otherwise.
            val color = if (vm.disabledButton.value) {
                ButtonDefaults.buttonColors(
                    containerColor = Color.Gray,
                    contentColor = Color.White
                )
            } else {
                ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF17B808),
                    contentColor = Color.White
                )
            }
            // The button is never disabled. While blocked, a click shows a snackbar; otherwise it
            // calls buyNow with the screen context.
            Button(
                onClick = {
                    if (vm.disabledButton.value) {
                        scope.launch {
                            snackState.showSnackbar("You have blocked to buy now.")
                        }
                    } else {
                        vm.buyNow(context)
                    }
                },
                modifier = Modifier
                    .padding(6.dp)
                    .requiredWidth(150.dp),
                shape = RectangleShape,
                colors = color,
                content = {
                    Text("Buy Now".uppercase(), fontSize = 16.sp)
                }
            )
        }
        // Placed at the start edge of the Column below the buttons, and each message is shown as
        // plain text.
        SnackbarHost(
            hostState = snackState, modifier = Modifier.align(Alignment.Start),
            snackbar = { Snackbar(content = { Text(text = it.visuals.message) }) })
    }
}

/**
 * Lays out the number-entry board. On the left is a column of ten indexed fields plus a centre
 * field; beside it is a ten-column grid of cells followed by a footer row of ten fields. Every
 * field receives the same digit regex and interaction source.
 */
@Composable
fun JackpotView(vm: MainViewModel) {
    val range = 0..9
    // remember without keys keeps the list object read on first composition. If the view model
    // later replaces a list rather than changing its contents, this view keeps the old one.
    val textFieldValues = remember { vm.textFieldValues }
    val textFieldColumnValues = remember { vm.textFieldColumnValues }
    val textFieldFooterRowValues = remember { vm.textFieldRowValues }
    // A single interaction source, remembered so it is not recreated on recomposition, is passed
    // to every field.
    val noInteractionSource = remember { MutableInteractionSource() }
    // Matches one or more digits only, so an empty string does not match. Each field decides how
    // to apply it.
    val regex = "^\\d+$".toRegex() // Regex to allow only digits

    Column {
        Row {
            LazyColumn {
                range.forEach {
                    item {
                        // JackpotItemContent returns a function that is applied to this item
                        // scope, giving one field for each index from 0 to 9.
                        JackpotItemContent(
                            textFieldValuesColumn = textFieldColumnValues,
                            index = it,
                            vm = vm,
                            regex = regex,
                            enabled = true,
                            singleLine = true,
                            interactionSource = noInteractionSource
                        )(this)
                    }
                }
                // The centre field follows the ten indexed fields as the column's eleventh item.
                item {
                    JackpotViewCenterField(
                        textFieldValuesColumn = textFieldColumnValues,
                        vm = vm,
                        regex = regex,
                        enabled = true,
                        singleLine = true,
                        interactionSource = noInteractionSource
                    )
                }
            }
            // With ten fixed columns, cells wrap every ten entries. For example, 100 values fill
            // ten rows, and the ten footer fields then form the eleventh row.
            LazyVerticalGrid(
                modifier = Modifier,
                columns = GridCells.Fixed(10)
            ) {
                for (index in textFieldValues.indices) {
                    item {
                        GridIndexTextField(
                            textFieldValues = textFieldValues,
                            index = index,
                            vm = vm,
                            regex = regex,
                            enabled = true,
                            singleLine = true,
                            interactionSource = noInteractionSource
                        )
                    }
                }
                // Exactly ten footer fields, one per grid column, backed by textFieldRowValues.
                items(count = 10) { index ->
                    JackpotFieldItem(
                        textFieldValuesRow = textFieldFooterRowValues,
                        vm = vm,
                        regex = regex,
                        enabled = true,
                        singleLine = true,
                        interactionSource = noInteractionSource,
                        index = index
                    )
                }
            }
        }
    }
}

/**
 * Two counters keep animating toward fresh random targets. While vm.startAnimation is true, a
 * dialog that back presses and outside taps cannot close shows either these moving numbers or the
 * declared result.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RandomNumberAnimation(vm: MainViewModel) {
    var targetNumber by remember { mutableIntStateOf(0) }
    // When an animation settles, a new target from 0 to 99 is picked at once, so the number keeps
    // moving between loop updates.
    val animatedNumber by animateIntAsState(
        targetValue = targetNumber,
        animationSpec = tween(durationMillis = 300),
        finishedListener = {
            targetNumber = Random.nextInt(0, 100)
        }, label = ""
    )
    var targetNumber2 by remember { mutableIntStateOf(0) }
    // The same scheme drives the badge number, limited to 0 to 9 because nextInt's upper bound is
    // exclusive.
    val animatedNumber2 by animateIntAsState(
        targetValue = targetNumber2,
        animationSpec = tween(durationMillis = 300),
        finishedListener = {
            targetNumber2 = Random.nextInt(0, 10)
        }, label = ""
    )
    // Runs for as long as this composable is in the tree, whether or not the dialog is visible.
    // Every 300 ms it retargets both counters, matching the 300 ms tween.
    LaunchedEffect(Unit) {
        while (true) {
            targetNumber = Random.nextInt(0, 100) // New random number
            targetNumber2 = Random.nextInt(0, 10) // New random number
            delay(300)
        }
    }
    if (vm.startAnimation.value) {
        // With back and outside dismissal off, the dialog closes through the close button or when
        // the view model clears startAnimation. Turning off the platform default width lets it
        // fill the screen.
        BasicAlertDialog(
            onDismissRequest = { vm.startAnimation.value = false },
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Color(0xFF0160A4),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(24.dp),
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.wrapContentWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Shows vm.resultOf, which Home's countdown sets when ten or fewer seconds
                    // remain.
                    Text(
                        text = "Draw Time : ${vm.resultOf.value}",
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        textAlign = TextAlign.Center,
                        fontSize = 16.sp,
                        color = Color.White
                    )
                    IconButton(
                        onClick = { vm.startAnimation.value = false },
                        modifier = Modifier.requiredSize(24.dp),
                        colors = IconButtonDefaults.iconButtonColors(
                            contentColor = Color.White
                        ),
                        content = {
                            Icon(Icons.Filled.Close, "")
                        }
                    )
                }

                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The real result appears only when it is loaded and showResult is set; in
                    // every other case the random counters are shown.
                    if (vm.resultValue.value != null && vm.showResult.value) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.95f)
                                .fillMaxHeight(0.6f)
                                .background(Color.White)
                        ) {
                            val resultDataX = vm.resultValue.value
                            // The large number is the result's `1` field, and the yellow badge in
                            // the corner shows its multiple.
                            Text(
                                text = "${resultDataX?.`1`}",
                                modifier = Modifier.align(Alignment.Center),
                                color = Color.Red,
                                fontSize = 150.sp,
                                fontWeight = FontWeight.W900
                            )
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .requiredSize(50.dp)
                                    .background(Color.Yellow, shape = CircleShape)
                            ) {
                                Text(
                                    text = "${resultDataX?.multiple}",
                                    modifier = Modifier.align(Alignment.Center),
                                    color = Color.Black,
                                    fontSize = 40.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    } else {
                        // Placeholder with the same layout as the result box, filled by the two
                        // animated counters.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.95f)
                                .fillMaxHeight(0.6f)
                                .background(Color.White),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "${animatedNumber}",
                                modifier = Modifier.align(Alignment.Center),
                                color = Color.Red,
                                fontSize = 150.sp
                            )
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomEnd)
                                    .requiredSize(50.dp)
                                    .background(Color.Yellow, shape = CircleShape)
                            ) {
                                Text(
                                    text = "${animatedNumber2}",
                                    modifier = Modifier.align(Alignment.Center),
                                    color = Color.Black,
                                    fontSize = 40.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
