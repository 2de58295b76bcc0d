/*
 * A single test: the splash activity is set up with Robolectric, and its first started intent must
 * target MainActivity. That intent then launches MainActivity, and once the server time and draw
 * list have loaded, the window is drawn to a PNG. Native graphics mode makes the drawing produce
 * real pixels.
 */
package com.zenravel.jackpot_view

import android.graphics.Bitmap
import android.graphics.Canvas
import com.zenravel.jackpot_view.ui.SplashActivity
import com.zenravel.jackpot_view.ui.main.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start: the launcher activity, on to the main screen against the stub server, and
 * a picture of that screen in target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
class StartTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun launcherOpensTheMainScreenWithTheServersClockAndTheGrid() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // peek leaves the intent in the queue for the read just below.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        waitFor { main.viewModel.serverTimeResponse.value != null && main.viewModel.drTimeList.isNotEmpty() }
        // A nonzero clock shows that the server time reached the screen.
        assertTrue(main.viewModel.time.longValue != 0L)

        val view = main.window.decorView
        // The size comes from the w400dp-h780dp qualifier.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
