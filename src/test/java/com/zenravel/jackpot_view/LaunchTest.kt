/*
 * Robolectric tests of the splash screen's start-up login. launch may store an ID and password,
 * then starts SplashActivity and returns it; nextActivity waits for the activity that splash
 * starts next. The tests cover no stored login, an accepted and a refused stored login, and an
 * unreachable or failing server. Every path ends in MainActivity, and the failing ones get there
 * only after the message's Ok.
 */
package com.zenravel.jackpot_view

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.zenravel.jackpot_view.ui.SplashActivity
import com.zenravel.jackpot_view.ui.main.MainActivity
import com.zenravel.jackpot_view.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val stub = StubServerRule()
    /**
     * An empty rule, because each test starts SplashActivity itself through ActivityScenario.
     */
    private val compose = createEmptyComposeRule()

    /**
     * The stub is the outer rule, so it is up before the compose rule starts and shuts down after
     * it ends.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    private fun launch(id: String?, password: String?): SplashActivity {
        val prefs = AppPreferences.getInstance(androidx.test.core.app.ApplicationProvider.getApplicationContext())
        // Both values are needed; if either is null nothing is stored and splash sees no login.
        if (id != null && password != null) {
            prefs.saveString("LOGGED_IN_ID", id)
            prefs.saveString("LOGGED_IN_PASSWORD", password)
        }
        lateinit var splash: SplashActivity
        ActivityScenario.launch(SplashActivity::class.java).onActivity { splash = it }
        return splash
    }

    private fun nextActivity(splash: SplashActivity): String {
        // nextStartedActivity also takes the intent off the queue, and only the class name of its
        // component is compared.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun withoutStoredLoginSplashOpensMain() {
        assertEquals(MainActivity::class.java.name, nextActivity(launch(null, null)))
    }

    @Test
    fun storedLoginIsAcceptedAgain() {
        val splash = launch("RT1001", "pass1001")
        assertEquals(MainActivity::class.java.name, nextActivity(splash))
        val prefs = AppPreferences.getInstance(splash)
        assertTrue(prefs.sharedPreferences.getBoolean("IS_LOGGED_IN", false))
        // The balance comes from the stub's login reply, which splash stores.
        assertEquals("5000.00", prefs.getLoginResponse()!!.bal)
    }

    @Test
    fun refusedLoginShowsTheMessageAndClearsTheStoredLogin() {
        val splash = launch("RT1001", "changed")
        // Clearing the stored login marks the refusal as handled; at that point the message must
        // show and no activity may have started yet.
        compose.waitUntil(10_000) { AppPreferences.getInstance(splash).sharedPreferences.all.isEmpty() }
        compose.onNodeWithText("Invalid ID or password").assertExists()
        assertNull(shadowOf(splash).peekNextStartedActivity())
        compose.onNodeWithText("Ok").performClick()
        assertEquals(MainActivity::class.java.name, nextActivity(splash))
    }

    @Test
    fun unreachableOrFailingServerShowsTheFallbackMessageAndClearsTheStoredLogin() {
        stub.server.stop()
        // null tests the stopped server alone; 503 then makes every call fail with that status.
        // Both must give the same fallback message.
        for (status in listOf(null, 503)) {
            status?.let { stub.failEveryCall(it) }
            val splash = launch("RT1001", "pass1001")
            compose.waitUntil(10_000) { AppPreferences.getInstance(splash).sharedPreferences.all.isEmpty() }
            compose.onNodeWithText("Contact to Camp office...").assertExists()
            compose.onNodeWithText("Ok").performClick()
            assertEquals(MainActivity::class.java.name, nextActivity(splash))
        }
    }
}
