/*
 * Robolectric tests of Bluetooth printing started from the main screen: to a saved printer, to a
 * saved printer that refuses the connection, and through the connection screen when no printer is
 * saved. Robolectric's Bluetooth shadows keep the bytes written to a socket. printed() reads them
 * back, and the tests compare them with the byte sequence built from PrinterUtils' commands.
 */
package com.zenravel.jackpot_view

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.ParcelUuid
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenravel.jackpot_view.ui.bluetooth.BluetoothPrinterConnectionActivity
import com.zenravel.jackpot_view.ui.main.MainActivity
import com.zenravel.jackpot_view.utils.AppPreferences
import com.zenravel.jackpot_view.utils.PrinterUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PrinterTest {
    private val stub = StubServerRule()
    private val compose = createEmptyComposeRule()

    /**
     * The same rule order as the main-screen base class: the server starts before, and stops
     * after, the Compose rule. This class does not extend that base.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The slip is a list of byte arrays, here one text line followed by its line feed.
     */
    private val slip = listOf("Terminal Id : RT1001".toByteArray(), PrinterUtils.lineFeed)

    /** The bytes every print sends: init, font B, the slip, paper feed, font A. */
    private val expected = PrinterUtils.init + PrinterUtils.fontB + "Terminal Id : RT1001".toByteArray() +
        PrinterUtils.lineFeed + PrinterUtils.paperFeed + PrinterUtils.fontA

    /** Prints the slip from the main screen, as its jobs do. */
    private fun printFromMain(): MainActivity {
        // The main screen's number animation never idles; the test moves its clock.
        compose.mainClock.autoAdvance = false
        lateinit var main: MainActivity
        ActivityScenario.launch(MainActivity::class.java).onActivity { main = it }
        // The activity serves as the context for print. The tests then wait on the printer socket
        // through printed(), or read the toast.
        main.viewModel.print(main, slip)
        return main
    }

    @Test
    fun savedPrinterIsReconnectedAndPrinted() {
        savePrinter()
        printFromMain()
        // ISO-8859-1 turns each character back into one byte, so the command bytes can be compared
        // one for one.
        assertArrayEquals(expected, printed().toByteArray(Charsets.ISO_8859_1))
    }

    @Test
    fun savedPrinterThatCannotBeReachedIsReported() {
        val device = savePrinter()
        // The printer is off: its socket refuses to connect.
        device.createRfcommSocketToServiceRecord(device.uuids[0].uuid).close()
        printFromMain()
        assertEquals("Failed to connect to printer", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutSavedPrinterTheConnectionScreenScansConnectsSavesAndPrints() {
        // With nothing saved, print must start BluetoothPrinterConnectionActivity. Its intent is
        // reused below to launch that screen twice.
        val intent = shadowOf(printFromMain()).nextStartedActivity
        assertEquals(BluetoothPrinterConnectionActivity::class.java.name, intent.component!!.className)

        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        // Bluetooth is off so that, once the permissions are granted, the screen has to ask for it
        // to be enabled.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF)
        lateinit var screen: BluetoothPrinterConnectionActivity
        val scenario = ActivityScenario.launch<BluetoothPrinterConnectionActivity>(intent)
        scenario.onActivity { screen = it }
        // First the permissions, then Bluetooth is asked to be turned on.
        assertTrue(shadowOf(screen).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.BLUETOOTH_SCAN))
        // Closed so that the second launch starts fresh with the permissions granted.
        scenario.close()

        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        ActivityScenario.launch<BluetoothPrinterConnectionActivity>(intent).onActivity { screen = it }
        compose.waitForIdle()
        // With all three permissions granted and the adapter off, the screen's request must be
        // ACTION_REQUEST_ENABLE.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).nextStartedActivityForResult.intent.action)

        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        shadowOf(adapter).setEnabled(true)
        compose.onNodeWithText("Scan for printers").performClick()
        // One frame lets the click run and discovery start.
        compose.mainClock.advanceTimeByFrame()
        assertTrue(adapter.isDiscovering)

        val device = ShadowBluetoothDevice.newInstance("66:55:44:33:22:11")
        shadowOf(device).setName("POS-58")
        // The found device gets the same UUID that savePrinter gives its device.
        shadowOf(device).setUuids(arrayOf(ParcelUuid.fromString("00001101-0000-1000-8000-00805F9B34FB")))
        // ACTION_FOUND is sent as it would be during discovery. The looper then runs the receiver,
        // and a frame draws the entry as name and address.
        screen.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        ShadowLooper.idleMainLooper()
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("POS-58 (66:55:44:33:22:11)").performClick()

        assertArrayEquals(expected, printed().toByteArray(Charsets.ISO_8859_1))
        // Picking the device must print the pending slip and save the device's address.
        assertEquals("66:55:44:33:22:11", AppPreferences.getInstance(app).getSavedBluetoothDevice())
    }
}
