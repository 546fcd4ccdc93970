package com.obrinor

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Build

/** Registers an in-app broadcast receiver (not exported on API 33+). */
internal fun Activity.registerAppReceiver(receiver: BroadcastReceiver, action: String) {
    // From API 33 the export flag is passed; RECEIVER_NOT_EXPORTED keeps broadcasts from other
    // apps out.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(receiver, IntentFilter(action), Activity.RECEIVER_NOT_EXPORTED)
    } else {
        registerReceiver(receiver, IntentFilter(action))
    }
}

internal fun Activity.unregisterQuietly(receiver: BroadcastReceiver?) {
    if (receiver == null) return
    // Errors such as a receiver that was never registered are ignored.
    try {
        unregisterReceiver(receiver)
    } catch (e: Exception) {
    }
}
