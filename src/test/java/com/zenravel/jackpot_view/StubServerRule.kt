/*
 * A JUnit rule and top-level helpers that connect tests to LotteryStubServer. The rule gives each
 * test a fresh server, points the app at it through a system property, and resets the preferences
 * and the shared Bluetooth socket. The helpers pump the main looper, store a login or a printer
 * the way the app would, read printed bytes back, set the stub's clock, and book through the app's
 * own Retrofit interface to set up earlier activity.
 */
package com.zenravel.jackpot_view

import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.os.ParcelUuid
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.zenravel.jackpot_view.data.models.login.LoginResponse
import com.zenravel.jackpot_view.data.models.book_ticket.request.BookTicketRequest
import com.zenravel.jackpot_view.data.models.book_ticket.request.Data
import com.zenravel.jackpot_view.data.models.book_ticket.request.TimeslotId
import com.zenravel.jackpot_view.data.network.ApiBuilder
import com.zenravel.jackpot_view.data.network.ApiInterface
import com.zenravel.jackpot_view.utils.AppPreferences
import com.zenravel.jackpot_view.utils.BluetoothUtils
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.nio.file.Path
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import lotterystub.LotteryStubServer
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Starts the stub lottery server on a free port for one test, points the app at it and starts
 * from empty preferences.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: LotteryStubServer
    private var failing: HttpServer? = null

    override fun before() {
        // Port 0 lets the system pick a free port, and baseUrl() reports the one chosen. The data
        // path is relative to the working directory of the test run.
        server = LotteryStubServer(0, Path.of("stubs/retailers.json"))
        server.start()
        // This is set before the test body runs, and the test body is what launches the
        // activities.
        System.setProperty(ApiBuilder.BASE_URL_PROPERTY, server.baseUrl())
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppPreferences.getInstance(app).clearSharedPreference()
        // BluetoothUtils is a shared instance, so a socket left from an earlier test would
        // otherwise be read by printed().
        BluetoothUtils.getInstance(app).bluetoothSocket = null
        // A device has an ANDROID_ID, which the app sends as the host name of its login.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

    override fun after() {
        server.stop()
        // failing is set only by failEveryCall.
        failing?.stop(0)
    }

    /** Takes the stub down and answers every call on its address with this HTTP status. */
    fun failEveryCall(status: Int) {
        // The same port is reused, so the address the app already has now reaches the failing
        // server.
        val port = URI(server.baseUrl()).port
        server.stop()
        failing = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            // A length of -1 sends the status with no body.
            createContext("/") { it.sendResponseHeaders(status, -1); it.close() }
            start()
        }
    }
}

/** Runs the main looper until the condition holds, while the app's network calls finish. */
fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    // The deadline is in real time, not Compose time.
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
        // Runs the tasks posted to the main thread; the sleep gives the background threads time to
        // move on.
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

/** Stores a login as LoginActivity does after the stub accepted it. */
fun storeLogin(id: String, password: String, retailerId: Int, balance: String) {
    val prefs = AppPreferences.getInstance(ApplicationProvider.getApplicationContext<Application>())
    // These keys and the LoginResponse JSON are what tests rely on the app reading as a logged-in
    // retailer.
    prefs.saveString("LOGGED_IN_ID", id)
    prefs.saveString("LOGGED_IN_PASSWORD", password)
    prefs.saveBoolean("IS_LOGGED_IN", true)
    prefs.saveString("LOGGED_IN_RESPONSE", Gson().toJson(LoginResponse(balance, retailerId, "Login Successfully", 1)))
}

/** A printer the app has connected to before; what the app prints to it can be read back. */
fun savePrinter(): BluetoothDevice {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // The adapter returns a device for this address, which AppPreferences then stores as the saved
    // printer.
    val device = app.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("00:11:22:33:44:55")
    shadowOf(device).setUuids(arrayOf(ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")))
    AppPreferences.getInstance(app).saveBluetoothDevice(device)
    return device
}

/** Waits for the app to print, then returns what it wrote to its last printer connection. */
fun printed(): String {
    val utils = BluetoothUtils.getInstance(ApplicationProvider.getApplicationContext<Application>())
    // Waits until a socket exists and its output sink holds at least one byte.
    waitFor { utils.bluetoothSocket?.let { shadowOf(it).outputStreamSink.available() > 0 } == true }
    // The first bytes can be ready before the whole slip is, so this gives the rest 200 ms to
    // arrive.
    Thread.sleep(200)
    val sink = shadowOf(utils.bluetoothSocket!!).outputStreamSink
    return String(ByteArray(sink.available()).also { sink.read(it) })
}

/** Stops the stub's clock at this time of the given day. */
fun LotteryStubServer.stopClockAt(day: LocalDate, hour: Int, minute: Int, second: Int = 0) {
    // Both the fixed instant and the stub's now() use the machine's zone, so the hour given is the
    // hour the stub sees.
    setClock(Clock.fixed(day.atTime(hour, minute, second).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()))
}

/** Stops the stub's clock at this time of the machine's today. */
fun LotteryStubServer.stopClockAt(hour: Int, minute: Int, second: Int = 0) = stopClockAt(LocalDate.now(), hour, minute, second)

/** The app's own API, pointed at the stub, for what other terminals did before a test. */
fun LotteryStubServer.api(): ApiInterface = Retrofit.Builder().baseUrl(baseUrl())
    .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface::class.java)

/** Books units on numbers for one draw slot as the app does; returns the order's number. */
fun LotteryStubServer.book(retailerId: Int, slot: Int, vararg units: Pair<String, Int>): Int = runBlocking {
    // A refused booking gets status 400 from the stub, and Retrofit leaves body() null for that,
    // so !! throws. The order number returned is the first of the booking, which is the only one
    // for a single slot.
    api().ticketBook(
        BookTicketRequest(units.map { Data(it.first, "${it.second}") }, listOf(TimeslotId("$slot")), "$retailerId")
    ).body()!!.ordid
}
