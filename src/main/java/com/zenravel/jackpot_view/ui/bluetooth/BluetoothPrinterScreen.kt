/*
 * Holds no state: the caller owns the device list and both callbacks, so rows change only when a
 * new devices list is passed in.
 */
package com.zenravel.jackpot_view.ui.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The scan button and the devices found so far; tapping a device connects and prints to it.
 */
@SuppressLint("MissingPermission")
@Composable
fun BluetoothPrinterScreen(
    devices: List<BluetoothDevice>,
    onDeviceClick: (BluetoothDevice) -> Unit,
    onButtonClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        // The button only forwards to onButtonClick; the scan itself is left to the caller.
        Button(onClick = onButtonClick, modifier = Modifier.fillMaxWidth()) {
            Text("Scan for printers")
        }
        // items() is given no key, so rows are tracked by their position in the list.
        LazyColumn {
            // Each row shows the device name, or "Unknown" when the name is null, followed by the
            // address. It hands its own BluetoothDevice to onDeviceClick.
            items(devices) { device ->
                Text(
                    text = "${device.name ?: "Unknown"} (${device.address})",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onDeviceClick(device) }
                        .padding(vertical = 12.dp)
                )
            }
        }
    }
}
