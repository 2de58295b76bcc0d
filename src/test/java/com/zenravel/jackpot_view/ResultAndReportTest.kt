/*
 * Robolectric tests of the Result and Report screens reached from the drawer, with the stub's
 * clock set on another day of this month, so that past draws and bookings exist. Dates are picked
 * in the date picker dialog by their day label. Report amounts are checked against numbers worked
 * out from the stub's rules.
 */
package com.zenravel.jackpot_view

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zenravel.jackpot_view.data.models.result.date.Data
import com.zenravel.jackpot_view.data.models.result.date.ResultResponse
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultAndReportTest : MainActivityTestBase() {
    /** A day of this month other than today, so that the date picker shows it at once. */
    private val otherDay = LocalDate.now().let { if (it.dayOfMonth == 1) it.plusDays(1) else it.withDayOfMonth(1) }

    private fun pickDate(day: LocalDate) {
        // The day is found by a substring of its label in the default locale (month name, day and
        // year), and then confirmed with OK.
        val label = day.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.getDefault()))
        compose.onNode(hasText(label, substring = true) and hasClickAction()).performClick()
        compose.onNodeWithText("OK").performClick()
        settle()
    }

    /**
     * The report's date buttons are the only buttons with neither text nor content description.
     * The test sets both to the same day, so their order does not matter.
     */
    private val dateButton = SemanticsMatcher("an icon button without a label") {
        it.config.getOrNull(SemanticsProperties.Role) == Role.Button &&
            it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() &&
            it.config.getOrNull(SemanticsProperties.ContentDescription).isNullOrEmpty()
    }

    @Test
    fun resultListsThePickedDatesDrawsNewestFirst() {
        // The clock is at noon the day after, so all 151 slots of the picked day are past and get
        // drawn when asked for.
        stub.server.stopClockAt(otherDay.plusDays(1), 12, 0)
        open()
        drawerItem("Result")
        compose.onNodeWithContentDescription("SelectDate").performClick()
        settle()
        pickDate(otherDay)
        settleUntil { shown(otherDay.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))) }
        compose.onNodeWithText("Search").performClick()
        // All 151 slots must come back.
        waitFor { activity.viewModel.resultResponse.value?.data?.size == 151 }

        val rows = activity.viewModel.resultResponse.value!!.data.asReversed()
        // Reversed, the first row is slot 151: 09:00 plus 150 six-minute steps is 12:00 AM.
        assertEquals("12:00 AM", rows.first()!!.gamesession)
        assertEquals("09:00 AM", rows.last()!!.gamesession)
        val last = stub.server.result(otherDay, 151)
        // The stub keeps each draw, so result() gives the same number the screen received.
        assertEquals(last[0], rows.first()!!.data!!.first().`1`)
        settleUntil { shown("12:00 AM") && shown(last[0]) }
        settleUntil { shown("2X") }

        // A session not drawn yet has no result: its row shows the time alone.
        activity.viewModel.resultResponse.value = ResultResponse(mutableListOf(Data(null, "09:00 AM", 0, "", 0)), "", "", 0, 1, 1)
        settleUntil { shown("09:00 AM") && !shown("12:00 AM") }
    }

    @Test
    fun reportTotalsWhatWasBookedCancelledAndPaidBetweenTheDates() {
        val day = otherDay
        val server = stub.server
        // Draw 10:06 first, so that one ticket can be booked on its number.
        server.stopClockAt(day, 10, 7)
        val drawn = server.result(day, 12)
        server.stopClockAt(day, 10, 0)
        // Slot 20 is 10:54. The bookings are 10 units (20 points), then 5 units (10 points), then
        // 1 unit (2 points) on slot 12's drawn number, for 32 points gross.
        server.book(1, 20, "05" to 10)
        val cancelled = server.book(1, 20, "06" to 5)
        val winner = server.book(1, 12, drawn[0] to 1)
        kotlinx.coroutines.runBlocking {
            // The cancel runs at 10:00, before slot 20's draw, so it is allowed and refunds 10
            // points.
            server.api().cancelTicket("$cancelled")
            server.stopClockAt(day, 10, 7)
            // The claim runs after 10:06, so the stub finds the ticket has won.
            server.api().claimTicket("$winner", 1)
        }
        // The payout is 1 unit × 2 × the multiple × 90, so 90.0 has to equal payout_rate in the
        // stub's data file.
        val payout = 2 * drawn[1].toInt() * 90.0

        storeLogin("RT1001", "pass1001", 1, "5000.00")
        savePrinter()
        open()
        drawerItem("Report")
        compose.onNodeWithText("Get Report").performClick()
        waitFor { activity.viewModel.reportResponse.value != null }
        settle()
        // Nothing was sold today.
        settleUntil { shown("0.00 Pts") }
        assertEquals("0.00", activity.viewModel.reportResponse.value!!.grosssale)

        compose.onAllNodes(dateButton)[0].performClick()
        settle()
        pickDate(day)
        compose.onAllNodes(dateButton)[1].performClick()
        settle()
        pickDate(day)
        compose.onNodeWithText("Get Report").performClick()
        waitFor { activity.viewModel.reportResponse.value!!.grosssale != "0.00" }
        settle()
        settleUntil { shown("32.00 Pts") }
        // Net is 32 − 10 = 22. The 0.1 has to match the data file's discount percent of 10, which
        // gives a discount of 2.20. These figures, with the payout, are the report's seven
        // amounts.
        val net = 32.0 - 10.0
        for (amount in listOf(32.0, 10.0, net, payout, net * 0.1, net - payout, net - payout - net * 0.1)) {
            assertTrue("$amount", shown(String.format(Locale.US, "%.2f Pts", amount)))
        }

        // Print uses the printer saved by savePrinter.
        compose.onNodeWithText("Print").performClick()
        val slip = printed()
        assertTrue(slip, slip.contains("Gross sales Amount"))
        assertTrue(slip, slip.contains("32.00"))
    }
}
