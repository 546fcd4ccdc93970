package app.core

import android.content.Context

/** URLs of the device API, built from the device address in the settings. */
object SettingsHelper {
    /**
     * For example, the device origin plus "/api/goform" when no "goform_path" is stored.
     */
    @JvmStatic
    fun baseUrl(context: Context): String =
        deviceOrigin(context) + (Prefs.prefs(context).getString("goform_path", "/api/goform") ?: "/api/goform")

    @JvmStatic
    fun deviceInfoUrl(context: Context): String = deviceOrigin(context) + getPath(context)

    /**
     * Returns the path only, without the device origin.
     */
    @JvmStatic
    fun needTokenPath(context: Context): String =
        Prefs.prefs(context).getString("need_token_path", "/api/need_token") ?: "/api/need_token"
}
