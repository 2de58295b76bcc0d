/*
 * Robolectric tests of the main screen against the stub server: the header clock and balance, the
 * number grid with its column, row and centre fields, buying and its refusals, draw-time
 * refreshes, the blocked window before a draw, connection loss and permission requests. Most tests
 * stop the stub's clock at 10:00:30, so the next draw is 10:06, which is slot 12 (09:00 plus 11
 * six-minute steps). Logins are stored with storeLogin together with their own starting balance.
 */
package com.zenravel.jackpot_view

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenravel.jackpot_view.ui.login.LoginActivity
import com.zenravel.jackpot_view.ui.main.MainActivity
import com.zenravel.jackpot_view.utils.AppExtension.toDateString
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : MainActivityTestBase() {
    private fun buyNow() {
        compose.onNodeWithText("BUY NOW").performClick()
        settle()
    }

    @Test
    fun headerShowsTheServersClockTheBalanceAndTheDrawTimes() {
        stub.server.stopClockAt(10, 0, 30)
        storeLogin("RT1001", "pass1001", 1, "5000.00")
        open()
        // The balance arrives after open() has returned, so it gets its own wait.
        waitFor { activity.viewModel.balanceResponse.value != null }
        settleUntil { shown("5000.00") }
        val clock = activity.viewModel.time
        val start = clock.longValue
        // Only the tens of seconds are compared, which allows for the seconds that pass while the
        // activity opens and the balance loads.
        assertEquals("10:00:3", start.toDateString("HH:mm:ss").dropLast(1))
        settle(2000)
        // The assertion expects the header clock to follow Compose's clock exactly: two seconds of
        // settle add exactly 2000 ms.
        assertEquals(start + 2000, clock.longValue)
        settleUntil { shown(clock.longValue.toDateString("HH:mm:ss")) }

        compose.onNodeWithText("10:06 AM").performClick()
        settle()
        // With the stub at 10:00:30, the list must start with the two Next entries, then 10:06 and
        // every six minutes after, and end at 11:54 PM.
        assertEquals(listOf("Next 5", "Next 10", "10:06 AM", "10:12 AM"), activity.viewModel.drTimeList.take(4))
        assertEquals("11:54 PM", activity.viewModel.drTimeList.last())
        compose.onNodeWithText("Next 5").performClick()
        settle()
        // Next 5 is expected to be kept as the negative id -5.
        assertEquals(-5, activity.viewModel.drTimeId.intValue)
        field("00").performTextInput("3")
        // 3 units in one cell over the 5 draws of Next 5 give Quantity 15.
        settleUntil { shown("Quantity : 15") }

        compose.onNode(isToggleable()).performClick()
        settle()
        // The first scenario is closed before open() launches a second one, so the toggle's state
        // has to survive a new activity for the assertion below to pass.
        scenario.close()
        open()
        compose.onNode(isToggleable()).assertIsOff()
    }

    @Test
    fun columnRowAndCentreFieldsFillTheGrid() {
        open()
        val cells = activity.viewModel.textFieldValues
        field("30-39").performTextInput("4")
        field("03-93").performTextInput("2")
        settle()
        // Cell 33 lies on both column 30-39 and row 03-93. It ends as 2 because the row entry came
        // later.
        assertEquals(listOf("4", "4", "4", "2", "4", "4", "4", "4", "4", "4"), cells.subList(30, 40))
        assertEquals(List(10) { "2" }, (0..9).map { cells[it * 10 + 3] })
        // 9 cells of 4 plus 10 cells of 2 make 56 units, and the amount of 112.00 is two points a
        // unit.
        settleUntil { shown("Quantity : 56") && shown("Amount :  112.00") }

        // Zero and three digits are refused.
        field("00").performTextInput("0")
        field("01").performTextInput("123")
        settle()
        // Both cells stay empty, so the inputs were refused rather than cut down to one or two
        // digits.
        assertEquals("", cells[0])
        assertEquals("", cells[1])

        // The centre field, after the ten column fields, spreads its total over the grid.
        compose.onAllNodes(hasSetTextAction())[10].performTextInput("25")
        settle()
        // After the spread, all 100 cells sum to exactly 25, and the earlier fours in 30-39 are no
        // longer all there.
        assertEquals(25, cells.sumOf { it.toIntOrNull() ?: 0 })
        assertTrue(cells.subList(30, 40).any { it != "4" })
        settleUntil { shown("Quantity : 25") }

        compose.onNodeWithText("CLEAR").performClick()
        settle()
        assertTrue(cells.all { it.isEmpty() })
        // The totals line must drop back to zero along with the cells.
        settleUntil { shown("Quantity : 0") }
    }

    @Test
    fun buyingBooksTheNextDrawDebitsAndPrintsTheTicket() {
        stub.server.stopClockAt(10, 0, 30)
        storeLogin("RT1001", "pass1001", 1, "5000.00")
        savePrinter()
        open()
        waitFor { activity.viewModel.balanceResponse.value != null }
        field("30-39").performTextInput("5")
        settle()
        buyNow()
        waitFor { activity.viewModel.showGreetMessage.value }
        settleUntil { shown("Buy tickets successful!!") }

        val order = stub.server.orders().single()
        // Slot 12 is 10:06, the first draw after the stopped clock.
        assertEquals(12, order.slot)
        assertEquals((30..39).associate { "$it" to 5 }, order.numbers)
        // Ten cells of 5 units make 50 units, or 100 points, so retailer 1 drops from 5000 to 4900
        // both in the stub and in the shown balance.
        assertEquals(4900.0, stub.server.balanceOf(1), 0.0)
        assertEquals("4900.00", activity.viewModel.balanceResponse.value!!.bal)
        assertTrue(activity.viewModel.textFieldValues.all { it.isEmpty() })
        // printed() waits for bytes on the saved printer's socket. The slip must carry the order
        // id as its barcode and each number with its units, such as 30-5.
        val printed = printed()
        assertTrue(printed, printed.contains("Barcode: ${order.ordid}"))
        assertTrue(printed, printed.contains("30-5"))
    }

    @Test
    fun buyingRefusesWithoutLoginDigitsOrBalance() {
        // No login is stored here, so buying must first ask for one.
        open()
        field("00").performTextInput("10")
        settle()
        buyNow()
        waitFor { activity.viewModel.showLoginDialog.value }
        settleUntil { shown("Please login to buy ticket(s)") }
        compose.onNode(hasText("Login") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        settle()
        // Robolectric records the started LoginActivity instead of showing it.
        assertTrue(startedActivities().contains(LoginActivity::class.java.name))
        scenario.close()

        // Retailer 2 starts with 20.00. An empty grid is refused first, then 11 units, which is 22
        // points, are more than 20.00.
        storeLogin("RT1002", "pass1002", 2, "20.00")
        open()
        waitFor { activity.viewModel.balanceResponse.value != null }
        buyNow()
        waitFor { activity.viewModel.showGreetMessage.value }
        settleUntil { shown("Please enter at least one digit to buy ticket!!") }
        compose.onNodeWithText("Close").performClick()

        field("00").performTextInput("11")
        settle()
        buyNow()
        waitFor { activity.viewModel.showGreetMessage.value }
        settleUntil { shown("Insufficient Balance!!") }
        compose.onNodeWithText("Close").performClick()
        settleUntil { !shown("Close") }
        compose.onNodeWithText("CLEAR").performClick()
        // Once CLEAR has run, "00" shows again as the label of the empty first cell.
        settleUntil { shown("00") }

        // A booking that can't reach the server leaves no progress showing.
        field("00").performTextInput("5")
        settle()
        // With the stub stopped, the booking call cannot connect.
        stub.server.stop()
        buyNow()
        // The pause gives the booking time to start before the progress flag is polled. Without
        // it, waitFor could pass before showProgress was ever set.
        Thread.sleep(500)
        waitFor { !activity.viewModel.showProgress.value }
        // orders() still reads the stopped server's memory, so it proves that nothing was booked.
        assertTrue(stub.server.orders().isEmpty())
    }

    @Test
    fun nextDrawTimesRefreshAtTheDrawTimeNotBefore() {
        stub.server.stopClockAt(10, 0, 30)
        open()
        val vm = activity.viewModel
        // The pause gives the loads started by open() time to finish, so a late reply is not
        // mistaken for the scheduled call.
        Thread.sleep(1000)
        vm.todayResultResponse.value = null
        val slot = DateTimeFormatter.ofPattern("hh:mm a")
        // Draw times are given in the list's hh:mm a form and taken from the machine's clock, not
        // the stub's. A time two minutes ahead must fetch nothing within the next second.
        vm.scheduleApiCall(LocalTime.now().plusMinutes(2).format(slot))
        Thread.sleep(1000)
        assertNull(vm.todayResultResponse.value)
        // The current minute has already begun, so this call must fetch at once.
        vm.scheduleApiCall(LocalTime.now().format(slot))
        waitFor { vm.todayResultResponse.value != null }
    }

    @Test
    fun withinTenSecondsOfTheDrawBuyingIsBlockedAndTheDrawIsShown() {
        // 10:05:55 is five seconds before the 10:06 draw, inside the ten-second window.
        stub.server.stopClockAt(10, 5, 55)
        storeLogin("RT1001", "pass1001", 1, "5000.00")
        open()
        settleUntil { activity.viewModel.disabledButton.value }
        buyNow()
        settleUntil { shown("You have blocked to buy now.") }
        assertTrue(stub.server.orders().isEmpty())

        // The session result is asked for until the stub has drawn 10:06.
        assertEquals("10:06 AM", activity.viewModel.resultOf.value)
        settle(5000)
        // Moving the stub past 10:06 is what lets result() stop returning null for slot 12, so the
        // screen's repeated session requests can now succeed.
        stub.server.stopClockAt(10, 6, 1)
        waitFor { activity.viewModel.startAnimation.value }
        settleUntil { shown("Draw Time : 10:06 AM") }
        // This runs the main-thread tasks due in the next ten seconds.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        settle()
        // The stub keeps a slot's draw once it is made, so this returns the same pair the screen
        // fetched.
        val drawn = stub.server.result(LocalDate.now(), 12)
        settleUntil { shown(drawn[0]) }
        assertEquals(drawn[0], activity.viewModel.resultValue.value!!.`1`)
        assertEquals(drawn[1], activity.viewModel.resultValue.value!!.multiple)

        // Slots 1 to 12, from 09:00 to 10:06, are drawn by now. The strip is expected newest
        // first, matching the first 12 generated intervals reversed.
        waitFor { activity.viewModel.todayResultResponse.value?.data?.size == 12 }
        val strip = activity.viewModel.todayResultResponse.value!!.data.map { it!!.gamesession }
        assertEquals(activity.viewModel.generateTimeIntervals().take(12).reversed(), strip)
    }

    @Test
    fun losingTheConnectionOffersToContinueOrExit() {
        open()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        // Robolectric's ConnectivityManager is made to report a disconnected Wi-Fi network. The
        // CONNECTIVITY_ACTION broadcast is then sent, and the main looper runs its receivers.
        fun drop() {
            shadowOf(connectivity).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
            )
            @Suppress("DEPRECATION")
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            ShadowLooper.idleMainLooper()
            settle()
        }
        drop()
        settleUntil { shown("You have been inactive for a while.\nWould you like to continue playing?") }
        compose.onNodeWithText("Continue Playing").performClick()
        settleUntil { !shown("Continue Playing") }
        // A second loss after Continue must offer the choice again, and Exit must finish the
        // activity.
        drop()
        settleUntil { shown("Exit") }
        compose.onNodeWithText("Exit").performClick()
        settle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun missingPermissionsAreRequested() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        open()
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        // Fine location is already granted, so the request must name only the two Bluetooth
        // permissions, in this order.
        assertArrayEquals(arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), asked)
    }
}
