/*
 * Robolectric tests of LoginActivity against the stub server. enter types the ID and password and
 * presses Enter. The tests check four cases: an accepted login is stored and closes the screen
 * with a toast; a refusal shows the server's message; an unreachable or failing server shows a
 * fixed warning without closing; and the back arrow leaves.
 */
package com.zenravel.jackpot_view

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zenravel.jackpot_view.ui.login.LoginActivity
import com.zenravel.jackpot_view.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val stub = StubServerRule()
    private val compose = createAndroidComposeRule<LoginActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun enter(id: String, password: String) {
        // The fields are found by their label text.
        compose.onNodeWithText("ID").performTextInput(id)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Enter").performClick()
    }

    /**
     * Polls for up to ten seconds until at least one node shows the text, covering replies that
     * arrive after the click returns.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun rightPasswordStoresTheLoginAndCloses() {
        enter("RT1001", "pass1001")
        compose.waitUntil(10_000) { compose.activity.isFinishing }
        val prefs = AppPreferences.getInstance(compose.activity)
        assertEquals("RT1001", prefs.sharedPreferences.getString("LOGGED_IN_ID", ""))
        assertTrue(prefs.sharedPreferences.getBoolean("IS_LOGGED_IN", false))
        // The stored login reply carries the account's numeric id from the server.
        assertEquals(1, prefs.getLoginResponse()!!.id)
        assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        enter("RT1001", "nope")
        waitForText("Invalid ID or password")
        compose.onNodeWithText("Invalid ID or password").assertIsDisplayed()
        // A refused login keeps the screen open for another try.
        assertTrue(!compose.activity.isFinishing)
    }

    @Test
    fun unreachableOrFailingServerShowsAWarning() {
        stub.server.stop()
        // The same login is tried twice on one activity: first with the server stopped, then with
        // every call failing with 503. Ok dismisses the warning before the next try.
        for (status in listOf(null, 503)) {
            status?.let { stub.failEveryCall(it) }
            enter("RT1001", "pass1001")
            waitForText("Contact to Camp office...")
            compose.onNodeWithText("Ok").performClick()
        }
        assertTrue(!compose.activity.isFinishing)
    }

    @Test
    fun backArrowLeaves() {
        // onNode needs exactly one match, so the back arrow must be the only clickable node with
        // an empty content description.
        val back = SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("")) and hasClickAction()
        compose.onNode(back).performClick()
        assertTrue(compose.activity.isFinishing)
    }
}
