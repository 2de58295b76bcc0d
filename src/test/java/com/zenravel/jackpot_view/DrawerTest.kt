/*
 * Robolectric tests of the navigation drawer. The first test logs in, walks the drawer items and
 * compares the view model's selectedScreen route with each Screen entry, then logs out. The second
 * runs with no login, checks that the account items are absent, and checks that the top bar's
 * Login opens LoginActivity.
 */
package com.zenravel.jackpot_view

import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zenravel.jackpot_view.data.models.Screen
import com.zenravel.jackpot_view.ui.login.LoginActivity
import com.zenravel.jackpot_view.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawerTest : MainActivityTestBase() {
    /**
     * The route string of the screen the view model has selected.
     */
    private fun current() = activity.viewModel.selectedScreen.value

    @Test
    fun itemsOpenTheirScreensAndLogoutLeavesForLogin() {
        storeLogin("RT1001", "pass1001", 1, "5000.00")
        open()
        // The drawer header's balance text comes from balanceResponse, so the response must arrive
        // before the drawer opens.
        waitFor { activity.viewModel.balanceResponse.value != null }
        compose.onNodeWithContentDescription("Menu").performClick()
        settleUntil { shown("ID : RT1001") && shown("5000.00") }
        // Requiring a click action as well picks the drawer item and not some other text reading
        // Report.
        compose.onNode(hasText("Report") and hasClickAction()).performClick()
        // Several short settles let the drawer close and the screen change before the route is
        // read.
        repeat(5) { settle(500) }
        assertEquals(Screen.Report.route, current())
        settleUntil { shown("Get Report") }
        drawerItem("Bat History")
        assertEquals(Screen.BatHistory.route, current())
        settleUntil { shown("Barcode") }

        for (page in listOf(Screen.AboutUs, Screen.ContactUs, Screen.Disclaimer, Screen.DMCA, Screen.PrivacyPolicy, Screen.TermsAndConditions)) {
            compose.onNodeWithContentDescription("Menu").performClick()
            settle(1000)
            // Some pages sit under a collapsed More entry; it is opened only when the page name is
            // not yet on screen.
            if (!shown(page.screenName)) {
                compose.onNodeWithText("More").performClick()
                settle()
            }
            compose.onNode(hasText(page.screenName) and hasClickAction()).performClick()
            repeat(3) { settle(500) }
            assertEquals(page.route, current())
            // The page's title under the drawer's item.
            settleUntil { compose.onAllNodes(hasText(page.screenName)).fetchSemanticsNodes().size == 2 }
        }

        repeat(6) { settle(500) }
        // Jackpot returns to the home screen, which is recognised by its BUY NOW button.
        compose.onNodeWithText("Jackpot").performClick()
        repeat(3) { settle(500) }
        assertEquals(Screen.Home.route, current())
        settleUntil { shown("BUY NOW") }

        drawerItem("Logout")
        // Logout must clear every stored preference as well as start LoginActivity.
        settleUntil { AppPreferences.getInstance(activity).sharedPreferences.all.isEmpty() }
        assertTrue(startedActivities().contains(LoginActivity::class.java.name))
    }

    @Test
    fun loggedOutTopBarOffersLoginAndTheDrawerHasNoAccountItems() {
        open()
        compose.onNodeWithText("Login").performClick()
        assertTrue(startedActivities().contains(LoginActivity::class.java.name))

        compose.onNodeWithContentDescription("Menu").performClick()
        settle(1000)
        settleUntil { shown("Result") }
        // With no stored login, the account items must not appear in the drawer at all.
        for (item in listOf("Report", "Bat History", "Logout")) assertFalse(item, shown(item))
    }
}
