/*
 * Deletes one record through RecordSyncRepository, identified by timestamp together with
 * dataSource and key.
 */
package app.core

import app.common.ContextHolder

class RecordDeleteJob(private val dataSource: ContextHolder, private val tag: String, private val key: String,
    private val timestamp: Long,
) {

    suspend fun run() {
        RecordSyncRepository.deleteRecord(timestamp, dataSource, key)
    }
}
