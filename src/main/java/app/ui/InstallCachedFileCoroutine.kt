/*
 * Installs a cached download by one of two routes, chosen by the sign of rawTime. A non-negative
 * rawTime is passed to CacheInstaller.waitAndInstall along with fileName. A negative rawTime looks
 * up the cached file by downloadFileName and installs it, or shows a warning toast asking the user
 * to download again.
 */
package app.ui

import app.core.CacheInstaller
import app.core.LogLevel
import app.core.PopupViewUtil
import com.obrinor.AboutActivity
import java.io.File

/**
 * 安装已缓存的文件：
 * - rawTime >= 0：使用 CacheInstaller.waitAndInstall 等待并安装
 * - rawTime < 0：使用 CacheInstaller.findCachedFile 查找缓存文件，
 *   找到后使用 CacheInstaller.install 安装，否则提示重新下载
 * @see AboutActivity.installCachedFileCoroutine
 */
internal suspend fun AboutActivity.installCachedFileCoroutine(
    downloadFileName: String,
    downloadUrl: String,
    rawTime: Long,
    fileName: String,
) {
    if (rawTime >= 0) {
        CacheInstaller.waitAndInstall(
            rawTime, this, fileName,
        )
    } else {
        // Only the pair's second element is used; a null pair leads to the toast.
        val cachedFile = CacheInstaller.findCachedFile(this, downloadFileName)?.second
        if (cachedFile != null) {
            CacheInstaller.install(
                this, cachedFile, fileName,
            )
        } else {
            PopupViewUtil.showToastDefault(
                context = this,
                level = LogLevel.WARNING,
                message = "缓存文件不存在",
                description = "请重新下载",
            )
        }
    }
}
