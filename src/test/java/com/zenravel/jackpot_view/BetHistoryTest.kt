/*
 * Robolectric UI tests of the bet history screen against the stub server. openHistory sets the
 * server clock, books three tickets, logs in, opens the screen and searches, storing the ticket
 * numbers in winner, loser and pending. Every test calls it first, then drives the barcode, claim,
 * print and cancel actions and checks the dialog message, the server balance, the printed slip and
 * the listed tickets.
 */
package com.zenravel.jackpot_view

import android.Manifest
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BetHistoryTest : MainActivityTestBase() {
    /**
     * Transaction numbers of the three booked tickets, filled in by openHistory.
     */
    private var winner = 0
    private var loser = 0
    private var pending = 0

    /** Today at 10:07: a winning and a losing ticket of the 10:06 draw, and one for 10:54. */
    private fun openHistory() {
        val server = stub.server
        server.stopClockAt(10, 7)
        // The clock first stands past draw 12 so its drawn number can be read, then goes back to
        // 10:00 so the tickets are booked while both draws are still ahead.
        val drawn = server.result(LocalDate.now(), 12)[0]
        server.stopClockAt(10, 0)
        winner = server.book(1, 12, drawn to 2)
        // Adding one modulo 100 and padding to two digits always gives a number different from the
        // drawn one, so this ticket loses; "99" becomes "00".
        loser = server.book(1, 12, "%02d".format((drawn.toInt() + 1) % 100) to 1)
        pending = server.book(1, 20, "42" to 3)
        // Back at 10:07, draw 12 is over and draw 20 is not, which is what the claim and cancel
        // checks rely on.
        server.stopClockAt(10, 7)
        storeLogin("RT1001", "pass1001", 1, "5000.00")
        savePrinter()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        open()
        drawerItem("Bat History")
        compose.onNodeWithText("Search").performClick()
        // Waiting for all three tickets, then for the pending number on screen, makes sure the
        // list is drawn before any row is clicked.
        waitFor { activity.viewModel.batHistoryResponse.value?.data?.size == 3 }
        settleUntil { shown("$pending") }
    }

    /**
     * first throws NoSuchElementException when no listed ticket has that number.
     */
    private fun ticket(ordid: Int) = activity.viewModel.batHistoryResponse.value!!.data.first { it.transaction_no == "$ordid" }

    /**
     * Waits for the dialog with no progress showing, then reads the text before clicking Close, so
     * the message returned is the one that was on screen.
     */
    private fun message(): String {
        waitFor { activity.viewModel.showGreetMessage.value && !activity.viewModel.showProgress.value }
        settleUntil { shown("Close") }
        return activity.viewModel.greetMessage.value.also {
            compose.onNodeWithText("Close").performClick()
            settle()
        }
    }

    @Test
    fun barcodeShowsTheTicketWithItsQrCodeAndSharesItToWhatsApp() {
        openHistory()
        compose.onNodeWithText("$winner").performClick()
        waitFor { activity.viewModel.showQr.value }
        settleUntil { compose.onAllNodesWithContentDescription("QR code").fetchSemanticsNodes().isNotEmpty() }
        val text = activity.viewModel.qrValue.value
        assertTrue(text, text.contains("Barcode:\t$winner"))
        compose.onNodeWithText("Close").performClick()
        settle()

        val share = SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("")) and hasClickAction()
        // Among the clickable nodes with an empty content description, index 2 is the pending
        // ticket's share button, as the extra text checked below requires.
        compose.onAllNodes(share)[2].performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("com.whatsapp", intent.`package`)
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Barcode:\t$pending"))
    }

    @Test
    fun claimPaysAWinnerOnceAndRefusesALoser() {
        openHistory()
        // The Claim buttons follow the booking order, so index 1 is the losing ticket and index 0
        // is the winner.
        compose.onAllNodesWithText("Claim")[1].performClick()
        assertEquals("This ticket has not won", message())

        val before = stub.server.balanceOf(1)
        compose.onAllNodesWithText("Claim")[0].performClick()
        assertTrue(message().startsWith("Claimed"))
        val won = stub.server.balanceOf(1) - before
        assertTrue(won > 0)
        val slip = printed()
        assertTrue(slip, slip.contains("Claimed Amt :%.2f".format(won)))
        // With the clock held at 10:07, the prefix "10:0" matches any claim time from 10:00 to
        // 10:09.
        assertTrue(slip, slip.contains("Claimed Time : ${LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))} 10:0"))
        waitFor { ticket(winner).is_claimed == "1" }
        // Only the claimed winner loses its Claim button, which leaves two.
        settleUntil { compose.onAllNodesWithText("Claim").fetchSemanticsNodes().size == 2 }

        // The button is gone; the same call again is refused.
        activity.viewModel.claimTicket(activity, ticket(winner))
        assertEquals("Ticket already claimed", message())
        // The refused call leaves the balance exactly one payout above where it started.
        assertEquals(before + won, stub.server.balanceOf(1), 0.0)
    }

    @Test
    fun printReprintsTheTicket() {
        openHistory()
        // Print at index 1 reprints the losing ticket.
        compose.onAllNodesWithText("Print")[1].performClick()
        val slip = printed()
        assertTrue(slip, slip.contains("Barcode: $loser"))

        // Without the server's date the rows still show.
        activity.viewModel.serverTimeResponse.value = null
        settle(1000)
        assertTrue(shown("$pending"))
    }

    @Test
    fun cancelRefundsATicketBeforeItsDrawOnly() {
        openHistory()
        val before = stub.server.balanceOf(1)
        // The winner belongs to draw 12, already over at 10:07, so the cancel is refused and
        // nothing is refunded.
        activity.viewModel.cancelTicket(activity, ticket(winner))
        assertEquals("Draw is over, the ticket can't be cancelled", message())
        assertEquals(before, stub.server.balanceOf(1), 0.0)

        activity.viewModel.cancelTicket(activity, ticket(pending))
        assertEquals("Ticket cancelled, 6 points refunded", message())
        assertEquals(before + 6, stub.server.balanceOf(1), 0.0)
        val slip = printed()
        assertTrue(slip, slip.contains("Barcode No: $pending"))
        assertTrue(slip, slip.contains("Cancelled Amt :6"))
        // The cancelled ticket drops out of the reloaded list, which leaves two.
        waitFor { activity.viewModel.batHistoryResponse.value!!.data.size == 2 }
        assertFalse(activity.viewModel.batHistoryResponse.value!!.data.any { it.transaction_no == "$pending" })
    }
}
