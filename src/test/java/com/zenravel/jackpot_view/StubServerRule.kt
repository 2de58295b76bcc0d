package com.zenravel.jackpot_view

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.zenravel.jackpot_view.data.network.ApiBuilder
import com.zenravel.jackpot_view.utils.AppPreferences
import java.nio.file.Path
import lotterystub.LotteryStubServer
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the stub lottery server on a free port for one test, points the app at it and starts
 * from empty preferences.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: LotteryStubServer

    override fun before() {
        server = LotteryStubServer(0, Path.of("stubs/retailers.json"))
        server.start()
        System.setProperty(ApiBuilder.BASE_URL_PROPERTY, server.baseUrl())
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppPreferences.getInstance(app).clearSharedPreference()
        // A device has an ANDROID_ID, which the app sends as the host name of its login.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    override fun after() {
        server.stop()
    }
}

/** Runs the main looper until the condition holds, while the app's network calls finish. */
fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
