/*
 * Switches to Dispatchers.IO, runs AppSettingsRefreshCoroutine.invokeSuspend once for this
 * activity, and suspends the caller until it returns.
 */
package app.ui

import com.obrinor.AppSettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在协程中切换到IO线程刷新设置项
 */
internal suspend fun AppSettingsActivity.appSettingsCoroutine2() {
    withContext(Dispatchers.IO) {
        AppSettingsRefreshCoroutine(this@appSettingsCoroutine2, null).invokeSuspend(Unit)
    }
}
