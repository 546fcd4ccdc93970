/*
 * Runs an update check and records flaggedAt as the check time on Idle or a new version. An error
 * records nothing and shows nothing.
 */
package app.ui

import app.core.ErrorState
import app.core.Idle
import app.core.NewVersionState
import app.core.Prefs
import app.core.checkForUpdate
import com.obrinor.MainActivity

/**
 * 检查更新；有新版本时显示。
 */
suspend fun MainActivity.runResultCheckTask(flaggedAt: Long) {
    when (val result = checkForUpdate(this)) {
        is Idle -> Prefs.recordCheckTime(this, flaggedAt)
        is NewVersionState -> {
            Prefs.recordCheckTime(this, flaggedAt)
            showNewVersion(result.info)
        }
        is ErrorState -> { /* 静默检查 — 不弹出错误 */ }
    }
}
