/*
 * Base class for Robolectric tests of MainActivity. Each test gets a StubServerRule chained around
 * an empty Compose rule. It calls open() to launch the activity and wait until the first server
 * time and draw list have arrived, then drives the screen through settle, settleUntil, field,
 * shown and drawerItem. Compose's clock only moves when a helper advances it, so subclasses wait
 * through settle rather than through waitForIdle alone.
 */
package com.zenravel.jackpot_view

import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenravel.jackpot_view.ui.main.MainActivity
import org.junit.After
import org.junit.Rule
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Opens MainActivity against the stub server and drives its Compose screen. */
@Config(qualifiers = "w400dp-h1000dp")
abstract class MainActivityTestBase {
    protected val stub = StubServerRule()
    protected val compose = createEmptyComposeRule()

    /**
     * The stub rule is outermost, so the server is up and the preferences are cleared before the
     * Compose rule starts. The server is stopped only after the Compose rule has finished.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    protected lateinit var scenario: ActivityScenario<MainActivity>
    protected lateinit var activity: MainActivity
    protected val app get() = ApplicationProvider.getApplicationContext<Application>()

    protected fun open() {
        // This must be set before launch, so that the first waitForIdle in settle does not wait on
        // a clock that keeps producing frames.
        compose.mainClock.autoAdvance = false
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        // waitFor pumps the main looper in real time, because the network replies arrive on other
        // threads. Compose's clock is moved only afterwards, by settle.
        waitFor { activity.viewModel.serverTimeResponse.value != null && activity.viewModel.drTimeList.isNotEmpty() }
        settle()
    }

    @After
    fun close() {
        // The guard covers a test that failed before open() ever launched an activity.
        if (::scenario.isInitialized) scenario.close()
    }

    /** Lets the screen catch up: the Home screen's number animation never idles on its own. */
    protected fun settle(millis: Long = 0) {
        compose.mainClock.advanceTimeBy(millis)
        compose.mainClock.advanceTimeByFrame()
        compose.waitForIdle()
    }

    /** Moves the screen's own clock on until the condition holds. */
    protected fun settleUntil(condition: () -> Boolean) {
        // At most 20 rounds of 500 ms, which is ten seconds of screen time. After that, check
        // throws IllegalStateException if the condition still fails.
        repeat(20) {
            if (condition()) return
            settle(500)
        }
        check(condition())
    }

    /**
     * Matches an editable node whose whole text equals the label, such as "00" for a cell or
     * "30-39" for a column field.
     */
    protected fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = false))

    protected fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The activities started from the main screen so far, permission requests left out. */
    protected fun startedActivities(): List<String> = generateSequence { shadowOf(activity).nextStartedActivity }
        .mapNotNull { it.component?.className }.toList()

    /** Opens the drawer and picks one of its items. */
    protected fun drawerItem(name: String) {
        compose.onNodeWithContentDescription("Menu").performClick()
        // One second of screen time lets the drawer open before its item is looked up.
        settle(1000)
        compose.onNode(hasText(name, substring = false) and hasClickAction()).performClick()
        // Five half-second steps give the picked screen 2.5 s of screen time to appear and load.
        repeat(5) { settle(500) }
    }
}
