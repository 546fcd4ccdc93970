package app.core

import app.common.ContextHolder

/**
 * The store of synced records. RecordDeleteJob is its only caller, and nothing in the app builds
 * that job or keeps such records, so a delete has nothing to remove.
 */
object RecordSyncRepository {
    /**
     * Completes at once without suspending; all three arguments are ignored.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun deleteRecord(timestamp: Long, dataSource: ContextHolder, key: String) {
    }
}
