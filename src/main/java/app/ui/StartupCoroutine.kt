/*
 * Saves the configuration to preferences, then records its daily and monthly raw byte counts as
 * traffic.
 */
package app.ui

import android.content.Context
import app.core.AppDatabaseHolder
import app.core.Prefs
import app.core.WifiEntity

suspend fun StartupCoroutine(appContext: Context, config: WifiEntity) {
    Prefs.saveConfig(appContext, config)
    AppDatabaseHolder.recordTraffic(appContext, config.dailyRawBytes, config.monthlyRawBytes)
}
