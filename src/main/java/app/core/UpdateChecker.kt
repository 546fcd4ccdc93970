package app.core

import android.content.Context
import app.update.UpdateCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Update source 0 is the official (GitHub) one, 1 the domestic mirror; the URL of each comes from
 * the settings ("update_url_official", "update_url_mirror"); until one is set, a check fails as a
 * network error and nothing is reached.
 */
object UpdateChecker {
    const val DEFAULT_OFFICIAL_URL = ""
    const val DEFAULT_MIRROR_URL = ""

    /**
     * One shared client: it fails after 10 s when connecting and after 15 s of waiting for data.
     */
    internal val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()

    @JvmStatic
    fun updateSource(context: Context): Int = Prefs.prefs(context).getInt("update_source", 0)

    @JvmStatic
    fun checkUrl(context: Context): String {
        val prefs = Prefs.prefs(context)
        // Any source other than 1 uses the official URL.
        return if (updateSource(context) == 1)
            prefs.getString("update_url_mirror", DEFAULT_MIRROR_URL) ?: DEFAULT_MIRROR_URL
        else
            prefs.getString("update_url_official", DEFAULT_OFFICIAL_URL) ?: DEFAULT_OFFICIAL_URL
    }

    /** From the mirror source, APKs are fetched through the prefix in "update_apk_mirror_prefix". */
    @JvmStatic
    fun downloadUrl(context: Context, apkUrl: String): String =
        if (updateSource(context) == 1) (Prefs.prefs(context).getString("update_apk_mirror_prefix", "") ?: "") + apkUrl
        else apkUrl

    /** Failures to reach the server (not server errors or bad data). */
    @JvmStatic
    fun isNetworkError(message: String): Boolean = message.startsWith("网络请求失败")

    /**
     * For example, 1572864 bytes gives "1.5 MB", and 1023 gives "1023 B". The decimal separator
     * follows the default locale.
     */
    @JvmStatic
    fun formatSize(bytes: Long): String = when {
        bytes >= 1024L * 1024L -> String.format("%.1f MB", bytes / (1024.0 * 1024.0))
        bytes >= 1024L -> String.format("%.1f KB", bytes / 1024.0)
        else -> "$bytes B"
    }
}

/** Asks the selected update source for the latest version and compares it with the installed one. */
suspend fun checkForUpdate(context: Context): UpdateState {
    // Request.Builder.url throws for an unset or malformed URL; that is reported with the network
    // prefix, so isNetworkError returns true.
    val request = try {
        Request.Builder().url(UpdateChecker.checkUrl(context)).build()
    } catch (e: IllegalArgumentException) {
        return ErrorState("网络请求失败: " + e.localizedMessage)
    }
    val call = UpdateChecker.client.newCall(request)
    // The coroutine stays suspended until cont is resumed by UpdateCallback or is cancelled;
    // cancellation hands the call to CallCanceller.
    return suspendCancellableCoroutine { cont ->
        call.enqueue(UpdateCallback(cont, context))
        cont.invokeOnCancellation { CallCanceller(call, 0).invoke(it) }
    }
}
